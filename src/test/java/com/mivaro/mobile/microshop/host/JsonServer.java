package com.mivaro.mobile.microshop.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For the tests: a local HTTP server that answers every request with one JSON body and keeps the requests' paths,
 * queries, bodies and cookies (it can set one), and a way to run a net task against it on Robolectric's main looper.
 */
public class JsonServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The request bodies (form or JSON text), in the order of requests. */
    public final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /** The Cookie header of each request ("" when none), in the order of requests. */
    public final List<String> cookies = new CopyOnWriteArrayList<>();
    private volatile String body = "{}";
    private volatile String setCookie;
    private volatile String redirect;
    private final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    public JsonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            cookies.add(cookie == null ? "" : cookie);
            requests.add(exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
            String to = redirect;
            if (to != null) {
                redirect = null;
                exchange.getResponseHeaders().add("Location", url() + to);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            byte[] file = files.get(exchange.getRequestURI().getRawPath());
            byte[] bytes = file != null ? file : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", file != null ? "application/octet-stream" : "application/json");
            if (setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The address of this server, ending with "/". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void answer(String json) {
        body = json;
    }

    /** Answers requests for this path (e.g. "/bg.png") with these bytes instead of the JSON body. */
    public void answerFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Also sends this Set-Cookie header with every answer. */
    public void answerCookie(String cookie) {
        setCookie = cookie;
    }

    /** Answers the next request with a 302 to this path of the server (a path without the leading "/"). */
    public void redirectOnce(String path) {
        redirect = path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the task and waits for the result that its listener gets on the main thread. */
    public static SuningNetResult run(SuningNetTask<?> task) throws InterruptedException {
        SuningNetResult[] result = new SuningNetResult[1];
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult r) {
                result[0] = r;
            }
        });
        task.execute();
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result", result[0]);
        return result[0];
    }
}
