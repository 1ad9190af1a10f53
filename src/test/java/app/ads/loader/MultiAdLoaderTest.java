/*
 * Tests MultiAdLoader, which requests the splash banner from a primary, a secondary and a tertiary
 * unit and reports at most one result per round to its listener. The tests use the looper clock to
 * show the timing. The primary unit is delivered as soon as it loads, while the secondary is
 * delivered only at the 3000 ms mark. After a delivery, later answers stay silent. The listener
 * writes unit ids, or "failed", into the shared list. Reset clears AdManager's cache and restores
 * fill for all units.
 */
package app.ads.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.bralerix.plugin.manager.App;
import com.google.android.gms.ads.InterstitialAd;
import com.ikeyboard.theme.PolygonLion.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MultiAdLoaderTest {
    final List<String> got = new ArrayList<>();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before @After
    public void reset() {
        AdManager.adCache.clear();
        InterstitialAd.setFilled(null, true);
    }

    static String unit(int res) {
        return App.getInstance().getString(res);
    }

    /**
     * Each call builds a new loader, so one test can run several independent rounds and still
     * inspect or change the returned loader.
     */
    MultiAdLoader start() {
        MultiAdLoader loader = new MultiAdLoader("splash");
        loader.setListener(new MultiAdLoader.BannerLoadListener() {
            @Override public void onLoaded(Object ad, String unitId) { got.add(unitId); }
            @Override public void onFailed(String m) { got.add("failed"); }
        });
        loader.load();
        return loader;
    }

    @Test
    public void deliversPrimaryAtOnce() {
        start();
        looper.idle();
        assertEquals(List.of(unit(R.string.banner_ad_unit_id_1)), got);
        // Five more seconds pass without a second delivery, so the other slots' loads are not
        // reported after the primary.
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(1, got.size());
    }

    @Test
    public void deliversSecondaryAtTimeoutWhenPrimaryUnfilled() {
        InterstitialAd.setFilled(unit(R.string.banner_ad_unit_id_1), false);
        start();
        // Nothing arrives at 2999 ms, and the secondary arrives after exactly one more
        // millisecond, so the fallback point is 3000 ms after load().
        looper.idleFor(Duration.ofMillis(2999));
        assertEquals(List.of(), got);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(List.of(unit(R.string.banner_ad_unit_id_2)), got);
    }

    @Test
    public void lateLoadsAfterADeliveredAdStaySilent() {
        // Every slot answers 4 s after the load started: the primary wins over both others.
        start().startTime -= 4000;
        looper.idle();
        assertEquals(List.of(unit(R.string.banner_ad_unit_id_1)), got);

        // The primary fails late and the secondary loads: the tertiary is not delivered after it.
        got.clear();
        // The cache is cleared so that the second round cannot reuse the primary ad loaded in the
        // first round.
        AdManager.adCache.clear();
        InterstitialAd.setFilled(unit(R.string.banner_ad_unit_id_1), false);
        start().startTime -= 4000;
        looper.idle();
        assertEquals(List.of(unit(R.string.banner_ad_unit_id_2)), got);
    }

    @Test
    public void failsWhenAllUnfilledAndStopsOnDestroy() {
        InterstitialAd.setFilled(null, false);
        MultiAdLoader loader = start();
        // Five seconds covers the 3000 ms mark; with every unit unfilled, the round reports a
        // single "failed".
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("failed"), got);
        loader.load(); // a second round on the same loader reports its own failure
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("failed", "failed"), got);

        got.clear();
        InterstitialAd.setFilled(null, true);
        AdManager.adCache.clear();
        // Destroying right after load silences the round, even though fill is on and all three
        // units would load.
        start().destroy();
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(), got);
    }
}
