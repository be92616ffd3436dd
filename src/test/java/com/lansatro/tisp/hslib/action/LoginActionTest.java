package com.lansatro.tisp.hslib.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lansatro.tisp.hslib.CmApp;
import com.lansatro.tisp.hslib.db.TestDb;
import com.lansatro.tisp.hslib.model.PdaUser;
import com.lansatro.tisp.hslib.model.PdaUserRecord;
import com.lansatro.tisp.hslib.util.Base64EnDecode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job F5: local login against the saved users, and the recorded (remembered) user. */
@RunWith(RobolectricTestRunner.class)
public class LoginActionTest {
    private final LoginAction action = new LoginAction();
    private Context ctx;

    @Before
    public void setUp() {
        TestDb.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void checkIdentityAnswersOneTwoThree() {
        PdaUser user = new PdaUser();
        user.setName("张三");
        action.saveLoginUser(ctx, user, "zs", "secret", "2026-01-01 08:00:00");
        // saving the same login again replaces the row instead of failing on the key
        action.saveLoginUser(ctx, new PdaUser(), "zs", "secret", "2026-01-02 08:00:00");
        assertEquals("2026-01-02 08:00:00", action.getPdaUser(ctx, "zs").getLoginTime());

        assertEquals(1, action.checkLegality("zs", "secret", false));
        assertEquals(2, action.checkLegality("nobody", "secret", false));
        assertEquals(3, action.checkLegality("zs", "wrong", false));

        // a remembered password is stored encoded and decoded before the compare
        action.saveLoginUser(ctx, new PdaUser(), "ls", Base64EnDecode.enCodeRandom("pw"), "2026-01-03 08:00:00");
        assertEquals(1, action.checkLegality("ls", "pw", true));
        assertEquals(3, action.checkLegality("ls", "px", true));
    }

    @Test
    public void recordedUserIsSavedFoundAndDeleted() {
        action.saveLoginUser(ctx, new PdaUser(), "zs", "secret", "2026-01-01 08:00:00");
        action.saveRecordedUser("zs", "secret", true, ctx);
        // with no name the last logged-in user's record is read
        PdaUserRecord record = action.getRecordedUser("");
        assertEquals("secret", record.getPassword());
        assertEquals("YES", record.getIsSavePassword());

        action.delRecordedUser("zs", ctx);
        assertNull(action.getRecordedUser("zs"));
        CmApp.setCurrentUser(null);
    }
}
