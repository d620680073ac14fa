/*
 * Checks binding third-party identities to the quick-login account through the game's Bind
 * command. Bind 1 with a Facebook device account answers bindType 1, and Bind 2 with a Google one
 * answers bindType 2; the next Login then reports the link. When the Google identity already
 * belongs to another account, Bind answers nothing and instead shows a dialog offering to switch
 * to that account. The last test plays both of that dialog's buttons.
 */
package com.galnotra.sdk.special.uiless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.galvadex.zbygpob.MainActivity;

import example.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private Engine engine;

    /**
     * Joins the reply lines into one string, e.g. "[]" when there are none, so whole replies
     * compare with equals.
     */
    private String run(String line) throws Exception {
        return engine.run(line).toString();
    }

    /**
     * Builds the expected one-line reply; for example, bindResp(0, 2) gives [GameMgr.OnBindResp
     * {"err":0,"bindType":2}].
     */
    private static String bindResp(int err, int type) {
        return "[GameMgr.OnBindResp {\"err\":" + err + ",\"bindType\":" + type + "}]";
    }

    @Test
    public void bindFacebook() throws Exception {
        engine = new Engine();
        run("Login");
        // The account name carries the test's name, keeping its identity apart from other tests'
        // on the account server, which keeps accounts for the life of the process.
        run("account com.facebook.auth.login bindtest-fb@x.com");
        assertEquals(bindResp(0, 1), run("Bind 1"));
        assertTrue(run("Login").contains("\"isLinkedFaceBook\":\"true\""));
    }

    @Test
    public void bindGoogleGames() throws Exception {
        engine = new Engine();
        run("Login");
        run("account com.google bindtest-g@x.com");
        assertEquals(bindResp(0, 2), run("Bind 2"));
        assertTrue(run("Login").contains("\"isLinkedGameCenter\":\"true\""));
    }

    @Test
    public void bindFailsWithoutLoginOrDeviceAccount() throws Exception {
        engine = new Engine();
        run("account com.facebook.auth.login bindtest-nologin@x.com");
        // With no Login there is no account to bind to, so the reply is err 1.
        assertEquals(bindResp(1, 1), run("Bind 1"));
        run("Login");
        // Logged in but with no Google device account: err 1 again, and the game screen stays on
        // top.
        assertEquals(bindResp(1, 2), run("Bind 2"));
        assertTrue(engine.top() instanceof MainActivity);
    }

    @Test
    public void identityOfAnotherAccountOffersSwitch() throws Exception {
        engine = new Engine();
        String first = run("Login");
        // Cuts the "uid":N part out of the reply, e.g. "uid":10001, to look for it in later
        // replies.
        String uid = first.substring(first.indexOf("\"uid\""), first.indexOf(",\"token\""));
        run("account com.google bindtest-held@x.com");
        assertEquals(bindResp(0, 2), run("Bind 2"));
        run("LogOut");
        Application app = RuntimeEnvironment.getApplication();
        // A fresh device id makes the next quick login register a different account.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "bindtest-" + System.nanoTime());
        assertFalse(run("Login").contains(uid));

        // The first account holds the Google identity, so Bind answers nothing and shows a dialog
        // instead.
        assertEquals("[]", run("Bind 2"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        // The dialog has no title, shows the switch message, has a fixed width, and does not close
        // on an outside touch.
        assertTrue(TextUtils.isEmpty(shadow.getTitle()));
        assertEquals(app.getText(R.string.lilith_sdk_sp_uiless_switch_account_msg), shadow.getMessage());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.lilith_sdk_version_check_dialog_width),
                dialog.getWindow().getAttributes().width);
        assertFalse(shadow.isCancelableOnTouchOutside());
        // Back does not close it either.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Declining answers err 1 with type 2 and no switch.
        assertEquals("[GameMgr.OnSwitchAccountResp {\"err\":1,\"type\":2}]", run("dialog negative"));

        // Bind again to bring the dialog back; accepting switches to the first account, whose uid
        // follows err 0 in the reply.
        run("Bind 2");
        String switched = run("dialog positive");
        assertTrue(switched, switched.startsWith("[GameMgr.OnSwitchAccountResp {\"err\":0," + uid + ","));
        assertTrue(run("Login").contains(uid));
        assertTrue(engine.top() instanceof MainActivity);
    }
}
