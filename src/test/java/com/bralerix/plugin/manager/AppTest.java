/*
 * Tests App startup, the keyboard channel and Gson null output. The main test wipes the
 * preferences and the IntPrefs cache to look like a fresh install. It then calls onCreate twice:
 * the first call reports app_launch with versions and starts ActiveNotificationService through a
 * LaunchTask, and the second reports only app_start and starts no service.
 */
package com.bralerix.plugin.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import app.keyboard.CheckManagerTest;
import app.keyboard.packages.PackageNames;
import app.prefs.IntPrefs;
import com.bralerix.plugin.receiver.LaunchTask;
import com.bralerix.plugin.service.ActiveNotificationService;
import com.ikeyboard.theme.PolygonLion.R;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void firstStartReportsLaunchAndRunsLaunchTaskLaterStartsDoNot() throws Exception {
        // Lets the worker tasks from the app's earlier start finish before their state is wiped.
        shadowOf(App.getWorkerHandler().getLooper()).idle();
        // A fresh install: statics and preferences as no earlier start left them.
        Field cache = IntPrefs.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app.getSharedPreferences("NEW_SHARED_PREFERENCES", 0).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // This version code is what app_launch reports as kbd_version.
        install(PackageNames.ENCODED_1, 212401);
        // Waits out the earlier start's tasks, drains its started services and clears the log, so
        // lastEvent and getNextStartedService see only this onCreate.
        joinLaunchTasks();
        while (shadowOf(app).getNextStartedService() != null) { }
        ShadowLog.reset();

        app.onCreate();
        assertEquals("app_launch " + app.getPackageName() + " {name=" + app.getString(R.string.app_name)
                + ", app_version=148, kbd_version=212401}", lastEvent());
        // The first start stores the app version, 148, as last_version. A start that finds this
        // stored value reports app_start instead of app_launch.
        assertEquals(148, app.getSharedPreferences("NEW_SHARED_PREFERENCES", 0).getInt("last_version", 0));
        joinLaunchTasks();
        assertEquals(ActiveNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(App.getWorkerHandler().getLooper()).idle();
        app.onCreate();
        assertEquals("app_start " + app.getPackageName(), lastEvent());
        joinLaunchTasks();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void channelIsTheFoundKeyboardElseTheDefault() {
        // With no keyboard installed the channel is DEFAULT_CHANNEL. Installing ENCODED_1 makes it
        // the channel.
        assertEquals(PackageNames.DEFAULT_CHANNEL, ChannelHelper.getChannel(app));
        install(PackageNames.ENCODED_1, 1);
        assertEquals(PackageNames.ENCODED_1, ChannelHelper.getChannel(app));
    }

    @Test
    public void gsonWritesNulls() {
        // Gson leaves out null fields by default, so {"x":null} shows that this instance is set to
        // write nulls.
        assertEquals("{\"x\":null}", GsonHolder.getInstance().getGson().toJson(new Holder()));
    }

    static class Holder {
        String x;
    }

    private static void install(String pkg, int versionCode) {
        CheckManagerTest.install(pkg, versionCode, null, false);
    }

    private static void joinLaunchTasks() throws InterruptedException {
        // Joins only the LaunchTask threads alive during the scan. A task started after the scan
        // is not waited for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof LaunchTask) t.join();
        }
    }

    private static String lastEvent() {
        // Throws if nothing was logged under the Analytics tag.
        var logs = ShadowLog.getLogsForTag("Analytics");
        return logs.get(logs.size() - 1).msg;
    }
}
