/*
 * Registered at runtime for package-added broadcasts. For each one it reruns the keyboard check,
 * and when the new package is the chosen keyboard it shows the apply-theme toast through the
 * dispatcher.
 */
package com.bralerix.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.keyboard.CheckManager;
import app.keyboard.dispatch.KeyboardDispatcher;

/**
 * When a keyboard this theme supports is installed, sends it the theme.
 */
public class PackageInstallReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI; a filter without this scheme would match none
        // of them.
        filter.addDataScheme("package");
        context.registerReceiver(new PackageInstallReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The added package's name is the scheme-specific part of that URI.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (packageName != null && packageName.equals(CheckManager.getInstance().getStatus(context).getChannel())) {
            KeyboardDispatcher.showToast(context, packageName + CheckManager.APPLY_THEME_SUFFIX);
        }
    }
}
