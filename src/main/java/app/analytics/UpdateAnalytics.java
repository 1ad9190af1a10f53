/*
 * Builds analytics events for the outdated-keyboard guide. Each public method fixes the action
 * name and hands off to one private helper, which packs the source and package name into params
 * and reports them under the caller's category through the application instance.
 */
package app.analytics;

import app.ads.analytics.Analytics;

import com.bralerix.plugin.manager.App;

/**
 * Events of the outdated keyboard guide: the banner or dialog shown, its update button, and
 * applying anyway.
 */
public class UpdateAnalytics {

    public static void logShow(String category, String from, String packageName) {
        log(category, "show", from, packageName);
    }

    public static void logUpdateClick(String category, String from, String packageName) {
        log(category, "update_click", from, packageName);
    }

    public static void logApplyAnyway(String category, String packageName) {
        log(category, "apply_anyway", "popup", packageName);
    }

    /**
     * Every event carries the same two params, "from" and "pkg", so reports differ only by
     * category and action.
     */
    private static void log(String category, String action, String from, String packageName) {
        Analytics.Params params = new Analytics.Params();
        params.put("from", from);
        params.put("pkg", packageName);
        AnalyticsReporter.report(App.getInstance(), category, action, params);
    }
}
