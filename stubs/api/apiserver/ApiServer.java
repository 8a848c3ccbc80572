/*
 * Stand-in for the app's API server, which can't be had here: answers Main/Avts_List on a
 * loopback port with the ad keys of a data file (stubs/ad_keys.tsv), in the API's answer shape.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {

    public static final Path KEYS = Paths.get("stubs/ad_keys.tsv");

    /**
     * Starts serving the keys of the given file; the base URL is http://127.0.0.1:PORT/.
     */
    public static HttpServer start(final Path keys) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Main/Avts_List", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer(keys).getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * One data item for each line "app_name, banner, fullscreen" (tab-separated); with none, flag
     * is false.
     */
    private static String answer(Path keys) throws IOException, JSONException {
        JSONArray data = new JSONArray();
        for (String line : Files.readAllLines(keys, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (!line.startsWith("#") && fields.length == 3) {
                data.put(new JSONObject().put("app_name", fields[0]).put("banner", fields[1]).put("fullscreen", fields[2]));
            }
        }
        boolean found = data.length() > 0;
        return new JSONObject().put("flag", found).put("version", "1")
                .put("message", found ? "ok" : "no ad keys").put("data", data).toString();
    }
}
