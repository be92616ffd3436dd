/*
 * Stand-in for the app server's ROP router (the server itself can't be had here). Register it with
 * server.handle("/as/router", router). It reads GET query or POST form parameters, checks _appKey,
 * _sign (upper-case hex SHA-1 of secret + the sorted name/value pairs + secret) and _timestamp
 * against its own clock (10 minutes either way), then answers: the crypt look-up (its crypt flag),
 * the time look-up (its clock), a table-download method (the rows it holds, filtered by the
 * request's business parameters) and business calls registered with on(). Errors come back as ROP
 * error JSON carrying the error token; an answer that throws gives HTTP 500. With crypt on, a
 * request must carry _crypt and the replies go back AES-encrypted behind the ROP prefix.
 */
package com.lansatro.tisp.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.http.rop.RopConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RopRouter implements HttpHandler {
    private final String appKey;
    private final String secret;
    /** How far this server's clock runs ahead of the machine's, in ms. */
    public long clockOffset;
    /** Answer to the crypt look-up; when on, replies are encrypted and requests must carry _crypt. */
    public boolean crypt;
    /** Rows held per table, served by the table-download methods. */
    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** Every request received, its parameters as sent. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<Map<String, String>, String>> methods = new HashMap<>();

    public RopRouter(String appKey, String secret) {
        this.appKey = appKey;
        this.secret = secret;
    }

    /** A business method: the answer gets the request's parameters and returns the JSON body. */
    public void on(String method, Function<Map<String, String>, String> answer) {
        methods.put(method, answer);
    }

    /** A table-download method answering {"successful":true,"successResponse":{TABLE:[rows]}}. */
    public void serveTables(String method) {
        on(method, params -> {
            JSONObject data = new JSONObject(true);
            for (Map.Entry<String, List<Map<String, Object>>> table : tables.entrySet()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> row : table.getValue()) {
                    if (matches(row, params)) rows.add(row);
                }
                data.put(table.getKey(), rows);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("successful", true);
            reply.put("successResponse", data);
            return reply.toJSONString();
        });
    }

    /** A business parameter such as orgUniqueCd filters on the column ORG_UNIQUE_CD when rows have it. */
    private static boolean matches(Map<String, Object> row, Map<String, String> params) {
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getKey().startsWith("_")) continue;
            String column = p.getKey().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
            if (row.containsKey(column) && !String.valueOf(row.get(column)).equals(p.getValue())) return false;
        }
        return true;
    }

    public Date now() {
        return new Date(System.currentTimeMillis() + clockOffset);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        requests.add(params);
        String body;
        try {
            body = answer(params);
        } catch (RuntimeException e) {
            LocalServer.send(exchange, 500, new byte[0]);
            return;
        }
        if (crypt) body = RopConstant.ResponseEncryptPrefix + aes(body, Cipher.ENCRYPT_MODE);
        LocalServer.send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(Map<String, String> params) {
        String method = params.get("_method");
        if (!appKey.equals(params.get("_appKey"))) return error("23", "无效的appKey");
        if (!sign(params).equals(params.get("_sign"))) return error("25", "无效签名");
        if (crypt && !"rop.time.get".equals(method) && !"mobile.common.ctx.transfer.attr.get".equals(method)) {
            String sent = params.get("_crypt");
            if (sent == null || !method.equals(JSON.parseObject(aes(sent, Cipher.DECRYPT_MODE)).getString("_method")))
                return error("25", "加密参数无效");
        }
        if ("mobile.common.ctx.transfer.attr.get".equals(method)) return String.valueOf(crypt);
        if ("rop.time.get".equals(method))
            return "{\"successful\":true,\"result\":\"" + new SimpleDateFormat("yyyyMMddHHmmss").format(now()) + "\"}";
        String timestamp = params.get("_timestamp");
        try {
            long sent = new SimpleDateFormat("yyyyMMddHHmmss").parse(timestamp).getTime();
            if (Math.abs(sent - now().getTime()) > 10 * 60 * 1000) return error("33", "时间戳无效");
        } catch (Exception e) {
            return error("32", "缺少时间戳");
        }
        Function<Map<String, String>, String> answer = methods.get(method);
        if (answer == null) return error("27", "无效的方法:" + method);
        return answer.apply(params);
    }

    /** A ROP error reply, e.g. error("9", "业务逻辑出错"). */
    public static String error(String code, String message) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("message", message);
        error.put("solution", "请与管理员联系");
        error.put("errorToken", RopConstant.ERROR_TOKEN);
        return error.toJSONString();
    }

    private String sign(Map<String, String> params) {
        List<String> names = new ArrayList<>(params.keySet());
        names.remove("_sign");
        names.remove("_crypt");
        Collections.sort(names);
        StringBuilder sb = new StringBuilder(secret);
        for (String name : names) sb.append(name).append(params.get(name));
        sb.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/NoPadding with key = IV = the secret cut or '0'-padded to 16, zero-padded text, Base64. */
    private String aes(String text, int mode) {
        try {
            String key = (secret + "0000000000000000").substring(0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
            if (mode == Cipher.DECRYPT_MODE) {
                byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text));
                int len = plain.length;
                while (len > 0 && plain[len - 1] == 0) len--;
                return new String(plain, 0, len, StandardCharsets.UTF_8);
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(bytes.length + 15) / 16 * 16];
            System.arraycopy(bytes, 0, padded, 0, bytes.length);
            return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
