/*
 * Names ad placements; ApplyAdLoader passes an ordinal to look up a unit id.
 */
package app.ads.loader;

public enum AdPlacement {
    Ins_splash,

    // 应用对应apply页面native广告
    Native_Theme_Apply
}
