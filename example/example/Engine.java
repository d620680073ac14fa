package example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvadex.zbygpob.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The engine's side of the game, run inside a Robolectric test: a device with an id, the app
 * started as Android starts it (BaseApplication, then the launcher activity), and script lines.
 * A line is one of
 * - a MainActivity method and its arguments, such as "Bind 1", called on UnityPlayer.currentActivity;
 *   the last argument takes the rest of the line, so "WriteLog hello from the game" is one argument;
 * - "account TYPE NAME": adds a device account, such as "account com.google ann@example.com";
 * - "tap NAME": clicks the view of the top activity with that id name, or else with that text;
 * - "dialog positive" or "dialog negative": clicks that button of the dialog on show.
 * After each line the main looper runs and each activity that the code started is launched; a
 * finished one is destroyed. run answers the messages sent to the engine and a call's return value.
 */
public class Engine {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
    private int seen = UnityPlayer.messages.size();

    public Engine() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
    }

    public List<String> run(String line) throws Exception {
        String[] words = line.trim().split(" ", 2);
        List<String> out = new ArrayList<String>();
        if (words[0].equals("account")) {
            String[] typeAndName = words[1].split(" ", 2);
            shadowOf(AccountManager.get(app)).addAccount(new Account(typeAndName[1], typeAndName[0]));
        } else if (words[0].equals("tap")) {
            View view = find(top().getWindow().getDecorView(), words[1]);
            if (view == null) {
                throw new IllegalArgumentException("no view " + words[1] + " on " + top().getClass().getSimpleName());
            }
            view.performClick();
        } else if (words[0].equals("dialog")) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(words[1].equals("positive")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            Object result = call(words[0], words.length > 1 ? words[1] : null);
            if (result != null) {
                out.add("= " + result);
            }
        }
        settle();
        while (seen < UnityPlayer.messages.size()) {
            String[] message = UnityPlayer.messages.get(seen++);
            out.add(message[0] + "." + message[1] + " " + message[2]);
        }
        return out;
    }

    public Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    private Object call(String name, String arguments) throws Exception {
        Activity game = UnityPlayer.currentActivity;
        for (Method method : game.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            String[] words = arguments == null ? new String[0] : arguments.split(" ", types.length);
            if (method.getName().equals(name) && types.length == words.length) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i]) : words[i];
                }
                return method.invoke(game, args);
            }
        }
        throw new IllegalArgumentException("no such call: " + name);
    }

    private View find(View view, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if ((id != 0 && view.getId() == id) || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until every started activity is up and every finished one is gone.
     */
    private void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                screens.get(screens.size() - 1).pause();
                screens.add(Robolectric.buildActivity(classOf(started), started).setup());
                changed = true;
            }
            boolean topGone = top().isFinishing();
            for (int i = screens.size() - 1; i > 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    screens.remove(i).pause().stop().destroy();
                    changed = true;
                }
            }
            if (topGone) {
                screens.get(screens.size() - 1).resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
