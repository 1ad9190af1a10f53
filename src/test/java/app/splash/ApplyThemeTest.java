/*
 * Drives the theme screen's install button under Robolectric. The test installs fake keyboards,
 * each with a launcher activity and optionally set as the default input method. It then builds the
 * screen, taps the button and inspects the broadcasts, started activities, dialogs and the
 * fragment's private launchState. PickerShadow replaces the input method picker with a call
 * counter. Before each test, ImeManager's lastPackage and that counter are reset, since both
 * outlive a test. applyByStatusType adds and removes packages between taps so that one screen
 * steps through several status types.
 */
package app.splash;

import static app.keyboard.CheckManagerTest.install;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import app.keyboard.packages.PackageNames;
import com.bralerix.plugin.themestore.activity.TabThemeActivity;
import com.ikeyboard.theme.PolygonLion.R;
import ime.sdk.ImeManager;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApplyThemeTest.PickerShadow.class)
public class ApplyThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<TabThemeActivity> screen;
    private ThemeSplashFragment fragment;

    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * The counter is static because Robolectric creates the shadow instance, so the test reads
         * it through the class and resets it before each test.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    @Before
    public void resetStatics() throws Exception {
        Field last = ImeManager.class.getDeclaredField("lastPackage");
        last.setAccessible(true);
        last.set(ImeManager.getInstance(), null);
        PickerShadow.shown = 0;
    }

    /**
     * The launcher activity gives the package something that can be started, and the test later
     * checks that its package is the one started after applying.
     */
    private void keyboard(String pkg, int versionCode, boolean current) {
        install(pkg, versionCode, null, false);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        if (current) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, pkg + "/.Ime");
        }
    }

    private void openAndTap() {
        screen = Robolectric.buildActivity(TabThemeActivity.class, new Intent(app, TabThemeActivity.class)).setup();
        // The theme fragment is looked up in android.R.id.content, the container the activity uses
        // for it.
        fragment = (ThemeSplashFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        tap();
    }

    private void tap() {
        screen.get().findViewById(R.id.btn_install).performClick();
    }

    /**
     * launchState is private, so it is read through reflection.
     */
    private int launchState() throws Exception {
        Field state = ThemeSplashFragment.class.getDeclaredField("launchState");
        state.setAccessible(true);
        return state.getInt(fragment);
    }

    /**
     * Each call returns the next started intent not yet read, so consecutive calls move through
     * the starts in order.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void applyToKeyboardInUseSendsThemeOpensItAndWaits() throws Exception {
        // Version 212401 matches the version that PackageNames lists for ENCODED_1, so no update
        // dialog comes before applying.
        keyboard(PackageNames.ENCODED_1, 212401, true);
        openAndTap();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent theme = sent.get(sent.size() - 1);
        assertEquals(PackageNames.ENCODED_1 + ".action.APPLY_THEME", theme.getAction());
        assertEquals(app.getPackageName(), theme.getStringExtra("themepackname"));
        assertEquals(app.getString(R.string.app_name), theme.getStringExtra("themename"));
        // Here show_toast is false, unlike the broadcast from KeyboardDispatcher.showToast.
        assertFalse(theme.getBooleanExtra("show_toast", true));
        assertEquals(PackageNames.ENCODED_1, started().getComponent().getPackageName());
        assertTrue(app.getSharedPreferences("active_notification", Context.MODE_PRIVATE).getBoolean("activated", false));
        // The tap leaves launchState at 144, and a pause and resume of the screen moves it to 146.
        assertEquals(144, launchState());
        screen.pause().resume();
        assertEquals(146, launchState());
    }

    @Test
    public void applyByStatusType() throws Exception {
        keyboard(PackageNames.ENCODED_1, 212401, false);
        openAndTap();
        // An installed keyboard that is not current sends the user to the input method settings.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started().getAction());
        shadowOf(app.getPackageManager()).removePackage(PackageNames.ENCODED_1);
        keyboard("com.guli.inputmethod", 1, false);
        tap();
        // With only a pre-installed keyboard left, not current, the tap opens the input method
        // picker instead of an activity.
        assertEquals(1, PickerShadow.shown);
        install(app.getPackageName(), 148, "cafe", false);
        // The theme keyboard carries the meta-data and the same signature as this app, so the tap
        // starts its apply-theme action.
        install("a.theme.keyboard", 1, "cafe", true);
        tap();
        assertEquals("a.theme.keyboard.action.APPLY_THEME", started().getAction());
        shadowOf(app.getPackageManager()).removePackage("a.theme.keyboard");
        shadowOf(app.getPackageManager()).removePackage("com.guli.inputmethod");
        tap();
        // With no usable keyboard left, the tap opens the store page of DEFAULT_CHANNEL, and
        // launchState stays 0.
        assertEquals("market://details?id=" + PackageNames.DEFAULT_CHANNEL, started().getDataString());
        assertEquals(0, launchState());
    }

    @Test
    public void outdatedKeyboardAsksFirst() {
        // Version 100000 for ENCODED_3 counts as outdated, so a dialog is shown and nothing is
        // started until it is answered.
        keyboard(PackageNames.ENCODED_3, 100000, true);
        openAndTap();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(started());
        // Update closes the dialog and opens the store page of the outdated keyboard.
        dialog.findViewById(R.id.updateBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + PackageNames.ENCODED_3, started().getDataString());
        tap();
        dialog = ShadowDialog.getLatestDialog();
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        // Apply anyway closes the dialog, sends exactly one broadcast and opens the keyboard app.
        dialog.findViewById(R.id.applyAnywayBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(broadcasts + 1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(PackageNames.ENCODED_3, started().getComponent().getPackageName());
    }
}
