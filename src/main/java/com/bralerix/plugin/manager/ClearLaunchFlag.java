/*
 * Marks the first launch as handled by setting app_launch to false in the default preferences;
 * commit blocks until the write finishes, and App posts this task to its worker thread rather than
 * running it on the calling one.
 */
package com.bralerix.plugin.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ClearLaunchFlag implements Runnable {
    final App app;

    ClearLaunchFlag(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext()).edit();
        editor.putBoolean("app_launch", false);
        editor.commit();
    }
}
