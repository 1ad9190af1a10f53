/*
 * Posts a reminder notification to activate the theme unless a shared-preferences flag says the
 * theme was already activated. Other code sets that flag with setActivated and removes the
 * notification with cancelNotification. Each start of the service checks the flag, posts if needed
 * and then stops at once. Tapping the notification opens the splash screen.
 */
package com.bralerix.plugin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.manager.App;
import com.ikeyboard.theme.PolygonLion.R;

/**
 * Reminds the user to activate the theme until it has been applied.
 */
public class ActiveNotificationService extends Service {
    /**
     * Shared by notify and cancel, so cancelNotification removes exactly the notification this
     * service posts.
     */
    static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "activate_theme";
    private static final String PREFS = "active_notification";
    private static final String KEY_ACTIVATED = "activated";

    public static void setActivated(boolean activated) {
        // apply() writes the flag asynchronously, so a read right after may still see the old
        // value on disk, though not in memory.
        App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ACTIVATED, activated).apply();
    }

    static boolean isActivated(Context context) {
        // Defaults to false, so the reminder is posted until setActivated(true) has run.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVATED, false);
    }

    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isActivated(this)) {
            postNotification();
        }
        // stopSelf(startId) stops only if no newer start request has arrived; START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void postNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android O and later drop notifications that have no channel; creating a channel that
        // already exists leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent open = new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE keeps the pending intent from being altered by other apps.
        builder.setSmallIcon(R.drawable.ic_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.activate_theme))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
