/*
 * Checks quick login through the game's Login command against the in-memory account server. It
 * covers registering a new device, auto-login with the stored token, logging out, failures
 * reported as err 1, and the linked-provider flags. Each Login gives one GameMgr.OnAuthLoginResp
 * line carrying JSON.
 */
package com.galvadex.zbygpob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import com.galnotra.sdk.stub.AccountServer;

import example.Engine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Splits the single line at its first space: the name before it must be
     * GameMgr.OnAuthLoginResp, and the JSON after it is returned.
     */
    private static JSONObject reply(List<String> out) throws Exception {
        assertEquals(1, out.size());
        String line = out.get(0);
        assertEquals("GameMgr.OnAuthLoginResp", line.substring(0, line.indexOf(' ')));
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }

    @Test
    public void newDeviceRegistersThenAutoLogsIn() throws Exception {
        Engine engine = new Engine();
        JSONObject first = reply(engine.run("Login"));
        assertEquals(0, first.getInt("err"));
        assertEquals("true", first.getString("newUser"));
        assertEquals(0, first.getInt("userType"));
        // The second Login auto-logs in with the stored uid and token; the server answers with the
        // same token, and newUser is false.
        JSONObject again = reply(engine.run("Login"));
        assertEquals(first.getString("uid"), again.getString("uid"));
        assertEquals(first.getString("token"), again.getString("token"));
        assertEquals("false", again.getString("newUser"));
    }

    @Test
    public void logOutForgetsStoredAccountButDeviceKeepsIt() throws Exception {
        Engine engine = new Engine();
        JSONObject first = reply(engine.run("Login"));
        // LogOut drops the stored token, so the next Login logs the device id in again: same
        // account, but a new token.
        engine.run("LogOut");
        JSONObject again = reply(engine.run("Login"));
        assertEquals(first.getString("uid"), again.getString("uid"));
        assertNotEquals(first.getString("token"), again.getString("token"));
        assertEquals("false", again.getString("newUser"));
    }

    @Test
    public void failuresReachTheGameAsErr1() throws Exception {
        Engine engine = new Engine();
        String deviceId = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject first = reply(engine.run("Login"));
        // Logging the device identity in directly, with type 1 and auth type 0, gives the account
        // a new token, so the game's stored one is refused and the game sees only err 1.
        AccountServer.login(1, 0, deviceId);
        assertEquals("{\"err\":1}", reply(engine.run("Login")).toString());
        // The Login after that failure reaches the same account again.
        assertEquals(first.getString("uid"), reply(engine.run("Login")).getString("uid"));

        engine.run("LogOut");
        // With no device id, quick login fails, and the game again sees only err 1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("{\"err\":1}", reply(engine.run("Login")).toString());
    }

    @Test
    public void linkedTypesComeFromTheAccount() throws Exception {
        Engine engine = new Engine();
        JSONObject first = reply(engine.run("Login"));
        assertEquals("false", first.getString("isLinkedFaceBook"));
        // Binding a type 2, auth type 1 identity directly on the server shows up at the next Login
        // as isLinkedFaceBook, while isLinkedGameCenter stays false.
        AccountServer.bind(first.getLong("uid"), first.getString("token"), 2, 1, "linked-fb@example.com");
        JSONObject again = reply(engine.run("Login"));
        assertEquals("true", again.getString("isLinkedFaceBook"));
        assertEquals("false", again.getString("isLinkedGameCenter"));
    }
}
