// Stand-in for the app's server (part of stubs/server): indoor floors, POIs and drawings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app server's indoor map endpoints ("floor/...", "poi/..."): the floors of a
 * scene, each floor's POIs and SVG drawing and change stamp, and a POI search by name, answered from
 * the files in stubs/server/data/indoor/ (see its README for ids and coordinates).
 */
public class IndoorRoutes {

    /** floor/queryBySceneId/{sceneId}: the scene's floors. */
    public static String queryBySceneId(String sceneId) throws Exception {
        return floors(sceneId).toString();
    }

    /** poi/findPoiByFloorId/{floorId}: the floor's POIs. */
    public static String findPoiByFloorId(String floorId) throws Exception {
        return pois(floorId).toString();
    }

    /** poi/findPoisLikeName/{sceneId}/{name}: POIs of all the scene's floors whose name contains name. */
    public static String findPoisLikeName(String rest) throws Exception {
        int slash = rest.indexOf('/');
        String sceneId = rest.substring(0, slash);
        String key = rest.substring(slash + 1).trim().toLowerCase();
        JsonArray out = new JsonArray();
        if (key.isEmpty()) return out.toString();
        for (JsonElement floor : floors(sceneId)) {
            for (JsonElement poi : pois(floor.getAsJsonObject().get("id").getAsString())) {
                if (poi.getAsJsonObject().get("poiName").getAsString().toLowerCase().contains(key)) out.add(poi);
            }
        }
        return out.toString();
    }

    /** floor/queryFloorImage/{imageId}: the SVG document. */
    public static byte[] queryFloorImage(String imageId) throws Exception {
        return Files.readAllBytes(file(imageId + ".svg"));
    }

    /** floor/queryTimeStamp/{floorId}: the floor's timeStamp, looked up over all scenes. */
    public static String queryTimeStamp(String floorId) throws Exception {
        try (var files = Files.newDirectoryStream(StubServer.dataDir().resolve("indoor"), "floors-*.json")) {
            for (Path f : files) {
                for (JsonElement floor : JsonParser.parseString(Files.readString(f)).getAsJsonArray()) {
                    JsonObject o = floor.getAsJsonObject();
                    if (o.get("id").getAsString().equals(floorId)) return o.get("timeStamp").getAsString();
                }
            }
        }
        throw new IllegalArgumentException("no floor " + floorId);
    }

    private static JsonArray floors(String sceneId) throws Exception {
        return JsonParser.parseString(Files.readString(file("floors-" + sceneId + ".json"))).getAsJsonArray();
    }

    private static JsonArray pois(String floorId) throws Exception {
        return JsonParser.parseString(Files.readString(file("pois-" + floorId + ".json"))).getAsJsonArray();
    }

    /** A data file; ids are plain names, so a request cannot reach outside the folder. */
    private static Path file(String name) {
        if (!name.matches("[A-Za-z0-9_.-]+") || name.startsWith(".")) throw new IllegalArgumentException(name);
        return StubServer.dataDir().resolve("indoor").resolve(name);
    }
}
