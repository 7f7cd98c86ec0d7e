// Stand-in for the app's server: the HTTP server of stubs/server and its endpoints.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server ("rosoService"), which can't be had: a small HTTP server on
 * 127.0.0.1 answering the endpoints that the app calls from the data files in stubs/server/data.
 * Each endpoint is a {@link Route} registered under its path below {@code /rosoService/v2/}.
 */
public class StubServer {

    /** The root the app is pointed at; its port is a free one, chosen when the server starts. */
    public static String ROOT;

    /** Answers one request: the path after the endpoint's prefix, the query and the body. */
    public interface Route {
        Object answer(String rest, Map<String, String> query, String body) throws Exception;
    }

    private static HttpServer server;
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("release/findRelease", (rest, q, body) -> data("release-" + q.get("appTypeId") + ".json").replace("{root}", ROOT));
        ROUTES.put("release/package/", (rest, q, body) -> Files.readAllBytes(dataDir().resolve(rest)));
        ROUTES.put("outDoorpoi/searchOrganAndPois/", (rest, q, body) -> OutdoorPoiRoutes.searchOrganAndPois(rest));
        ROUTES.put("outDoorpoi/queryPoisByOrganId/", (rest, q, body) -> OutdoorPoiRoutes.queryPoisByOrganId(rest));
        ROUTES.put("floor/queryBySceneId/", (rest, q, body) -> IndoorRoutes.queryBySceneId(rest));
        ROUTES.put("floor/queryFloorImage/", (rest, q, body) -> IndoorRoutes.queryFloorImage(rest));
        ROUTES.put("floor/queryTimeStamp/", (rest, q, body) -> IndoorRoutes.queryTimeStamp(rest));
        ROUTES.put("poi/findPoiByFloorId/", (rest, q, body) -> IndoorRoutes.findPoiByFloorId(rest));
        ROUTES.put("poi/findPoisLikeName/", (rest, q, body) -> IndoorRoutes.findPoisLikeName(rest));
        ROUTES.put("navigation/getLocation", (rest, q, body) -> NavRoutes.getLocation(body));
        ROUTES.put("path/getPaths", (rest, q, body) -> NavRoutes.getPaths(q));
    }

    /** Starts the server once per JVM and points the app's server setting at it. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rosoService/v2/", StubServer::handle);
        server.start();
        ROOT = "http://127.0.0.1:" + server.getAddress().getPort() + "/rosoService/";
        System.setProperty("roso.server", ROOT);
    }

    public static Path dataDir() {
        Path p = Paths.get("stubs/server/data");
        return Files.isDirectory(p) ? p : Paths.get(System.getProperty("roso.stub.data", "stubs/server/data"));
    }

    /** The text of a data file. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(dataDir().resolve(name)), StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring("/rosoService/v2/".length());
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                query.put(decode(p[0]), p.length > 1 ? decode(p[1]) : "");
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 404;
        byte[] out = new byte[0];
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            if (path.startsWith(e.getKey())) {
                try {
                    Object answer = e.getValue().answer(decode(path.substring(e.getKey().length())), query, body);
                    out = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                    code = 200;
                } catch (Exception err) {
                    out = String.valueOf(err).getBytes(StandardCharsets.UTF_8);
                    code = 500;
                }
                break;
            }
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
