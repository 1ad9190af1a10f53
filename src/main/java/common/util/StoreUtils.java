package common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.plugin.manager.App;

public class StoreUtils {

    /**
     * Opens the store page of the package in a new task; without a context the application's is
     * used.
     */
    public static void openMarket(String packageName, Context context) {
        // The package name is not encoded; a null name gives the id "null".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the context may be the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (context != null ? context : App.getInstance()).startActivity(intent);
    }
}
