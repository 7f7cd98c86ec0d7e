// Stand-in for the app's server (part of stubs/server): outdoor hospital and place search.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app server's outdoor POI endpoints ("outDoorpoi/..."): hospitals (organs, type 1)
 * and their places (type 2) from stubs/server/data/outdoor.json, as JSON arrays of the app's PoiBean.
 */
public class OutdoorPoiRoutes {

    /** outDoorpoi/searchOrganAndPois/{keyword}: organs, then places, whose name contains the keyword. */
    public static String searchOrganAndPois(String keyword) throws Exception {
        String key = utf8(keyword).trim();
        JsonObject data = data();
        JsonArray out = new JsonArray();
        if (key.isEmpty()) return out.toString();
        for (String part : new String[] {"organs", "places"}) {
            for (JsonElement e : data.getAsJsonArray(part)) {
                if (e.getAsJsonObject().get("name").getAsString().contains(key)) out.add(e);
            }
        }
        return out.toString();
    }

    /** outDoorpoi/queryPoisByOrganId/{id}: the places of that organ (empty when it has none). */
    public static String queryPoisByOrganId(String organId) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("places")) {
            JsonElement id = e.getAsJsonObject().get("organId");
            if (id != null && id.getAsString().equals(organId.trim())) out.add(e);
        }
        return out.toString();
    }

    private static JsonObject data() throws Exception {
        return JsonParser.parseString(StubServer.data("outdoor.json")).getAsJsonObject();
    }

    /** A keyword sent unencoded arrives as its UTF-8 bytes read one char each; turn it back. */
    private static String utf8(String s) {
        for (char c : s.toCharArray()) {
            if (c > 0xff) return s;
        }
        String again = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return again.contains("\uFFFD") ? s : again;
    }
}
