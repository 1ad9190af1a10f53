/*
 * Robolectric tests of the activation reminder and of the theme broadcast. A boot broadcast starts
 * ActiveNotificationService, which posts one notification; opening the theme screen with an
 * installed default keyboard clears it, and after setActivated(true) the service posts nothing. A
 * package-added broadcast sends an APPLY_THEME broadcast only to a supported keyboard.
 */
package com.bralerix.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.receiver.BootReceiver;
import com.bralerix.plugin.receiver.LaunchTask;
import com.bralerix.plugin.service.ActiveNotificationService;
import com.bralerix.plugin.themestore.activity.TabThemeActivity;
import com.ikeyboard.theme.PolygonLion.R;

import java.util.List;
import java.util.stream.Collectors;

import app.keyboard.CheckManagerTest;
import app.keyboard.packages.PackageNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The activation reminder (that a first start starts it is AppTest's) and the theme sent to a
 * newly installed keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the service as started and returns what is posted. */
    private List<Notification> run(Intent started) {
        // Builds the service with the given intent, then calls create and startCommand with flags
        // 0 and start id 1. The list returned is everything the NotificationManager holds, not
        // only what this run posted.
        Robolectric.buildService(ActiveNotificationService.class, started).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void install(String pkg) {
        // Version 1 is enough for these tests.
        CheckManagerTest.install(pkg, 1, null, false);
    }

    @Test
    public void bootPostsReminderUntilThemeScreenOrActivation() throws Exception {
        // Waits for the LaunchTask threads from the app's own start. The empty loop then pops each
        // service they started, so the later getNextStartedService returns the one started by the
        // boot broadcast.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof LaunchTask) t.join();
        }
        while (shadowOf(app).getNextStartedService() != null) { }
        // the app's start turned the boot receiver on
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
        // sendBroadcast only queues the broadcast. Idling the main looper delivers it to the boot
        // receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ActiveNotificationService.class.getName(), started.getComponent().getClassName());

        List<Notification> posted = run(started);
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.activate_theme), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's saved intent shows that tapping the reminder opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        install(PackageNames.ENCODED_3);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, PackageNames.ENCODED_3 + "/.Ime");
        Robolectric.buildActivity(TabThemeActivity.class, new Intent(app, TabThemeActivity.class)).setup();
        // Opening the theme screen with an installed default keyboard leaves zero notifications,
        // so that screen cancels the reminder.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        ActiveNotificationService.setActivated(true);
        // run returns everything posted so far, so an empty list means the reminder is gone and
        // was not posted again.
        assertTrue(run(started).isEmpty());
    }

    @Test
    public void installedSupportedKeyboardGetsTheThemeWithToast() {
        install(PackageNames.ENCODED_1);
        install("x.y");
        // Both packages are installed, but "x.y" is not a supported keyboard, so its broadcast
        // must send nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.y")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PackageNames.ENCODED_1)));
        shadowOf(Looper.getMainLooper()).idle();
        // Counts every broadcast sent so far whose action ends in ".action.APPLY_THEME", whatever
        // its package prefix.
        List<Intent> sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getAction().endsWith(".action.APPLY_THEME")).collect(Collectors.toList());
        assertEquals("only to the supported keyboard", 1, sent.size());
        assertEquals(PackageNames.ENCODED_1 + ".action.APPLY_THEME", sent.get(0).getAction());
        assertTrue(sent.get(0).getBooleanExtra("show_toast", false));
    }
}
