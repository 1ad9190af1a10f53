package com.bralerix.plugin.receiver;

import android.content.Context;
import android.content.Intent;

import com.bralerix.plugin.service.ActiveNotificationService;

/**
 * Runs once on the very first start: starts the activation reminder.
 */
public class LaunchTask extends Thread {
    private final Context context;

    public LaunchTask(Context context) {
        // The application context, so no activity is held by the thread.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        // The service decides whether to post.
        context.startService(new Intent(context, ActiveNotificationService.class));
    }
}
