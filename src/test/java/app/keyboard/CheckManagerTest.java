/*
 * Tests how CheckManager derives a status from installed packages and the current default input
 * method, and tests the rules of the main and pre-installed keyboard finders. install registers a
 * fake package with Robolectric's package manager. It can add the theme meta-data key and a single
 * signature, and ApplyThemeTest reuses it, which is why it is public and static. Installs
 * accumulate within a test, so each assertion builds on the packages installed before it. The
 * types seen here are 1 when only this app is installed, 3 for a keyboard that is installed but
 * not current, 4 for the current keyboard and 2 for a signed theme keyboard.
 */
package app.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import app.keyboard.finder.MainKeyboardFinder;
import app.keyboard.finder.PreInstallKeyboardFinder;
import app.keyboard.packages.PackageNames;
import app.keyboard.type.KeyboardHandler;
import com.bralerix.plugin.keyboard.KeyboardInfoManager.KeyboardInfo;
import com.bralerix.plugin.manager.GsonHolder;
import com.google.gson.reflect.TypeToken;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String SUFFIX = ".action.APPLY_THEME";
    private static final String PRE = "com.mediatek.inputmethod.framework";

    /**
     * The signature string goes straight into a Signature, so two packages match when they were
     * given the same string; a null signature leaves the package without signatures.
     */
    public static PackageInfo install(String pkg, int versionCode, String signature, boolean themeMeta) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (themeMeta) {
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putString("com.kikatech.theme.theme_keyboard.meta", "1");
        }
        if (signature != null) {
            info.signatures = new Signature[] {new Signature(signature)};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    private void assertStatus(int type, KeyboardHandler kind, String action, String channel) {
        CheckStatus s = CheckManager.getInstance().getStatus(app);
        assertEquals(type, s.getType());
        assertEquals(kind, s.getKeyboardType());
        assertEquals(action, s.getAction());
        assertEquals(channel, s.getChannel());
    }

    @Test
    public void statusTypeFollowsInstalledAndCurrentKeyboard() {
        // This app is installed with signature "cafe", the value a theme keyboard must share to be
        // accepted later.
        install(app.getPackageName(), 148, "cafe", false);
        assertStatus(1, null, null, null);
        install(PRE, 1, null, false);
        // An installed but inactive keyboard gives type 3, whose action opens the system input
        // method settings.
        assertStatus(3, KeyboardHandler.PRE_INSTALL_KEYBOARD, Settings.ACTION_INPUT_METHOD_SETTINGS, PRE);
        // The default input method is written as "package/class"; once its package is the
        // pre-installed one, the status becomes 4 and the action is that package plus the
        // apply-theme suffix.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, PRE + "/.Ime");
        assertStatus(4, KeyboardHandler.PRE_INSTALL_KEYBOARD, PRE + SUFFIX, PRE);
        // a main keyboard comes before a pre-installed one
        install(PackageNames.ENCODED_1, 1, null, false);
        assertStatus(3, KeyboardHandler.MAIN_KEYBOARD, Settings.ACTION_INPUT_METHOD_SETTINGS, PackageNames.ENCODED_1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, PackageNames.ENCODED_1 + "/.Ime");
        assertStatus(4, KeyboardHandler.MAIN_KEYBOARD, PackageNames.ENCODED_1 + SUFFIX, PackageNames.ENCODED_1);
        // of two main keyboards found, the one in use is chosen
        install(PackageNames.ENCODED_3, 1, null, false);
        assertStatus(4, KeyboardHandler.MAIN_KEYBOARD, PackageNames.ENCODED_1 + SUFFIX, PackageNames.ENCODED_1);
        // a theme keyboard needs the meta-data and this app's signature, and then comes first
        install("other.signed", 1, "beef", true);
        install("other.nometa", 1, "cafe", false);
        assertEquals(4, CheckManager.getInstance().getStatus(app).getType());
        install("a.theme.keyboard", 1, "cafe", true);
        assertStatus(2, KeyboardHandler.THEME_KEYBOARD, "a.theme.keyboard" + SUFFIX, "a.theme.keyboard");
    }

    @Test
    public void finderRules() {
        MainKeyboardFinder main = new MainKeyboardFinder(app);
        // A package outside the known list is ignored, while a listed one is kept, as the
        // single-item list shows.
        main.addPackage("not.listed", null);
        main.addPackage(PackageNames.ENCODED_3, null);
        assertEquals(Arrays.asList(PackageNames.ENCODED_3), main.getPackages());
        main.addPackage(PackageNames.ENCODED_1, null);
        // two found: the whole default list comes back, in its order
        assertEquals(11, main.getPackages().size());
        // The first package is ENCODED_2, the head of the default list, even though it was never
        // added.
        assertEquals(PackageNames.ENCODED_2, main.getFirstPackage());
        // a parsed list: the higher version leads, and a null entry is sorted last and skipped
        List<KeyboardInfo> parsed = GsonHolder.getInstance().getGson().fromJson(
                "[{\"appPkgName\":\"keyboard.low\",\"version\":2},null,{\"appPkgName\":\"keyboard.high\",\"version\":9}]",
                new TypeToken<List<KeyboardInfo>>() {}.getType());
        main.updatePackages(parsed);
        assertEquals("keyboard.high", main.getDefaultPackage());
        // After the update, a package that is in the parsed list is allowed, even though it is not
        // the default package.
        assertTrue(main.isAllowed("keyboard.low", null));

        PreInstallKeyboardFinder pre = new PreInstallKeyboardFinder(app);
        // Together these cases show that matching depends on the whole name: the same
        // qisiemoji.inputmethod ending passes under "com." but not under "org.", and null gives
        // false instead of throwing.
        assertTrue(pre.isPreInstalled("com.guli.inputmethod"));
        assertTrue(pre.isPreInstalled("com.vendor.qisiemoji.inputmethod"));
        assertTrue(pre.isPreInstalled("com.kikaoem.qisiemoji.inputmethod.lite"));
        assertFalse(pre.isPreInstalled(PackageNames.ENCODED_1));
        assertFalse(pre.isPreInstalled("org.vendor.qisiemoji.inputmethod"));
        assertFalse(pre.isPreInstalled(null));
        pre.addPackage("com.suinitt.inputmethod", null);
        pre.addPackage(PRE, null);
        // PRE comes first although it was added second, so the first package does not follow the
        // order in which packages were added.
        assertEquals(PRE, pre.getFirstPackage());
    }
}
