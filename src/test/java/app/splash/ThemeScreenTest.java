/*
 * Robolectric tests that open TabThemeActivity and check what it shows for the current keyboard:
 * the logo, the splash interstitial, the update banner, the promoted-app mode and, with no
 * keyboard installed, the install screen. Each test first sets up the device with keyboard(),
 * which installs a package and makes it the default input method, and then calls open(), which
 * builds a fresh resumed activity from the intent. Static state is reset before every test, and
 * open() resets the input method state before each build, so one test can open the screen several
 * times with different settings.
 */
package app.splash;

import static app.splash.SplashFragmentTest.idleFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.themestore.activity.TabThemeActivity;
import com.ikeyboard.theme.PolygonLion.R;

import app.keyboard.CheckManagerTest;
import app.keyboard.packages.PackageNames;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The theme screen (ThemeSplashFragment) and, with no keyboard installed, the install screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {
    private static final String PROMO = "{\"list\":[{\"packageName\":\"x.y\",\"title\":\"T\"}]}";
    /**
     * The Robolectric application. shadowOf(ctx) reads the activities it started, and its content
     * resolver holds the secure settings.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SplashFragmentTest.resetStatics();
    }

    /**
     * The activity opened after this call reads the install and the setting. The value "pkg/.Ime"
     * has the package/class form of a default input method, so the screen can take the package
     * from it.
     */
    private void keyboard(String pkg, int versionCode) {
        CheckManagerTest.install(pkg, versionCode, null, false);
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, pkg + "/.Ime");
    }

    /**
     * setClass changes the passed intent and returns it. setup() runs the activity through create,
     * start and resume, so its views exist when this returns.
     */
    private ActivityController<TabThemeActivity> open(Intent intent) throws Exception {
        SplashFragmentTest.resetIme();
        return Robolectric.buildActivity(TabThemeActivity.class, intent.setClass(ctx, TabThemeActivity.class)).setup();
    }

    /**
     * Throws if the id is absent from the layout or is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the store page it opened. */
    private String tap(Activity a, int id) {
        // getNextStartedActivity pops the oldest queued start, so each tap reads the activity its
        // own click started. If the click started nothing, getDataString throws on null.
        a.findViewById(id).performClick();
        return shadowOf(ctx).getNextStartedActivity().getDataString();
    }

    /**
     * Sets only the default input method and installs nothing, so the logo is chosen from the
     * current keyboard alone. It returns the drawable resource id the logo was inflated from.
     */
    private int logo(String ime) throws Exception {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime + "/.Ime");
        ImageView v = open(new Intent()).get().findViewById(R.id.iv_logo);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void logoFollowsCurrentKeyboard() throws Exception {
        keyboard(PackageNames.ENCODED_3, 132701);
        // ENCODED_1 gets its own logo without being installed in this test. The unknown package
        // "x.y" falls back to the pro logo.
        assertEquals(R.drawable.ic_logo_ikey, logo(PackageNames.ENCODED_3));
        assertEquals(R.drawable.ic_logo_kika_without_word, logo(PackageNames.ENCODED_1));
        assertEquals(R.drawable.ic_logo_pro, logo("x.y"));
    }

    @Test
    public void splashInterstitialShownOnce() throws Exception {
        keyboard(PackageNames.ENCODED_3, 132701);
        String unit = ctx.getString(R.string.banner_ad_unit_id_1);
        // Loads through the loader singleton, which is a different AdManager from the imported one
        // whose static state is set below. idleFor(0) runs the queued main-looper work so that
        // this load completes first.
        app.ads.loader.AdManager.getInstance().load(ctx, "splash", unit, null);
        idleFor(0);
        AdManager.state = AdManager.LoadState.LOADED;
        ActivityController<TabThemeActivity> c = open(new Intent().putExtra("ad_id", unit));
        // Showing the ad is checked through the "splash ad_show" message logged under the
        // Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("splash ad_show")));
        idleFor(0);
        assertTrue("another is loaded for the next apply", app.ads.loader.AdManager.getInstance().isLoaded(unit));
        // Two more pause/resume cycles leave the replacement ad loaded, so the interstitial is not
        // shown again on resume.
        c.pause().resume();
        c.pause().resume();
        assertTrue(app.ads.loader.AdManager.getInstance().isLoaded(unit));
    }

    @Test
    public void updateBannerForAnOutdatedKeyboardOpensItsStorePage() throws Exception {
        // Version 132699 counts as outdated, while 132700 below gets no banner, so only versions
        // under 132700 show it.
        keyboard(PackageNames.ENCODED_3, 132699);
        Activity a = open(new Intent()).get();
        idleFor(250);
        assertFalse(text(a, R.id.contentTV).isEmpty());
        assertEquals("market://details?id=" + PackageNames.ENCODED_3, tap(a, R.id.contentTV));

        keyboard(PackageNames.ENCODED_3, 132700);
        a = open(new Intent()).get();
        idleFor(250);
        assertNull("up to date: no banner", a.findViewById(R.id.contentTV));
    }

    @Test
    public void smartCrossModeShowsThePromotedAppAndNoBanner() throws Exception {
        keyboard(PackageNames.ENCODED_3, 132699);
        // The keyboard is outdated, as in the banner test, yet the promotion open type shows the
        // promoted app and no banner.
        Activity a = open(new Intent().putExtra("openType", "SmartCross").putExtra("data", PROMO)).get();
        idleFor(250);
        assertEquals("T", text(a, R.id.tv_description));
        assertNull(a.findViewById(R.id.contentTV));
        assertEquals("market://details?id=x.y", tap(a, R.id.btn_install));
    }

    @Test
    public void installScreenLocalOrSmartCrossPayloadConsumedOnce() throws Exception {
        // No keyboard is installed, so the install screen appears and its button links to the
        // DEFAULT_CHANNEL package.
        Activity a = open(new Intent()).get();
        assertEquals(ctx.getString(R.string.install_description), text(a, R.id.tv_description));
        assertEquals("market://details?id=" + PackageNames.DEFAULT_CHANNEL, tap(a, R.id.btn_install));

        a = open(new Intent().putExtra("data", PROMO)).get();
        assertEquals("T", text(a, R.id.tv_description));
        assertEquals("market://details?id=x.y", tap(a, R.id.btn_install));
        // After showing the payload, the activity replaces the "data" extra with an empty string,
        // so the promotion is read once.
        assertEquals("", a.getIntent().getStringExtra("data"));
    }
}
