package com.mivaro.mobile.microshop.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For the tests of pages that send several requests: a local HTTP server that answers each request with the JSON
 * of the first route whose key its path and query contain ("{}" when none), and keeps the requests with their bodies.
 */
public class RoutedJsonServer {

    /** Each request as path, query and, after a space, its body. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> routes = Collections.synchronizedMap(new LinkedHashMap<>());
    private final HttpServer server;

    public RoutedJsonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String request = exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query) + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(request);
            String answer = "{}";
            synchronized (routes) {
                for (Map.Entry<String, String> route : routes.entrySet()) {
                    if (request.contains(route.getKey())) {
                        answer = route.getValue();
                        break;
                    }
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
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

    public void route(String pathPart, String json) {
        routes.put(pathPart, json);
    }

    /** The first request whose path or body contains this text, or null. */
    public String find(String part) {
        synchronized (requests) {
            for (String request : requests) {
                if (request.contains(part)) {
                    return request;
                }
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
