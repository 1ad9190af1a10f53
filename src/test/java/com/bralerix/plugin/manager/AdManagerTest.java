/*
 * Tests the plugin's AdManager, its static load state, and the separate loader singleton that
 * caches the banner ad. reset() runs before and after each test and gives a fresh singleton,
 * UNDEFINED state, fill on for every unit and no cached banner. The tests cover the ad unit for
 * each placement, the rule that only every second toggle loads, and the case where no network
 * loads nothing.
 */
package com.bralerix.plugin.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import app.ads.loader.AdPlacement;
import com.bralerix.plugin.manager.AdManager.LoadState;
import com.google.android.gms.ads.InterstitialAd;
import com.ikeyboard.theme.PolygonLion.R;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    final Context ctx = App.getInstance();
    final String banner = ctx.getString(R.string.banner_ad_unit_id);
    /**
     * The loader singleton, shared with the plugin AdManager, which reports the banner as loaded
     * through it.
     */
    final app.ads.loader.AdManager loader = app.ads.loader.AdManager.getInstance();

    @Before @After
    public void reset() throws Exception {
        // A fresh instance: not toggled, and bound to this test's App.
        Field f = AdManager.class.getDeclaredField("instance");
        // Clearing the private static instance makes the next getInstance build a new one, bound
        // to this test's App.
        f.setAccessible(true);
        f.set(null, null);
        AdManager.state = LoadState.UNDEFINED;
        // A null unit turns fill on for all units and clears any per-unit no-fill.
        InterstitialAd.setFilled(null, true);
        // Delivers pending loads first, so a banner still loading completes and is then dropped by
        // showIfLoaded.
        shadowOf(Looper.getMainLooper()).idle();
        loader.showIfLoaded(banner); // drop a cached banner ad
    }

    @Test
    public void everySecondToggleLoadsTheBanner() {
        AdManager ads = AdManager.getInstance();
        assertEquals(banner, ads.getAdUnitId(AdPlacement.Ins_splash.ordinal()));
        assertEquals(ctx.getString(R.string.admob_native_id_theme_apply),
                ads.getAdUnitId(AdPlacement.Native_Theme_Apply.ordinal()));

        // The first toggle leaves the state UNDEFINED. The second sets LOADING, which stays until
        // the main looper delivers the load.
        ads.toggle();
        assertEquals(LoadState.UNDEFINED, AdManager.state);
        ads.toggle();
        assertEquals(LoadState.LOADING, AdManager.state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadState.LOADED, AdManager.state);
        assertTrue(ads.isLoaded());
        assertTrue(loader.isLoaded(banner));
    }

    @Test
    public void offlineLoadsNothing() {
        // With a null active network the device is offline, so two toggles and an idle leave the
        // state UNDEFINED and no banner is cached.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        AdManager ads = AdManager.getInstance();
        ads.toggle();
        ads.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadState.UNDEFINED, AdManager.state);
        assertFalse(loader.isLoaded(banner));
    }
}
