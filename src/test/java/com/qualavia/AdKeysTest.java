/*
 * Checks the path from the app's start to the stored ad keys, against the loopback API that
 * AppTest serves. It also checks that RestClient's two POST calls send a JSON body. The app's key
 * fetch runs inline during start, so the keys are stored before any assertion runs.
 */
package com.qualavia;

import com.qualavia.utils.Preferences;
import com.qualavia.utils.https.RestClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONStringer;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class AdKeysTest extends AppTest {

    @Test
    public void startStoresTheServedKeys() throws Exception {
        // The default keys file serves a single item, so each stored list is expected to hold one
        // key.
        start();
        assertEquals(Collections.singletonList("banner-key-1"), Preferences.getBannerKeyList());
        assertEquals(Collections.singletonList("fullscreen-key-1"), Preferences.getFullScreenKeyList());
    }

    @Test
    public void answerWithFlagFalseKeepsTheStoredKeys() throws Exception {
        Preferences.setBannerKeyList(new ArrayList<>(Collections.singletonList("old-banner")));
        // An empty file makes the server answer with flag false and an empty data array.
        Path noKeys = Files.createTempFile("ad_keys", ".tsv");
        // Replaces the server AppTest started and points Constants.MainUrl at the new one.
        serve(noKeys);
        start();
        assertEquals(Collections.singletonList("old-banner"), Preferences.getBannerKeyList());
        // This test never set the full-screen list, and the false flag leaves it that way, so it
        // is expected to read back empty.
        assertEquals(Collections.emptyList(), Preferences.getFullScreenKeyList());
        Files.delete(noKeys);
    }

    @Test
    public void postSendsItsJsonBody() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The reply echoes the method, the Content-Type header and the raw body, so a
                // single string checks all three.
                byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                        + " ").getBytes("UTF-8");
                byte[] request = exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(200, body.length + request.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.write(request);
                out.close();
            }
        });
        echo.start();
        String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/Main/Echo";
        // Non-ASCII text shows whether the body's bytes survive both the request and the reply.
        JSONStringer json = new JSONStringer().object().key("name").value("કેક").endObject();
        String expected = "POST application/json {\"name\":\"કેક\"}";
        assertEquals(expected, RestClient.getInstance().postRequestToServer(url, json));
        // Both post methods are expected to send the same request and return the same answer.
        assertEquals(expected, RestClient.getInstance().sendPostReq(url, json));
        echo.stop(0);
    }
}
