/*
 * Sends signed ROP calls through RopClient to a RopRouter and checks success, error mapping, clock
 * handling and encryption. Each call builds a fresh client with the given secret and posts a
 * request with a name and an empty customer parameter. TestRop.reset clears RopClient's static
 * crypt flag and timestamps, so the first call in a test also makes two lookups before the real
 * request; router.requests keeps every request's parameters in order.
 */
package com.lansatro.tisp.hslib.http.rop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.http.rpc.CompositeResponse;
import com.lansatro.tisp.hslib.http.rpc.ErrorResponse;
import com.lansatro.tisp.server.LocalServer;
import com.lansatro.tisp.server.RopRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job G1: ROP calls, signed and timed, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RopRequestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;
    private RopRouter router;
    private String url;

    @Before
    public void startServer() throws Exception {
        TestRop.reset();
        server = new LocalServer(tmp.getRoot());
        router = new RopRouter(RopConstant.APP_KEY, RopConstant.APP_SECRET);
        // the server clock runs 3 hours ahead: a request stamped with the device clock is refused
        router.clockOffset = 3 * 3600 * 1000L;
        router.on("cm.test.echo", p -> "{\"successful\":true,\"successResponse\":{\"name\":\"" + p.get("name") + "\"}}");
        // Error code 9 is read as a business error, with a suffix added to its message.
        router.on("cm.test.refuse", p -> RopRouter.error("9", "余额不足"));
        server.handle("/as/router", router);
        url = server.url() + "/as/router";
    }

    @After
    public void stopServer() {
        server.close();
    }

    private CompositeResponse call(String secret, String method) {
        // Cast because buildHttpRequest returns a more general type; post is on RopRequest.
        RopRequest request = (RopRequest) new RopClient(url, RopConstant.APP_KEY, secret).buildHttpRequest(method, "1.0");
        request.addParam("name", "张三");
        request.addParam("customer", ""); // not sent, so not signed either
        return request.post(JSONObject.class);
    }

    @Test
    public void signedCallWithServerTimeComesBackSuccessful() {
        CompositeResponse response = call(RopConstant.APP_SECRET, "cm.test.echo");

        assertTrue(response.isSuccessful());
        assertEquals("张三", ((JSONObject) response.getSuccessResponse()).getJSONObject("successResponse").getString("name"));
        // Three requests: the ctx attribute lookup, the time lookup, then the call itself.
        assertEquals(3, router.requests.size());
        assertEquals("mobile.common.ctx.transfer.attr.get", router.requests.get(0).get("_method"));
        assertEquals("rop.time.get", router.requests.get(1).get("_method"));
        Map<String, String> sent = router.requests.get(2);
        assertEquals("张三", sent.get("name"));
        // The router is not encrypting, so no _crypt flag is sent.
        assertFalse(sent.containsKey("_crypt"));
    }

    @Test
    public void errorRepliesComeBackAsTheirErrors() {
        ErrorResponse refused = call(RopConstant.APP_SECRET, "cm.test.refuse").getErrorResponse();
        assertTrue(refused instanceof RopErrorResponse);
        assertTrue(refused.isBusinessLogicException());
        assertFalse(refused.isSystemException());
        assertEquals("余额不足,请与管理员联系", refused.getErrorMessage());

        // A wrong secret fails the signature check: code 25, a system error.
        ErrorResponse badSign = call("WRONG_SECRET", "cm.test.echo").getErrorResponse();
        assertEquals("25", badSign.getCode());
        assertTrue(badSign.isSystemException());

        // A closed server gives the connection-failure message instead of an exception.
        server.close();
        CompositeResponse down = call(RopConstant.APP_SECRET, "cm.test.echo");
        assertFalse(down.isSuccessful());
        assertEquals("服务连接失败,请确认IP设置是否正确或与管理员联系", down.getErrorResponse().getErrorMessage());
    }

    @Test
    public void encryptedRepliesAreDecrypted() {
        // The client learns this from its first lookup, then marks the call with _crypt and
        // decrypts the reply.
        router.crypt = true;

        CompositeResponse response = call(RopConstant.APP_SECRET, "cm.test.echo");

        assertTrue(response.isSuccessful());
        assertEquals("张三", ((JSONObject) response.getSuccessResponse()).getJSONObject("successResponse").getString("name"));
        assertTrue(router.requests.get(2).containsKey("_crypt"));
    }
}
