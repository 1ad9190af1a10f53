/*
 * Application class that sets up shared services at startup and exposes the application context
 * and a lazily started background HandlerThread. onCreate sets the static instance first, because
 * AdManager's constructor reads it. It then registers ad ids, reports a launch event, registers
 * receivers and compares the stored last_version with 148. trackLaunch uses the app_launch flag in
 * the default preferences to tell a first launch from later ones, and clears it on the worker
 * thread through ClearLaunchFlag.
 */
package com.bralerix.plugin.manager;

import app.ads.analytics.Analytics;
import app.analytics.AnalyticsReporter;
import app.keyboard.CheckManager;
import app.prefs.IntPrefs;
import app.util.Config;
import common.util.PackageUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.ikeyboard.theme.PolygonLion.R;
import com.bralerix.plugin.receiver.BootReceiver;
import com.bralerix.plugin.receiver.LaunchTask;
import com.bralerix.plugin.receiver.PackageInstallReceiver;
import com.smartcross.app.SmartCross;

public class App extends MultiDexApplication {
    private static App instance;
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    public static Context getInstance() {
        return instance;
    }

    /**
     * synchronized so that concurrent first calls create only one worker thread; later calls
     * return the same handler.
     */
    public synchronized static Handler getWorkerHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread("Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    public void trackLaunch() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean first = defaultSharedPreferences.getBoolean("app_launch", true);
        // The flag defaults to true, so a fresh install reports app_launch with the name and
        // version codes; once ClearLaunchFlag has run, app_start is reported instead.
        if (first) {
            String channel = ChannelHelper.getChannel(this);
            Analytics.Params params = new Analytics.Params();
            params.put("name", this.getString(R.string.app_name));
            params.put("app_version", PackageUtils.getVersionCode(this, getPackageName()) + "");
            // kbd_version is the version code of the package whose name the channel gives.
            params.put("kbd_version", PackageUtils.getVersionCode(this, channel) + "");

            AnalyticsReporter.report(this, "app_launch", this.getPackageName(), params);
            runOnWorker(new ClearLaunchFlag(this));
        } else {
            AnalyticsReporter.report(this, "app_start", this.getPackageName(), null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.Builder builder = new Config.Builder();
        builder.setEnabled(false);
        getWorkerHandler();
        AnalyticsReporter.init(this, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        SmartCross.init(getApplicationContext());
        CheckManager.getInstance().init(this.getApplicationContext());

        AdManager.getInstance().registerIds();
        trackLaunch();

        BootReceiver.register(this);
        PackageInstallReceiver.register(this);

        final int lastVersion = IntPrefs.getInt(this, "last_version", 0);
        // getInt returns 0 when no version was stored, so LaunchTask starts only when last_version
        // has never been written.
        if (lastVersion == 0) {
            new LaunchTask(this).start();
        }
        // Writing only on a change leaves an equal stored value alone: a stored 147 becomes 148,
        // while a stored 148 is not rewritten.
        if (148 != lastVersion) {
            IntPrefs.putInt(this, "last_version", 148);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    public static void runOnWorker(Runnable r) {
        if (r == null) {
            return;
        }
        Handler workerHandler = getWorkerHandler();
        if (workerHandler != null) {
            workerHandler.post(r);
        } else {
            // If no handler is available, each runnable gets its own one-off thread.
            new Thread(r).start();
        }
    }

}
