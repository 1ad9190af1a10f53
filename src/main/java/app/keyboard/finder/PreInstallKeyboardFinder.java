package app.keyboard.finder;

import app.keyboard.packages.PackageNames;
import app.keyboard.type.KeyboardHandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Class for finding pre-installed keyboard packages.
 * This finder checks for keyboard packages that are pre-installed on the device.
 */
public class PreInstallKeyboardFinder extends KeyboardPackageFinder {

    /**
     * Constructor with context parameter.
     *
     * @param context The Android context
     */
    public PreInstallKeyboardFinder(Context context) {
        // No defaults exist for this finder, so getDefaultPackage always returns null.
        super(context);
    }

    /**
     * Gets the list of found packages.
     * Ensures that the packages list is sorted before returning.
     *
     * @return List of package names
     */
    @Override
    public List<String> getPackages() {
        // Ensure packages are sorted before returning
        Collections.sort(packages);
        // Sorting happens in place on every call, so the stored list order changes too.
        return packages;
    }

    /**
     * Checks if a package is allowed for pre-installed keyboards.
     * The package info is not used.
     *
     * @param packageName The name of the package to check
     * @param packageInfo The package information (may be null)
     * @return True if the package is allowed, false otherwise
     */
    @Override
    public boolean isAllowed(String packageName, PackageInfo packageInfo) {
        // Acceptance depends only on the name; the package info is ignored and may be null.
        return isPreInstalled(packageName) ;
    }

    /**
     * Gets the first package in the list.
     * Sorts the packages list before reading it.
     *
     * @return The first package name, or null if the list is empty
     */
    @Override
    public String getFirstPackage() {
        // Each getPackages call sorts again, so the first element is the alphabetically smallest
        // name.
        if (getPackages() != null && !getPackages().isEmpty()) {
            return getPackages().get(0);
        }
        return null;
    }

    /**
     * Gets the version of a specific package.
     *
     * @param packageName The name of the package
     * @return Always 0
     */
    @Override
    public int getVersion(String packageName) {
        // Versions are not tracked here, so every package reports 0.
        return 0;
    }

    /**
     * Gets the keyboard type associated with this finder.
     *
     * @return The keyboard type
     */
    @Override
    public KeyboardHandler getKeyboardType() {
        return KeyboardHandler.PRE_INSTALL_KEYBOARD;
    }

    /**
     * Checks if a package is pre-installed on the device.
     */
    public boolean isPreInstalled(String packageName) {
        // Null or empty names are never treated as pre-installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // A name matches if it equals a fixed name or fits either name pattern.
        return "com.mediatek.inputmethod.framework".equals(packageName) ||
                "com.guli.inputmethod".equals(packageName) ||
                "com.suinitt.inputmethod".equals(packageName) ||
                isInputMethodVariant(packageName) ||
                isOemInputMethodPackage(packageName);
    }

    /**
     * Checks for a variant of the input method package under another "com." prefix,
     * excluding the first known keyboard package.
     */
    private boolean isInputMethodVariant(String packageName) {
        // The exact name stored in ENCODED_1 is excluded here, so it can only be found by the main
        // finder.
        return !TextUtils.isEmpty(packageName)
                && packageName.startsWith("com.")
                && packageName.endsWith("qisiemoji.inputmethod")
                && !packageName.equals(PackageNames.ENCODED_1);
    }

    @Override
    public String getDefaultPackage() {
        return null;
    }

    /**
     * Checks for an OEM build of the input method package.
     */
    private boolean isOemInputMethodPackage(String packageName) {
        // A prefix match, so any package name extending this prefix also counts.
        return !TextUtils.isEmpty(packageName) && packageName.startsWith("com.kikaoem.qisiemoji.inputmethod");
    }
}
