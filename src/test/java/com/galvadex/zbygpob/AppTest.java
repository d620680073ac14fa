/*
 * Checks the app shell around the game. It covers SDK start-up and MainActivity running the Unity
 * player, push-service tracking and session reports across the activity lifecycle, and the SDK
 * callback broadcast receiver. It also covers device info and the game-centre name, logging, and
 * two crash paths. The Java crash is caught as an exception from the launch. The native crash runs
 * in a separate JVM, which is expected to exit with a SIGSEGV report.
 */
package com.galvadex.zbygpob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnotra.sdk.IntentActions;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.special.uiless.UILessAccoutnActionActivity;
import com.galnotra.sdk.stub.Analytics;
import com.unity3d.player.UnityPlayer;

import cn.jpush.android.api.JPushInterface;
import example.Engine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Returns the newest data-service entry; entries only accumulate, so the last one is the
     * latest event.
     */
    private static String lastData() {
        return Analytics.dataService.get(Analytics.dataService.size() - 1);
    }

    /**
     * Sends the broadcast, idles the main looper so the receiver runs, and returns how many Unity
     * messages it added.
     */
    private static int replies(MainActivity main, Intent intent) {
        int before = UnityPlayer.messages.size();
        main.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return UnityPlayer.messages.size() - before;
    }

    @Test
    public void appStartSetsUpTheSdkAndMainActivityDrivesIt() {
        LilithSDK sdk = LilithSDK.getInstance();
        // The application's start-up has already set up the remote service before any activity
        // exists.
        assertNotNull(sdk.getRemoteService());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(UILessAccoutnActionActivity.class).create().get().getRequestedOrientation());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The Unity player view is the first child of the content frame.
        assertSame(main.mUnityPlayer, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(main, UnityPlayer.currentActivity);
        assertTrue(main.mUnityPlayer.isRunning());
        // Resuming reports session_resume with the activity's name.
        assertEquals("session_resume [MainActivity]", lastData());
        assertSame(main, JPushInterface.getResumed());
        // Gaining focus turns on sticky immersive mode.
        main.onWindowFocusChanged(true);
        assertNotEquals(0, main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Key up reports session_key_up with the key code; KEYCODE_BACK is 4.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("session_key_up [MainActivity, 4]", lastData());
        // A failed type-4 callback, sent on the activity's SDK callback action, gives the game one
        // message.
        Intent failed = new Intent(IntentActions.SdkCallback.getAction(main)).putExtra("type", 4).putExtra("success", false);
        assertEquals(1, replies(main, failed));

        // Pause and stop halt the player, clear the push service's resumed activity and report
        // session_pause.
        controller.pause().stop();
        assertFalse(main.mUnityPlayer.isRunning());
        assertNull(JPushInterface.getResumed());
        assertEquals("session_pause [MainActivity]", lastData());
        // After destroy the same broadcast gives no message.
        controller.destroy();
        assertEquals(0, replies(main, failed));
        // Terminating the application releases the remote service.
        RuntimeEnvironment.getApplication().onTerminate();
        assertNull(sdk.getRemoteService());
    }

    @Test
    public void unityPlayerActivityRunsThePlayer() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(activity.mUnityPlayer.isRunning());
    }

    @Test
    public void deviceInfoAndGcName() throws Exception {
        Engine engine = new Engine();
        // The first two characters of the reply come before the JSON, and substring(2) drops them.
        JSONObject info = new JSONObject(engine.run("GetDeviceInfo").get(0).substring(2));
        assertEquals("1.0", info.getString("app_version"));
        assertEquals("com.galvadex.zbygpob", info.getString("pack_name"));
        assertEquals("google", info.getString("channel_id"));
        assertEquals("", info.getString("google_id"));
        assertEquals(Settings.Secure.getString(engine.top().getContentResolver(), Settings.Secure.ANDROID_ID), info.getString("android_id"));
        assertEquals("10025", info.getString("game_id"));

        // With no Google device account the name after the prefix is empty; once one is added, the
        // reply carries its name.
        assertEquals(Arrays.asList("GameMgr.OnGetGcName "), engine.run("GetGcName"));
        engine.run("account com.google gc@example.com");
        assertEquals(Arrays.asList("GameMgr.OnGetGcName gc@example.com"), engine.run("GetGcName"));
    }

    @Test
    public void writeLogAndRePayLog() throws Exception {
        Engine engine = new Engine();
        engine.run("WriteLog hello");
        engine.run("RePay m");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        // Both commands log under MainActivity's tag, RePay last and WriteLog's text just before
        // it.
        assertEquals("RePay", logs.get(logs.size() - 1).msg);
        assertEquals("hello", logs.get(logs.size() - 2).msg);
    }

    @Test
    public void crashActivityThrowsOnLaunch() {
        // Launching CrashActivity must throw a RuntimeException with a cause; reaching fail()
        // means it did not throw.
        try {
            Robolectric.buildActivity(CrashActivity.class).setup();
            fail();
        } catch (RuntimeException e) {
            assertEquals("hei hei hei", e.getMessage());
            assertEquals("ha ha ha", e.getCause().getMessage());
        }
    }

    @Test
    public void nativeCrashKillsTheProcess() throws Exception {
        // Runs NativeCrash in a child JVM whose library path and working directory are the native
        // directory, so the crash ends that process and not the test's. Core dumps are off, and
        // stderr is merged into the output read below.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=" + System.getProperty("native.dir"), "-XX:-CreateCoredumpOnCrash",
                "-cp", System.getProperty("java.class.path"), NativeCrash.class.getName())
                .directory(new File(System.getProperty("native.dir"))).redirectErrorStream(true).start();
        // Reads the output until the child ends, before waitFor, so a full pipe cannot stall the
        // child.
        String output = new String(process.getInputStream().readAllBytes());
        // The child must exit with status 1 and print a report naming SIGSEGV and libcrashtest.so.
        assertEquals(1, process.waitFor());
        assertTrue(output, output.contains("SIGSEGV") && output.contains("libcrashtest.so"));
    }

    /**
     * Entry point of the child JVM; it triggers the native crash at once.
     */
    public static class NativeCrash {
        public static void main(String[] args) {
            new NativeCrashMaker().makeNativeCrash();
        }
    }
}
