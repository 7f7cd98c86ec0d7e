// Stand-in for the app's server (part of stubs/server): WiFi location and indoor paths.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneren.roso.sdk.location.AlarmLocationEngine;
import com.velneren.roso.sdk.location.Floor;
import com.velneren.roso.sdk.location.Interval;
import com.velneren.roso.sdk.location.dao.FloorDao;
import com.velneren.roso.sdk.location.dao.SceneDao;
import com.velneren.roso.sdk.model.Position;
import com.velneren.roso.sdk.model.Signal;
import com.velneren.roso.sdk.model.management.Edge;
import com.velneren.roso.sdk.model.management.NavigationPathEntity;
import com.velneren.roso.sdk.model.management.Node;
import com.velneren.roso.sdk.model.survey.SurveyData;
import com.velneren.roso.sdk.path.PathEngine;
import com.velneren.roso.sdk.path.util.PathEngineUtils;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app server's indoor location and path endpoints ("navigation/getLocation",
 * "path/getPaths"). Location runs the project's library (AlarmLocationEngine) over the WiFi
 * fingerprints in stubs/server/data/indoor/wifi-{sceneId}.json; paths run its PathEngine over the
 * walk graphs in walk-{sceneId}.json (corridors per floor, a lift joining the floors).
 */
public class NavRoutes {

    /**
     * navigation/getLocation, body [[{mac, ssid, model, rssi, channel}, ...], ...] (one inner list
     * per scan): {sceneId, floorId, position{posX, posY, posH}}, or {} when the scans match no scene.
     */
    public static String getLocation(String body) throws Exception {
        List<List<Signal>> scans = new ArrayList<List<Signal>>();
        for (JsonElement scan : JsonParser.parseString(body).getAsJsonArray()) {
            List<Signal> signals = new ArrayList<Signal>();
            for (JsonElement e : scan.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Signal s = new Signal(o.get("rssi").getAsInt(), o.get("mac").getAsString());
                signals.add(s);
            }
            scans.add(signals);
        }
        Fingerprints db = new Fingerprints();
        AlarmLocationEngine.AlarmLocation loc = new AlarmLocationEngine<String>(db, db, scans).requestLocation();
        JsonObject out = new JsonObject();
        if (loc.getSceneId() == null || loc.getFloorId() == null || loc.getPosition() == null) {
            return out.toString();
        }
        out.addProperty("sceneId", loc.getSceneId());
        out.addProperty("floorId", loc.getFloorId());
        JsonObject pos = new JsonObject();
        pos.addProperty("posX", loc.getPosition().getPosX());
        pos.addProperty("posY", loc.getPosition().getPosY());
        pos.addProperty("posH", loc.getPosition().getPosH());
        out.add("position", pos);
        return out.toString();
    }

    /**
     * path/getPaths?startX&startY&startFloorId&endX&endY&endFloorId: the route as segments
     * [{cost, nodes[{floorId, posX, posY}]}]: one per floor walked, and between two floors a lift
     * segment whose first node is on the floor left and second on the floor reached. [] when no
     * route is found (or start and end are one place).
     */
    public static String getPaths(Map<String, String> q) throws Exception {
        Position start = new Position(Integer.parseInt(q.get("startX")), Integer.parseInt(q.get("startY")));
        Position end = new Position(Integer.parseInt(q.get("endX")), Integer.parseInt(q.get("endY")));
        String startFloor = q.get("startFloorId");
        String endFloor = q.get("endFloorId");
        JsonObject walk = walkOf(startFloor);
        JsonArray out = new JsonArray();
        if (walk == null) return out.toString();

        // floors in building order, and the ones walked from the start floor to the end floor
        List<String> order = new ArrayList<String>();
        List<NavigationPathEntity> graphs = new ArrayList<NavigationPathEntity>();
        for (JsonElement f : walk.getAsJsonArray("floors")) {
            order.add(f.getAsJsonObject().get("floorId").getAsString());
            graphs.add(graph(f.getAsJsonObject()));
        }
        int from = order.indexOf(startFloor), to = order.indexOf(endFloor);
        if (from < 0 || to < 0) return out.toString();
        List<String> floors = new ArrayList<String>();
        for (int i = from; ; i += from <= to ? 1 : -1) {
            floors.add(order.get(i));
            if (i == to) break;
        }

        List<List<Position>> legs = new PathEngine(graphs).queryShortPath(start, end, floors.toArray(new String[0]));
        if (legs.size() != floors.size()) return out.toString();
        int costPerUnit = walk.get("costPerUnit").getAsInt();
        for (int i = 0; i < legs.size(); i++) {
            List<Position> leg = legs.get(i);
            if (leg.isEmpty()) return new JsonArray().toString();
            if (i > 0) {
                // the lift: from where the last floor's leg ends to where this floor's leg starts
                List<Position> last = legs.get(i - 1);
                JsonArray lift = new JsonArray();
                lift.add(node(floors.get(i - 1), last.get(last.size() - 1)));
                lift.add(node(floors.get(i), leg.get(0)));
                out.add(segment(walk.get("stairCost").getAsInt(), lift));
            }
            JsonArray nodes = new JsonArray();
            int cost = 0;
            for (int k = 0; k < leg.size(); k++) {
                nodes.add(node(floors.get(i), leg.get(k)));
                if (k > 0) cost += PathEngineUtils.getPosAbs(leg.get(k - 1), leg.get(k)) * costPerUnit;
            }
            if (leg.size() > 1) out.add(segment(cost, nodes));
        }
        return out.toString();
    }

    private static JsonObject segment(int cost, JsonArray nodes) {
        JsonObject s = new JsonObject();
        s.addProperty("cost", cost);
        s.add("nodes", nodes);
        return s;
    }

    private static JsonObject node(String floorId, Position p) {
        JsonObject n = new JsonObject();
        n.addProperty("floorId", floorId);
        n.addProperty("posX", p.getPosX());
        n.addProperty("posY", p.getPosY());
        return n;
    }

    /** One floor's walk graph: every link becomes two directed edges as long as the link. */
    private static NavigationPathEntity graph(JsonObject floor) {
        List<Position> at = new ArrayList<Position>();
        for (JsonElement n : floor.getAsJsonArray("nodes")) {
            at.add(new Position(n.getAsJsonArray().get(0).getAsInt(), n.getAsJsonArray().get(1).getAsInt()));
        }
        Set<Integer> stairs = new HashSet<Integer>();
        for (JsonElement s : floor.getAsJsonArray("stairs")) stairs.add(s.getAsInt());
        List<Node> nodes = new ArrayList<Node>();
        for (int i = 0; i < at.size(); i++) nodes.add(new Node(at.get(i), stairs.contains(i), null));
        List<Edge> edges = new ArrayList<Edge>();
        for (JsonElement l : floor.getAsJsonArray("links")) {
            Position a = at.get(l.getAsJsonArray().get(0).getAsInt());
            Position b = at.get(l.getAsJsonArray().get(1).getAsInt());
            int length = PathEngineUtils.getPosAbs(a, b);
            edges.add(new Edge(a, b, length));
            edges.add(new Edge(b, a, length));
        }
        return new NavigationPathEntity(floor.get("floorId").getAsString(), edges, nodes);
    }

    /** The walk file whose floors include floorId, or null. */
    private static JsonObject walkOf(String floorId) throws IOException {
        for (JsonObject walk : files("walk-")) {
            for (JsonElement f : walk.getAsJsonArray("floors")) {
                if (f.getAsJsonObject().get("floorId").getAsString().equals(floorId)) return walk;
            }
        }
        return null;
    }

    private static List<JsonObject> files(String prefix) throws IOException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(StubServer.dataDir().resolve("indoor"), prefix + "*.json")) {
            for (Path p : dir) {
                list.add(JsonParser.parseString(new String(Files.readAllBytes(p), "UTF-8")).getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * The scenes' fingerprints (all wifi-*.json files) as the library's scene and floor lookups:
     * a scene's APs are every mac surveyed on its floors, a floor's RSSI interval per mac spans
     * the samples surveyed there, and each survey point becomes a SurveyData of one sample list per AP.
     */
    static class Fingerprints implements SceneDao, FloorDao {
        private final Map<String, Set<String>> sceneAps = new LinkedHashMap<String, Set<String>>();
        private final Map<String, List<Floor>> sceneFloors = new HashMap<String, List<Floor>>();
        private final Map<String, Map<String, Map<String, Interval>>> sceneMacFloor = new HashMap<String, Map<String, Map<String, Interval>>>();
        private final Map<String, List<SurveyData>> floorSurvey = new HashMap<String, List<SurveyData>>();

        Fingerprints() throws IOException {
            for (JsonObject scene : files("wifi-")) {
                String sceneId = scene.get("sceneId").getAsString();
                Set<String> aps = new HashSet<String>();
                List<Floor> floors = new ArrayList<Floor>();
                Map<String, Map<String, Interval>> macFloor = new HashMap<String, Map<String, Interval>>();
                for (JsonElement fe : scene.getAsJsonArray("floors")) {
                    JsonObject f = fe.getAsJsonObject();
                    String floorId = f.get("id").getAsString();
                    floors.add(new Floor(floorId, sceneId, floorId));
                    List<SurveyData> survey = new ArrayList<SurveyData>();
                    for (JsonElement pe : f.getAsJsonArray("survey")) {
                        JsonObject p = pe.getAsJsonObject();
                        SurveyData sd = new SurveyData();
                        sd.setSurvey(true);
                        sd.setPosition(new Position(p.get("posX").getAsInt(), p.get("posY").getAsInt()));
                        List<List<Signal>> data = new ArrayList<List<Signal>>();
                        for (Map.Entry<String, JsonElement> ap : p.getAsJsonObject("data").entrySet()) {
                            String mac = ap.getKey();
                            aps.add(mac);
                            List<Signal> samples = new ArrayList<Signal>();
                            for (JsonElement r : ap.getValue().getAsJsonArray()) {
                                int rssi = r.getAsInt();
                                samples.add(new Signal(rssi, mac));
                                Map<String, Interval> byFloor = macFloor.get(mac);
                                if (byFloor == null) macFloor.put(mac, byFloor = new HashMap<String, Interval>());
                                Interval in = byFloor.get(floorId);
                                byFloor.put(floorId, in == null ? new Interval(rssi, rssi)
                                        : new Interval(Math.min(in.getMinVal(), rssi), Math.max(in.getMaxVal(), rssi)));
                            }
                            data.add(samples);
                        }
                        sd.setData(data);
                        survey.add(sd);
                    }
                    floorSurvey.put(floorId, survey);
                }
                sceneAps.put(sceneId, aps);
                sceneFloors.put(sceneId, floors);
                sceneMacFloor.put(sceneId, macFloor);
            }
        }

        @Override
        public Map<String, Set<String>> getSceneAPListMap() {
            return sceneAps;
        }

        @Override
        public List<Floor> getListBySceneid(String sceneid) {
            return sceneFloors.get(sceneid);
        }

        @Override
        public Map<String, Map<String, Interval>> getMacFloorRssiMap(String sceneid) {
            return sceneMacFloor.get(sceneid);
        }

        @Override
        public List<SurveyData> getSurveyDataListByFloorid(String floorid) {
            return floorSurvey.get(floorid);
        }
    }
}
