package com.bralerix.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralerix.plugin.service.ActiveNotificationService;

/**
 * After boot, starts the activation reminder again. Declared in the manifest, off until the app has
 * started once.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Enables the manifest receiver; the setting persists, and DONT_KILL_APP keeps the running
     * process alive.
     */
    public static void register(Context context) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, BootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The service itself skips the reminder once the theme is activated.
            context.startService(new Intent(context, ActiveNotificationService.class));
        }
    }
}
