/*
 * Checks the SDK services the game reaches: event reports to the data and attribution services,
 * support-desk FAQ metadata and tags, the browser screen, payment replies, the Facebook name, and
 * the remote service's Google Games and quick-login calls. Each test drives the game through an
 * Engine with text commands. It then reads either the reply lines that run returns or the static
 * fields of Analytics and SupportDesk. The Analytics lists are static and only grow, so the tests
 * check with contains or compare sizes rather than assert exact lengths.
 */
package com.galnotra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galnotra.sdk.special.uiless.LilithUILess;
import com.galnotra.sdk.stub.Analytics;
import com.galnotra.sdk.stub.PaidBilling;
import com.galnotra.sdk.stub.SupportDesk;
import com.galvadex.zbygpob.MainActivity;

import example.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Holds each remote callback's outcome as "isSucceed resCode errMsg"; a Bundle with no errMsg
     * gives "null", e.g. "true 0 null".
     */
    private final List<String> results = new ArrayList<String>();

    /**
     * Shared by every remote call in the last test, so results keeps their outcomes in call order.
     */
    private final SDKRemoteCallback callback = new SDKRemoteCallback() {
        @Override
        public void onCallback(boolean isSucceed, int resCode, Bundle resultParam) {
            results.add(isSucceed + " " + resCode + " " + resultParam.getString("errMsg"));
        }
    };

    @Test
    public void sendEventReportsAtOnceQueuesUntilPauseOrDrops() {
        // setup() runs create, start and resume, so the activity is resumed when the events are
        // sent.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // The params "1,2" arrive split at commas and are recorded as the list "[1, 2]".
        game.get().SendEvent("role_login", "1,2", "x");
        assertTrue(Analytics.dataService.contains("role_login [1, 2]"));
        assertTrue(Analytics.attribution.contains("6p0804 [1, 2]"));
        // mail_read goes to attribution at once but is held back from the data service until the
        // activity pauses or stops.
        game.get().SendEvent("mail_read", "q7", "x");
        assertFalse(Analytics.dataService.contains("mail_read [q7]"));
        assertTrue(Analytics.attribution.contains("xq074h [q7]"));
        // For Purchase the attribution entry carries the first param, the amount 4.99, followed by
        // USD.
        game.get().SendEvent("Purchase", "4.99,pack1", "x");
        assertTrue(Analytics.attribution.contains("s0guiy 4.99 USD"));
        // Total entries so far; an event name neither service knows must add nothing to either
        // list.
        int sent = Analytics.dataService.size() + Analytics.attribution.size();
        game.get().SendEvent("unknown_event", "1", "x");
        assertEquals(sent, Analytics.dataService.size() + Analytics.attribution.size());
        // Pausing and stopping hands the held mail_read event to the data service.
        game.pause().stop();
        assertTrue(Analytics.dataService.contains("mail_read [q7]"));
    }

    @Test
    public void showHelpShiftFAQHandsMetadataAndTags() throws Exception {
        Engine engine = new Engine();
        // The command takes the JSON metadata and then comma-separated tags, so "x,y" becomes the
        // list [x, y].
        engine.run("ShowHelpShiftFAQ {\"a\":\"1\",\"b\":\"2\"} x,y");
        // Copying into a TreeMap sorts the keys, so the string does not depend on the order
        // metadata iterates in.
        assertEquals("{a=1, b=2}", new TreeMap<String, String>(SupportDesk.metadata).toString());
        assertEquals(Arrays.asList("x", "y"), SupportDesk.tags);
        // A second call replaces the first call's metadata and tags rather than adding to them;
        // "{}" leaves metadata empty.
        engine.run("ShowHelpShiftFAQ {} z");
        assertTrue(SupportDesk.metadata.isEmpty());
        assertEquals(Arrays.asList("z"), SupportDesk.tags);
    }

    @Test
    public void showWebViewLoadsTheUrlInTheBrowser() throws Exception {
        Engine engine = new Engine();
        engine.run("ShowWebView https://example.com/faq7");
        // ShowWebView must put BrowserActivity on top of the game.
        assertTrue(engine.top() instanceof BrowserActivity);
        // The WebView is taken as the first child of the content frame.
        FrameLayout content = (FrameLayout) engine.top().findViewById(android.R.id.content);
        assertEquals("https://example.com/faq7", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void payAnswersUnpaidUnlessBillingPays() throws Exception {
        Engine engine = new Engine();
        // Billing is unpaid by default, so the reply is err 1 with the shop id echoed back.
        assertEquals(Arrays.asList("GameMgr.OnPayResp {\"err\":1,\"shopid\":\"sku1\"}"), engine.run("Pay sku1 m"));
        // Restored in finally so that a failed assertion cannot leave billing paid for later
        // tests.
        PaidBilling.setPaying(true);
        try {
            assertEquals(Arrays.asList("GameMgr.OnPayResp {\"err\":0,\"shopid\":\"sku1\"}"), engine.run("Pay sku1 m"));
        } finally {
            PaidBilling.setPaying(false);
        }
    }

    @Test
    public void getFbNameAnswersOnlyWithAFacebookAccount() throws Exception {
        Engine engine = new Engine();
        // No reply line at all while the device has no Facebook account.
        assertEquals(0, engine.run("GetFbName").size());
        // Adds a Facebook-type device account named fay7, which GetFbName then answers with.
        engine.run("account com.facebook.auth.login fay7");
        assertEquals(Arrays.asList("GameMgr.OnGetFbName fay7"), engine.run("GetFbName"));
    }

    @Test
    public void remoteServiceGamesAndQuickAccountThenUnavailableAfterUnInit() throws Exception {
        LilithUILess sdk = LilithSDK.getInstance(LilithUILess.class);
        Engine engine = new Engine();
        engine.run("Login");
        engine.run("account com.google games7@x.com");
        // With a Google device account added, Bind 3 connects Google Games, as
        // isGoogleGamesConnected shows.
        engine.run("Bind 3");
        assertTrue(sdk.isGoogleGamesConnected());
        sdk.signOutGoogleGames(callback);
        assertFalse(sdk.isGoogleGamesConnected());
        // After logout, releasing the quick-login account makes the next Login register a new
        // account, hence newUser true.
        engine.run("LogOut");
        sdk.releaseQuickLoginAccount(callback);
        assertTrue(engine.run("Login").get(0).contains("\"newUser\":\"true\""));
        // After unInit the remote calls report failure through the callback, with -1 and "Service
        // unavailable".
        sdk.unInit();
        sdk.signOutGoogleGames(callback);
        sdk.releaseQuickLoginAccount(callback);
        // Two successes before unInit, then two failures after it, in call order.
        assertEquals(Arrays.asList("true 0 null", "true 0 null", "false -1 Service unavailable",
                "false -1 Service unavailable"), results);
    }
}
