package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here: a plain view that keeps
 * whether the game runs, and hands each message for the engine's scripts to the engine side
 * (messages, which the example prints).
 */
public class UnityPlayer extends View {
    /** The activity that made the last player. */
    public static Activity currentActivity;
    /** Each message as {gameObject, method, message}, in order. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    private boolean running;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        setBackgroundColor(Color.BLACK);
    }

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
    }

    /**
     * The stand-in draws no game, so focus changes nothing.
     */
    public void windowFocusChanged(boolean hasFocus) {
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void quit() {
        running = false;
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    public boolean isRunning() {
        return running;
    }
}
