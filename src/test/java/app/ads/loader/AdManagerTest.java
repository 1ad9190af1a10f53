/*
 * Tests AdManager's interstitial loading through its callback, on the Robolectric main looper.
 * InterstitialAd.setFilled decides whether a unit gets a fill. Loads finish only when the looper
 * idles, so each test checks which callbacks fired before and after idle(). The static ad cache
 * outlives a single test, so reset clears it and restores fill for all units, both before and
 * after each test.
 */
package app.ads.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bralerix.plugin.manager.App;
import com.google.android.gms.ads.InterstitialAd;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    static final String UNIT = "unit-a";
    final AdManager ads = AdManager.getInstance();

    /**
     * Records callback events in the order they arrive; a failure adds only its message, so the
     * expected lists can mix event names and error strings.
     */
    static class Rec extends AdManager.NoOpCallback {
        final List<String> got = new ArrayList<>();
        Object ad;
        @Override public void onLoading() { got.add("loading"); }
        @Override public void onLoaded(Object a) { got.add("loaded"); ad = a; }
        @Override public void onFailed(String m) { got.add(m); }
    }

    @Before @After
    public void reset() {
        AdManager.adCache.clear();
        InterstitialAd.setFilled(null, true);
    }

    Rec load(String unit) {
        Rec r = new Rec();
        ads.load(App.getInstance(), "test", unit, r);
        return r;
    }

    @Test
    public void loadsCachesAndShowsOnce() {
        Rec first = load(UNIT);
        // A second load of a unit whose first load is still pending gets no callback at all, not
        // even "loading", as the later empty list shows.
        Rec pending = load(UNIT);
        assertEquals(List.of("loading"), first.got);
        assertFalse(ads.isLoaded(UNIT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loading", "loaded"), first.got);
        assertEquals(List.of(), pending.got);
        assertTrue(ads.isLoaded(UNIT));

        // Once the unit is cached, a load answers "loaded" at once, without "loading", and passes
        // the same ad object as the first load.
        Rec cached = load(UNIT);
        assertEquals(List.of("loaded"), cached.got);
        assertSame(first.ad, cached.ad);

        // Showing consumes the ad: the second show returns false and the unit no longer counts as
        // loaded.
        assertTrue(ads.showIfLoaded(UNIT));
        assertFalse(ads.showIfLoaded(UNIT));
        assertFalse(ads.isLoaded(UNIT));
    }

    @Test
    public void failsOnEmptyUnitAndNoFill() {
        // An empty unit id fails at once with the null-argument message, before any "loading"
        // event.
        assertEquals(List.of("context or admob_ad_unit_id is null"), load("").got);
        InterstitialAd.setFilled(UNIT, false);
        Rec r = load(UNIT);
        shadowOf(Looper.getMainLooper()).idle();
        // A no-fill load first reports "loading" and then fails with "errorCode: 3", and it leaves
        // nothing cached to show.
        assertEquals(List.of("loading", "errorCode: 3"), r.got);
        assertFalse(ads.isLoaded(UNIT));
        assertFalse(ads.showIfLoaded(UNIT));
    }
}
