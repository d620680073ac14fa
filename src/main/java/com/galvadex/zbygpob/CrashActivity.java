/*
 * Creating this activity always throws a nested RuntimeException, so starting it ends in an
 * uncaught exception.
 */
package com.galvadex.zbygpob;

import android.app.Activity;
import android.os.Bundle;

public class CrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new RuntimeException("hei hei hei", new RuntimeException("ha ha ha"));
    }
}
