/*
 * Lazily created singleton that allows ad loads only when a config flag is set and the network is
 * connected, and records the outcome in the static state field. toggle starts a load on every
 * second call, and only when no load is running or finished. loadAd resets state, reads the banner
 * unit id from string resources and passes an AdLoadCallback that moves state to LOADING, LOADED
 * or FAILED. getAdUnitId resolves the resource names that registerIds maps to placement ordinals.
 */
package com.bralerix.plugin.manager;

import common.util.NetworkUtils;
import app.util.ResourceUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.ads.config.AdConfig;
import app.ads.loader.AdPlacement;

public class AdManager {
    private static AdManager instance;
    public static SparseArray<String> bannerIds = new SparseArray<>();

    public static LoadState state = LoadState.UNDEFINED;

    private boolean toggled = false;
    private Context context;

    private AdManager() {
        // App.getInstance is read here, so the first getInstance call must come after App.onCreate
        // has set the application instance.
        context = App.getInstance();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private boolean canShowAd() {
        return isEnabled() && NetworkUtils.isConnected(context);
    }

    private boolean isEnabled() {
        return AdConfig.adsEnabled;
    }

    private void loadAd() {
        resetState();
        if (canShowAd() && isValidId(AdPlacement.Ins_splash.ordinal())) {
            final String id = ResourceUtils.getString(App.getInstance(), "banner_ad_unit_id");
            if (!TextUtils.isEmpty(id)) {
                app.ads.loader.AdManager.getInstance().load(App.getInstance(), "apply", id, new AdLoadCallback(this));
            }
        }
    }

    private void resetState() {
        state = LoadState.UNDEFINED;
    }

    public void registerIds() {
        bannerIds.put(AdPlacement.Ins_splash.ordinal(), "banner_ad_unit_id");
        bannerIds.put(AdPlacement.Native_Theme_Apply.ordinal(), "admob_native_id_theme_apply");
    }

    public boolean isLoaded() {
        return state == LoadState.LOADED;
    }

    // Only every second call starts a load.
    public void toggle() {
        if (!toggled) {
            toggled = true;
            return;
        }

        toggled = false;
        // UNDEFINED, FAILED and SHOWED allow a new load, while LOADING and LOADED block it, so a
        // running or completed load is not repeated.
        if (state != LoadState.LOADING && state != LoadState.LOADED) {
            loadAd();
        }
    }

    private boolean isValidId(int placementId) {
        return placementId >= 0 && placementId < AdPlacement.values().length;
    }

    public static String resolveAdUnit(String key) {
        // A null or empty key yields null without touching resources, as when bannerIds.get
        // returns null for an unregistered id.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Context context = AdManager.getInstance().context;
        return ResourceUtils.getString(context, key);
    }

    public String getAdUnitId(int id) {
        return resolveAdUnit(bannerIds.get(id));
    }

    public enum LoadState {
        UNDEFINED,
        LOADING,
        LOADED,
        SHOWED,
        FAILED
    }
}
