// Stand-in for the app's config and image server: a small local HTTP server (JDK com.sun.net.httpserver); not the original server.
// GET /api/config?packageName=P  -> data/config/P.json with every {base} replaced by baseUrl() (404 for an unknown package)
// GET /images/<name>, /files/<name> -> files from data/images, data/files (404 when missing)
// anything else -> 200 "ok" (ad click, install and download reports); requests() lists every path+query received.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LocalServer {
    private final HttpServer server;
    private final File dataDir;
    private final List<String> requests = new ArrayList<String>();

    private LocalServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1:port (0 = any free port), serving from dataDir (config/, images/, files/). */
    public static LocalServer start(int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final LocalServer localServer = new LocalServer(httpServer, dataDir);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                localServer.handle(exchange);
            }
        });
        httpServer.start();
        return localServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (requests) {
            requests.add(query == null ? path : path + "?" + query);
        }
        int code = 200;
        String type = "text/plain; charset=utf-8";
        byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
        boolean isConfig = path.equals("/api/config");
        if (isConfig || path.startsWith("/images/") || path.startsWith("/files/")) {
            String pkg = isConfig ? param(query, "packageName") : null;
            File file = isConfig ? new File(dataDir, "config/" + pkg + ".json") : new File(dataDir, path.substring(1));
            if ((isConfig && pkg == null) || !file.isFile()) {
                code = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                body = Files.readAllBytes(file.toPath());
                if (isConfig) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else if (path.startsWith("/files/")) {
                    type = "application/vnd.android.package-archive";
                } else {
                    type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
                    if (type == null) type = URLConnection.guessContentTypeFromName(file.getName());
                    if (type == null) type = "application/octet-stream";
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String param(String query, String name) throws IOException {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
