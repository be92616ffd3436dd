/*
 * Checks HttpUtils GET and POST and HttpClient against a LocalServer with four handlers: an echo,
 * a 500, a connection dropped mid-body and a reply delayed six seconds. Each call returns an
 * HttpResponse holding either the body text or an error response whose code and message come from
 * the status or the failure.
 */
package com.lansatro.tisp.hslib.http.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Job G1: plain GET/POST give the body, or the error mapped from the status. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer(tmp.getRoot());
        // answers {"method":"GET","query":"...","body":"..."}
        server.handle("/echo", exchange -> {
            // Ordered JSONObject, so the expected strings list keys in insertion order.
            JSONObject echo = new JSONObject(true);
            echo.put("method", exchange.getRequestMethod());
            // A POST has no query, so this is null, and toJSONString omits null values; hence the
            // POST reply has no "query" key.
            echo.put("query", exchange.getRequestURI().getQuery());
            echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            LocalServer.send(exchange, 200, echo.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        // Status 500 with an empty body.
        server.handle("/broken", exchange -> LocalServer.send(exchange, 500, new byte[0]));
        // the connection drops in the middle of the body
        server.handle("/dropped", exchange -> {
            // Length 0 sends a body of unknown length; part of the JSON is flushed before the
            // throw cuts the connection.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"part\":".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        // answers only after 6 s
        server.handle("/stalled", exchange -> {
            try {
                // The client gives up before this reply arrives, as the stalled assertion expects.
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            LocalServer.send(exchange, 200, "late".getBytes(StandardCharsets.UTF_8));
        });
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void getAndPostReturnTheBodyOrTheMappedError() {
        HttpResponse get = HttpUtils.get(server.url() + "/echo", Collections.singletonMap("name", "张三"));
        // GET carries the map as the query, which getQuery returns decoded; the body stays empty.
        assertEquals("{\"method\":\"GET\",\"query\":\"name=张三\",\"body\":\"\"}", get.getSuccessResponse());

        HttpResponse post = HttpUtils.post(server.url() + "/echo", Collections.singletonMap("name", "a b"));
        // POST sends it form-encoded, so the space becomes '+'.
        assertEquals("{\"method\":\"POST\",\"body\":\"name=a+b\"}", post.getSuccessResponse());

        HttpResponse broken = HttpUtils.post(server.url() + "/broken", null);
        assertFalse(broken.isSuccessful());
        assertEquals("500", broken.getErrorResponse().getCode());
        assertEquals("服务器发生不可预期的错误,请与管理员联系", broken.getErrorResponse().getErrorMessage());

        // A path with no handler gets its own message about a missing resource.
        assertEquals("服务器找不到指定的资源,请确认服务地址配置是否正确",
                HttpUtils.get(server.url() + "/missing", null).getErrorResponse().getErrorMessage());
    }

    @Test
    public void aDroppedOrStalledAnswerIsAnError() {
        HttpResponse dropped = HttpUtils.get(server.url() + "/dropped", null);
        assertFalse(dropped.isSuccessful());
        // A body cut off midway gives code -1.
        assertEquals("-1", dropped.getErrorResponse().getCode());

        HttpResponse stalled = HttpUtils.get(server.url() + "/stalled", null);
        assertFalse(stalled.isSuccessful());
        assertEquals("服务连接失败,请确认IP设置是否正确或与管理员联系", stalled.getErrorResponse().getErrorMessage());
    }

    @Test
    public void plainRequestParsesASuccessfulBody() {
        // HttpClient sends the method name as an action query parameter, as the echo shows.
        CompositeResponse response = new HttpClient(server.url() + "/echo").buildHttpRequest("user.get").get(JSONObject.class);

        assertTrue(response.isSuccessful());
        assertEquals("action=user.get", ((JSONObject) response.getSuccessResponse()).getString("query"));
    }
}
