/*
 * Stand-in for the app server's file service (the server itself can't be had here). Register it
 * with server.handle("/as/app/", store). It keeps files in its own folder, named by file id:
 * uploadFile takes the multipart form (a "file" part plus fileId and other fields), downloadFile?fileId=
 * sends the stored bytes (404 when absent), deleteFile takes the form field fileIds=a,b. Replies
 * are {"success":"true"} or {"success":"false","errors":"..."}.
 */
package com.lansatro.tisp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FileStore implements HttpHandler {
    private final File folder;

    public FileStore(File folder) {
        this.folder = folder;
        folder.mkdirs();
    }

    /** The stored file for an id. */
    public File file(String fileId) {
        return new File(folder, fileId);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("downloadFile".equals(action)) {
            String query = exchange.getRequestURI().getRawQuery();
            String fileId = query != null && query.startsWith("fileId=") ? URLDecoder.decode(query.substring(7), "UTF-8") : "";
            File file = file(fileId);
            if (fileId.isEmpty() || !file.isFile()) {
                LocalServer.send(exchange, 404, new byte[0]);
            } else {
                LocalServer.send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        } else if ("uploadFile".equals(action)) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = multipart(body, type.substring(type.indexOf("boundary=") + 9));
            byte[] data = parts.get("file");
            String fileId = parts.containsKey("fileId") ? new String(parts.get("fileId"), StandardCharsets.UTF_8) : "";
            if (data == null || fileId.isEmpty()) {
                reply(exchange, "{\"success\":\"false\",\"errors\":\"缺少文件\"}");
                return;
            }
            Files.write(file(fileId).toPath(), data);
            reply(exchange, "{\"success\":\"true\"}");
        } else if ("deleteFile".equals(action)) {
            String form = new String(body, StandardCharsets.UTF_8);
            String ids = form.startsWith("fileIds=") ? URLDecoder.decode(form.substring(8), "UTF-8") : "";
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) file(id).delete();
            }
            reply(exchange, "{\"success\":\"true\"}");
        } else {
            LocalServer.send(exchange, 404, new byte[0]);
        }
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        LocalServer.send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    /** Splits a multipart/form-data body into its parts by name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf(delimiter, headersStart);
            if (next < 0 || text.startsWith("--", start + delimiter.length())) break;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            String headers = text.substring(headersStart, headersEnd);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            String value = text.substring(headersEnd + 4, next - 2);
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            start = next;
        }
        return parts;
    }
}
