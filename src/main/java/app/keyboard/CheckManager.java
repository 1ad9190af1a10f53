/*
 * Scans the installed packages with three keyboard finders and turns the result into a
 * CheckStatus. init must run before getStatus, because getStatus uses the finders that init
 * creates. Each call clears the finders, offers every installed package to each of them, then
 * walks them in priority order against the current input method.
 */
package app.keyboard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import app.keyboard.finder.KeyboardPackageFinder;
import app.keyboard.finder.MainKeyboardFinder;
import app.keyboard.finder.PreInstallKeyboardFinder;
import app.keyboard.finder.ThemeKeyboardFinder;
import ime.sdk.ImeManager;

/**
 * Finds which supported keyboard is installed and how the theme is applied to it.
 */
public class CheckManager {
    /**
     * Appended to a keyboard package to form its apply-theme action, e.g. "pkg" becomes
     * "pkg.action.APPLY_THEME".
     */
    public static final String APPLY_THEME_SUFFIX = ".action.APPLY_THEME";

    private static final CheckManager instance = new CheckManager();

    private ThemeKeyboardFinder themeFinder;
    private MainKeyboardFinder mainFinder;
    private PreInstallKeyboardFinder preInstallFinder;

    public static CheckManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        themeFinder = new ThemeKeyboardFinder(context);
        mainFinder = new MainKeyboardFinder(context);
        preInstallFinder = new PreInstallKeyboardFinder(context);
    }

    /**
     * A theme keyboard comes first, then a main keyboard, then a pre-installed one; of the keyboards
     * a finder found, the one in use is chosen.
     */
    public CheckStatus getStatus(Context context) {
        // The array order is the priority: the first finder that holds any package decides the
        // status.
        KeyboardPackageFinder[] finders = {themeFinder, mainFinder, preInstallFinder};
        for (KeyboardPackageFinder finder : finders) {
            // Cleared on each call so that packages found by an earlier call, and since removed,
            // are not counted again.
            finder.clearPackages();
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            for (KeyboardPackageFinder finder : finders) {
                finder.addPackage(info.packageName, info);
            }
        }
        // Returns "" when no input method is set, which matches no package in the check below.
        String current = ImeManager.getCurrentPackage(context);
        for (KeyboardPackageFinder finder : finders) {
            String pkg = finder.getFirstPackage();
            if (pkg == null) {
                continue;
            }
            // A theme keyboard gives type 2 whether or not it is the current input method.
            if (finder == themeFinder) {
                return new CheckStatus(2, finder.getKeyboardType(), pkg + APPLY_THEME_SUFFIX, pkg);
            }
            if (finder.getPackages().contains(current)) {
                return new CheckStatus(4, finder.getKeyboardType(), current + APPLY_THEME_SUFFIX, current);
            }
            // A supported keyboard is installed but not in use: type 3 points at the input-method
            // settings so the user can switch.
            return new CheckStatus(3, finder.getKeyboardType(), Settings.ACTION_INPUT_METHOD_SETTINGS, pkg);
        }
        // No finder matched any package: type 1, with null handler, action and package.
        return new CheckStatus(1, null, null, null);
    }
}
