/*
 * Checks switching accounts through the switch-login screen that SwitchAccountView opens, and
 * through startSwitchAccount with a login type. Each switch answers one
 * GameMgr.OnSwitchAccountResp line carrying JSON. On success its uid must match the one the
 * account server gives that provider's identity, which is found by logging the identity in
 * directly. A failed sign-in leaves the screen open with a toast, and the tests check that a later
 * attempt can still succeed.
 */
package com.galnotra.sdk.special.uiless;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.stub.AccountServer;

import example.Engine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
    private static final String RESP = "GameMgr.OnSwitchAccountResp ";

    /**
     * Requires exactly one reply line with the switch prefix and parses the JSON after it.
     */
    private static JSONObject reply(List<String> out) throws Exception {
        assertEquals(1, out.size());
        assertTrue(out.get(0), out.get(0).startsWith(RESP));
        return new JSONObject(out.get(0).substring(RESP.length()));
    }

    /**
     * Logs the identity in on the account server directly with the type's login and auth types;
     * since an identity belongs to at most one account, this finds the account the switch reached.
     * The call also gives that account a new token.
     */
    private static String uid(LoginType type, String name) {
        return String.valueOf(AccountServer.login(type.getLoginType(), type.getAuthType(), name).optLong("uid"));
    }

    @Test
    public void switchAccountViewLogsInWithTheTappedProvider() throws Exception {
        Engine engine = new Engine();
        engine.run("account com.facebook.auth.login sw4fb@x.com");
        engine.run("account com.google sw4g@x.com");
        engine.run("SwitchAccountView");
        // Tapping a provider signs in with its device account and closes the screen.
        JSONObject fb = reply(engine.run("tap Facebook"));
        assertFalse(engine.top() instanceof SwitchLoginActivity);
        engine.run("SwitchAccountView");
        JSONObject google = reply(engine.run("tap Google"));
        assertEquals(0, fb.getInt("err"));
        // userType is 1 after a Facebook switch and 2 after a Google one.
        assertEquals(1, fb.getInt("userType"));
        assertEquals(uid(LoginType.TYPE_FACEBOOK_LOGIN, "sw4fb@x.com"), fb.getString("uid"));
        assertEquals(0, google.getInt("err"));
        assertEquals(2, google.getInt("userType"));
        assertEquals(uid(LoginType.TYPE_GOOGLE_LOGIN, "sw4g@x.com"), google.getString("uid"));
    }

    @Test
    public void failedSignInShowsTheErrorAndStays() throws Exception {
        Engine engine = new Engine();
        engine.run("SwitchAccountView");
        // With no Google device account yet, there is no reply line, only the toast.
        assertEquals(asList(), engine.run("tap Google"));
        assertEquals("Login failed (error -2)", ShadowToast.getTextOfLatestToast());
        assertTrue(engine.top() instanceof SwitchLoginActivity);
        // The dialog shown during the attempt has been closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Once the account is added, the same screen succeeds.
        engine.run("account com.google sw4late@x.com");
        assertEquals(0, reply(engine.run("tap Google")).getInt("err"));
    }

    @Test
    public void startSwitchAccountWithAType() throws Exception {
        Engine engine = new Engine();
        LilithUILess sdk = LilithSDK.getInstance(LilithUILess.class);
        engine.run("account com.google sw4type@x.com");
        // The switch's reply comes out while the next command runs, so WriteLog x is used only to
        // collect it.
        sdk.startSwitchAccount(engine.top(), LoginType.TYPE_GOOGLE_LOGIN);
        JSONObject google = reply(engine.run("WriteLog x"));
        assertEquals(0, google.getInt("err"));
        assertEquals(uid(LoginType.TYPE_GOOGLE_LOGIN, "sw4type@x.com"), google.getString("uid"));
        // Auto login is refused as a switch type: err 1 with type 0.
        sdk.startSwitchAccount(engine.top(), LoginType.TYPE_AUTO_LOGIN);
        assertEquals("{\"err\":1,\"type\":0}", reply(engine.run("WriteLog x")).toString());
        // There is no Facebook device account in this test, so the reply is err 1, here with type
        // 2.
        sdk.startSwitchAccount(engine.top(), LoginType.TYPE_FACEBOOK_LOGIN);
        assertEquals("{\"err\":1,\"type\":2}", reply(engine.run("WriteLog x")).toString());
        // After these failures the switch screen still works.
        engine.run("SwitchAccountView");
        assertEquals(0, reply(engine.run("tap Google")).getInt("err"));
    }
}
