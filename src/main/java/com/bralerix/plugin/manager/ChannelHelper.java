/*
 * Returns the channel from the CheckManager status for the application, falling back to
 * PackageNames.DEFAULT_CHANNEL when the status is null or its channel is null or empty.
 */
package com.bralerix.plugin.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.keyboard.CheckManager;
import app.keyboard.CheckStatus;
import app.keyboard.packages.PackageNames;

public class ChannelHelper {
    private static final String defaultChannel = PackageNames.DEFAULT_CHANNEL;

    public static String getChannel(Context context) {
        // The cast requires the context's application context to be an Application.
        Application application = (Application) context.getApplicationContext();
        CheckStatus checkStatus = CheckManager.getInstance().getStatus(application);
        if (checkStatus == null) {
            return defaultChannel;
        }
        String channel = checkStatus.getChannel();
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

}
