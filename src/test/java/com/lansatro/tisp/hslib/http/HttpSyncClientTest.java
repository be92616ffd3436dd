/*
 * Drives HttpSyncClient against a RopRouter with three methods: one answers successfully, one with
 * a business error, one by throwing. The server address comes from SysConfigUtils, not from the
 * client constructor. call() starts the client on a fresh activity, logs listener callbacks into a
 * synchronized list, and waits until three arrive, since replies come back after execute returns.
 */
package com.lansatro.tisp.hslib.http;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lansatro.tisp.hslib.PhotoFixtures;
import com.lansatro.tisp.hslib.http.rop.RopConstant;
import com.lansatro.tisp.hslib.http.rop.TestRop;
import com.lansatro.tisp.hslib.listener.HttpResponseListener;
import com.lansatro.tisp.hslib.util.SysConfigUtils;
import com.lansatro.tisp.server.LocalServer;
import com.lansatro.tisp.server.RopRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job G1: HttpSyncClient calls the server named in the settings and reports to its listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpSyncClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        TestRop.reset();
        server = new LocalServer(tmp.getRoot());
        RopRouter router = new RopRouter(RopConstant.APP_KEY, RopConstant.APP_SECRET);
        // Answers the userName the success callback reads from the result.
        router.on("cm.user.get", p -> "{\"successful\":true,\"successResponse\":{\"userName\":\"张三\"}}");
        router.on("cm.user.save", p -> "{\"successful\":false,\"errorResponse\":\"无权限\"}");
        // A handler that throws stands for an unexpected server failure.
        router.on("cm.user.crash", p -> {
            throw new IllegalStateException("boom");
        });
        server.handle("/as/router", router);
        // HttpSyncClient reads this setting, so it must be set before any call.
        SysConfigUtils.setServerUrl(server.url() + "/as/router");
    }

    @After
    public void stopServer() {
        server.close();
    }

    private List<String> call(String method) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written from the client's callbacks while waitFor polls its size, hence synchronized.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        new HttpSyncClient(activity, method, Collections.singletonMap("loginName", "zhang"), new HttpResponseListener() {
            public void OnStart(HttpSyncClient client) { events.add("start"); }
            public void OnSuccess(JSONObject result) { events.add("success " + result.getString("userName")); }
            public void OnFail(String msg) { events.add("fail " + msg); }
            public void OnFinish() { events.add("finish"); }
        }).execute();
        // Three events mean start, finish and the result have all come; reading earlier would miss
        // the reply.
        PhotoFixtures.waitFor(() -> events.size() >= 3);
        return events;
    }

    @Test
    public void listenerHearsStartThenSuccessOrError() throws Exception {
        // finish comes before the success or fail call, and the throwing handler maps to the
        // generic server-error message.
        assertEquals(List.of("start", "finish", "success 张三"), call("cm.user.get"));
        assertEquals(List.of("start", "finish", "fail 无权限"), call("cm.user.save"));
        assertEquals(List.of("start", "finish", "fail 服务器发生不可预期的错误,请与管理员联系"), call("cm.user.crash"));
    }
}
