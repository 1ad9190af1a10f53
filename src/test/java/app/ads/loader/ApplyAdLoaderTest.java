/*
 * Tests ApplyAdLoader, a singleton that loads several native ad units through AdManager and hands
 * out loaded unit ids through consumeApplyType. The loader's applyTypes and AdManager's cache both
 * persist across tests. The reset hook therefore drains the looper and then clears both, before
 * and after each test.
 */
package app.ads.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bralerix.plugin.manager.App;
import com.google.android.gms.ads.InterstitialAd;
import com.ikeyboard.theme.PolygonLion.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApplyAdLoaderTest {
    final ApplyAdLoader loader = ApplyAdLoader.getInstance();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before @After
    public void reset() {
        // Idling first lets loads queued by an earlier test finish before the clear; otherwise
        // they would land in the next test's lists.
        looper.idle();
        AdManager.adCache.clear();
        loader.applyTypes.clear();
        InterstitialAd.setFilled(null, true);
    }

    static String unit(int res) {
        return App.getInstance().getString(res);
    }

    @Test
    public void consumesEachLoadedUnitOnceByPriority() {
        // With every unit filled, ids come out in the fixed order apply_1, apply_2, then the
        // placement unit; each comes out once, and null follows.
        loader.start();
        looper.idle();
        assertEquals(unit(R.string.admob_native_id_theme_apply_1), loader.consumeApplyType());
        assertEquals(unit(R.string.admob_native_id_theme_apply_2), loader.consumeApplyType());
        assertEquals(unit(R.string.admob_native_id_theme_apply), loader.consumeApplyType());
        assertNull(loader.consumeApplyType());
    }

    @Test
    public void fallsBackToPlacementUnitAfterThreeFailures() {
        String placement = unit(R.string.admob_native_id_theme_apply);
        InterstitialAd.setFilled(null, false);
        loader.start();
        // Each runOneTask runs one queued load, and all three fail with no fill; after the third,
        // the fallback request for the placement unit is queued but has not run yet.
        for (int i = 0; i < 3; i++) looper.runOneTask();
        assertFalse(looper.isIdle()); // the fallback request is pending
        // Fill is turned back on before the fallback runs, so only the placement unit loads and it
        // is the one id handed out.
        InterstitialAd.setFilled(null, true);
        looper.idle();
        assertTrue(AdManager.getInstance().isLoaded(placement));
        assertEquals(placement, loader.consumeApplyType());
        assertNull(loader.consumeApplyType());
    }
}
