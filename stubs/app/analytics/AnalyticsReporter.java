// Stand-in for the analytics client (its service is not reachable here): init and each report
// write to the Android log under the tag "Analytics", a report with its params.
package app.analytics;

import android.content.Context;
import android.util.Log;

import app.ads.analytics.Analytics;

public class AnalyticsReporter {
    public static final String TAG = "Analytics";

    public static void init(Context context, String key, String secret) {
        Log.i(TAG, "init " + context.getPackageName() + " key=" + key);
    }

    public static void report(Context context, String category, String action, Analytics.Params params) {
        Log.i(TAG, category + " " + action + (params == null ? "" : " " + params));
    }
}
