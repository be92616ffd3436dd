/*
 * Stand-in for the app's own server (the server itself can't be had here): a small JDK HTTP server
 * on 127.0.0.1 with an ephemeral port. GET serves the files of the folder it is given (the version
 * file, the APK, ...); other paths are answered by the handlers registered with handle().
 */
package com.lansatro.tisp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class LocalServer implements AutoCloseable {
    private final HttpServer server;
    private final File root;

    public LocalServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serveFile);
        server.start();
    }

    /** The base address, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8");
        File file = new File(root, path);
        if (!file.isFile()) {
            send(exchange, 404, "not found".getBytes("UTF-8"));
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
