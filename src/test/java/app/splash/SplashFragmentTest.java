/*
 * Tests how SplashActivity leads to the theme screen under different ad results, with the network
 * off and after a home key press. Before each test, the static ad and input method state is reset;
 * the helpers are static so that other tests can call them. Time advances through idleFor in small
 * steps. next() pops started intents one at a time, so a second open would show up as a non-null
 * result.
 */
package app.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.themestore.activity.TabThemeActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.ikeyboard.theme.PolygonLion.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import ime.sdk.ImeManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears the ad and input-method statics that survive between tests, and keeps the screens'
     * endless animations from moving the clock on while the looper idles.
     */
    static void resetStatics() throws Exception {
        ShadowChoreographer.setPaused(true);
        // This AdManager is the plugin manager's class; the loader AdManager, whose cache is
        // cleared next, is a different class.
        AdManager.state = AdManager.LoadState.UNDEFINED;
        InterstitialAd.setFilled(null, true);
        // The loader's adCache is reached by reflection here, while the tests in its own package
        // use it directly.
        Field cache = app.ads.loader.AdManager.class.getDeclaredField("adCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        resetIme();
    }

    /** Forgets the input method seen last, so that the next screen does not see it change. */
    static void resetIme() throws Exception {
        Field last = ImeManager.class.getDeclaredField("lastPackage");
        last.setAccessible(true);
        last.set(ImeManager.getInstance(), null);
    }

    /** Lets ms pass in 10 ms steps, so that self-rescheduling tasks keep running. */
    static void idleFor(long ms) {
        // The do-while always runs at least one step, so idleFor(0) still runs tasks due now. For
        // ms = 25, the steps are 10, 10 and 5, and ms ends at -5.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms)));
            ms -= 10;
        } while (ms > 0);
    }

    @Before
    public void setUp() throws Exception {
        resetStatics();
    }

    private SplashActivity launch(Intent extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class).putExtras(extras);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loadedAdOpensThemeScreenWithItsId() {
        SplashActivity a = launch(new Intent());
        // The primary ad loads at once, so idling for 0 ms already opens the theme screen with
        // that unit as "ad_id".
        idleFor(0);
        Intent i = next(a);
        assertEquals(TabThemeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(app.getString(R.string.banner_ad_unit_id_1), i.getStringExtra("ad_id"));
        assertFalse(i.hasExtra("skip_splash"));
        assertTrue(a.isFinishing());
        // 8000 ms is past the seven-second no-fill point, and no second start appears.
        idleFor(8000);
        assertNull("the timeout must not open it a second time", next(a));
    }

    @Test
    public void adBroadcastAndLoaderSuccessOpenThemeScreenOnce() {
        InterstitialAd.setFilled(app.getString(R.string.banner_ad_unit_id_1), false);
        SplashActivity a = launch(new Intent());
        // The broadcast arrives while the primary unit is unfilled, and the secondary ad then
        // loads at 3000 ms; together they open the screen only once.
        LocalBroadcastManager.getInstance(a).sendBroadcastSync(new Intent("ad_loaded"));
        idleFor(3000); // the loader then delivers the secondary ad at its timeout
        assertNotNull(next(a));
        assertNull(next(a));
    }

    @Test
    public void noFillOpensAfterSevenSecondsForwardingSmartCrossExtras() {
        InterstitialAd.setFilled(null, false);
        SplashActivity a = launch(new Intent().putExtra("data", "{}").putExtra("openType", "push")
                .putExtra("showAlert", false));
        // At 6990 ms nothing has opened, while the progress shows 99% and the last status text; 10
        // ms later, at 7000 ms, the screen opens.
        idleFor(6990);
        assertNull(next(a));
        assertEquals("99%", ((TextView) a.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(app.getString(R.string.check_progress_3),
                ((TextView) a.findViewById(R.id.tv_status)).getText().toString());
        idleFor(10);
        Intent i = next(a);
        assertEquals(TabThemeActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("skip_splash", false));
        assertFalse(i.hasExtra("ad_id"));
        // openType arrives as "SmartCross" rather than the "push" passed in, while data and
        // showAlert are passed through as given.
        assertEquals("SmartCross", i.getStringExtra("openType"));
        assertEquals("{}", i.getStringExtra("data"));
        assertFalse(i.getBooleanExtra("showAlert", true));
    }

    @Test
    public void offlineShowsToastAndOpensAfterThreeSeconds() {
        // With no active network, a toast appears at launch and the screen opens after 3000 ms
        // with skip_splash.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity a = launch(new Intent());
        assertEquals(app.getString(R.string.out_of_network), ShadowToast.getTextOfLatestToast());
        idleFor(2990);
        assertNull(next(a));
        idleFor(10);
        assertTrue(next(a).getBooleanExtra("skip_splash", false));
    }

    @Test
    public void homeKeyKeepsThemeScreenClosed() {
        InterstitialAd.setFilled(null, false);
        SplashActivity a = launch(new Intent());
        // After a home key press, the theme screen stays closed even past the 7000 ms no-fill
        // point.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idleFor(8000);
        assertNull(next(a));
    }
}
