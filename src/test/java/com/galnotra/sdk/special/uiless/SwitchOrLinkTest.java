/*
 * Checks the menu that switchOrLinkAccount opens and the two screens behind it. The link screen
 * binds a provider identity that is free, or offers to switch to the account already holding it.
 * The switch screen signs in with the provider again and asks for confirmation before switching.
 * Tests tap views by id name and answer dialogs through Engine commands, then check the class of
 * the top activity and the reply lines.
 */
package com.galnotra.sdk.special.uiless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.LoadingDialog;
import com.galvadex.zbygpob.MainActivity;

import example.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SwitchOrLinkTest {
    private Engine engine;

    /**
     * Opens the menu on the top activity and lets it come up through a WriteLog command before
     * checking it, then taps the named button and returns the reply lines.
     */
    private List<String> open(String button) throws Exception {
        LilithSDK.getInstance(LilithUILess.class).switchOrLinkAccount(engine.top());
        engine.run("WriteLog open");
        assertTrue(engine.top() instanceof UILessAccoutnActionActivity);
        return engine.run("tap " + button);
    }

    private String quickLogin() throws Exception {
        // Takes the digits after "uid": up to the next comma; for example,
        // ..."uid":10007,"token"... gives 10007.
        return engine.run("Login").get(0).split("\"uid\":")[1].split(",")[0];
    }

    private void assertTop(Class<?> screen) {
        assertEquals(screen, engine.top().getClass());
    }

    private String text(int id) {
        return ((TextView) engine.top().findViewById(id)).getText().toString();
    }

    /**
     * Requires exactly one reply line starting with prefix, and shows the line itself if it does
     * not.
     */
    private void assertOne(String prefix, List<String> out) {
        assertEquals(1, out.size());
        assertTrue(out.get(0), out.get(0).startsWith(prefix));
    }

    @Test
    public void menuOpensLinkAndSwitchAndBackCloses() throws Exception {
        engine = new Engine();
        // Back closes the menu straight away.
        open("btn_back");
        assertTop(MainActivity.class);
        open("btn_link");
        assertEquals("Link account", text(R.id.title));
        // Back from the link screen returns to the menu, not to the game.
        engine.run("tap btn_back");
        assertTop(UILessAccoutnActionActivity.class);
        engine.run("tap btn_switch");
        assertTop(UILessSwitchOrLinkActivity.class);
        assertEquals("Switch account", text(R.id.title));
    }

    @Test
    public void linkBindsFreeTypeOrSwitchesToItsHolder() throws Exception {
        engine = new Engine();
        String holder = quickLogin();
        engine.run("account com.google link6@x.com");
        open("btn_link");
        // The Google button is enabled while the account has no Google link.
        assertTrue(engine.top().findViewById(R.id.google_btn).isEnabled());
        assertOne("GameMgr.OnBindResp {\"err\":0,", engine.run("tap google_btn"));
        assertTop(MainActivity.class);
        open("btn_link");
        // Once linked, the Google button is disabled and its label shown, while Facebook, still
        // unlinked, stays enabled with its label gone.
        assertFalse(engine.top().findViewById(R.id.google_btn).isEnabled());
        assertEquals(View.VISIBLE, engine.top().findViewById(R.id.google_label).getVisibility());
        assertTrue(engine.top().findViewById(R.id.fb_btn).isEnabled());
        assertEquals(View.GONE, engine.top().findViewById(R.id.fb_label).getVisibility());
        engine.run("tap btn_close");
        // Logging out and changing the device id make the next quick login a new account,
        // different from holder.
        engine.run("LogOut");
        Settings.Secure.putString(engine.top().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        assertFalse(holder.equals(quickLogin()));
        open("btn_link");
        // The Google identity now belongs to holder, so linking answers nothing and shows the
        // switch dialog; accepting it switches to holder.
        assertTrue(engine.run("tap google_btn").isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertOne("GameMgr.OnSwitchAccountResp {\"err\":0,\"uid\":" + holder + ",", engine.run("dialog positive"));
        assertTop(MainActivity.class);
    }

    @Test
    public void switchReAuthenticatesThenConfirms() throws Exception {
        engine = new Engine();
        quickLogin();
        engine.run("account com.google switch6@x.com");
        open("btn_switch");
        // There is no Facebook device account, so this switch fails at once with err 1, type 2,
        // and the screen stays.
        assertOne("GameMgr.OnSwitchAccountResp {\"err\":1,\"type\":2}", engine.run("tap fb_btn"));
        assertTop(UILessSwitchOrLinkActivity.class);
        // The Google tap waits on the confirmation dialog, so there is no reply yet.
        assertTrue(engine.run("tap google_btn").isEmpty());
        boolean progress = false;
        // Passes only if a LoadingDialog was shown during sign-in and has since been closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progress |= dialog instanceof LoadingDialog && !dialog.isShowing();
        }
        assertTrue(progress);
        // Declining answers err 1 and keeps the switch screen open.
        assertOne("GameMgr.OnSwitchAccountResp {\"err\":1,", engine.run("dialog negative"));
        assertTop(UILessSwitchOrLinkActivity.class);
        engine.run("tap google_btn");
        // Accepting switches the account and returns to the game.
        assertOne("GameMgr.OnSwitchAccountResp {\"err\":0,", engine.run("dialog positive"));
        assertTop(MainActivity.class);
    }

    @Test
    public void closeButtonClosesTheScreen() throws Exception {
        engine = new Engine();
        open("btn_link");
        engine.run("tap btn_close");
        assertTop(MainActivity.class);
    }
}
