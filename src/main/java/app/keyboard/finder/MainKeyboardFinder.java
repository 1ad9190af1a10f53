package app.keyboard.finder;

import app.keyboard.packages.PackageNames;
import app.keyboard.type.KeyboardHandler;

import com.bralerix.plugin.keyboard.KeyboardInfoManager.KeyboardInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Class for finding main keyboard packages.
 * This finder checks for specific keyboard packages that should be used as the main keyboard.
 */
public class MainKeyboardFinder extends KeyboardPackageFinder {

    // List of default packages that are allowed
    private final List<String> defaultPackages = new LinkedList<>();

    /**
     * Constructor with context parameter.
     *
     * @param context The Android context
     */
    public MainKeyboardFinder(Context context) {
        // The list starts from the built-in packages, and updatePackages replaces it.
        super(context);
        
        // Add all allowed keyboard packages to the defaultPackages list
        defaultPackages.clear();
        defaultPackages.add(PackageNames.ENCODED_2);
        defaultPackages.add(PackageNames.ENCODED_1);
        defaultPackages.add(PackageNames.ENCODED_3);
        defaultPackages.add(PackageNames.ENCODED_4);
        defaultPackages.add(PackageNames.ENCODED_5);

        defaultPackages.add(PackageNames.ENCODED_10);
        defaultPackages.add(PackageNames.ENCODED_11);
        defaultPackages.add(PackageNames.ENCODED_12);
        defaultPackages.add(PackageNames.ENCODED_13);
        defaultPackages.add(PackageNames.ENCODED_14);
        defaultPackages.add(PackageNames.ENCODED_15);

    }


    /**
     * Replaces the found packages with the default packages
     * when more than one package was found.
     */
    private void restorePackages() {
        // With no defaults there is nothing to restore, so the found list is kept.
        if (defaultPackages.isEmpty()) {
            return;
        }

        // Zero or one found package is returned as is; two or more are replaced by the whole
        // default list in its order.
        if (packages.isEmpty() || packages.size() == 1) {
            return;
        }

        synchronized (defaultPackages) {
            packages.clear();
            packages.addAll(defaultPackages);
        }
    }

    /**
     * Updates the packages list from keyboard info.
     *
     * @param keyboardInfoList List of keyboard information
     */
    public void updatePackages(List<KeyboardInfo> keyboardInfoList) {
        if (null == keyboardInfoList || keyboardInfoList.isEmpty()) {
            return;
        }
        // Sorting defines the order of defaults, which decides getDefaultPackage and the restored
        // list order.
        Collections.sort(keyboardInfoList, new KeyboardInfoComparator(this));

        // Defaults are replaced only when the input list is non-empty; null entries and empty
        // names are skipped.
        defaultPackages.clear();
        for (KeyboardInfo info : keyboardInfoList) {
            if (null != info && !TextUtils.isEmpty(info.appPkgName)) {
                defaultPackages.add(info.appPkgName);
            }
        }
    }

    /**
     * Checks if a package is allowed.
     *
     * @param packageName       The name of the package to check
     * @param packageInfo The package information
     * @return True if the package is allowed, false otherwise
     */
    @Override
    public boolean isAllowed(String packageName, PackageInfo packageInfo) {
        // Only names in the current defaults are accepted, so updatePackages changes what
        // addPackage keeps.
        return defaultPackages.contains(packageName);
    }

    /**
     * Gets the list of found packages.
     * Restores the default packages first when more than one package was found.
     *
     * @return List of package names
     */
    @Override
    public List<String> getPackages() {
        // Restoring happens on every read, so a second found package turns the result into the
        // full default list.
        synchronized (packages) {
            restorePackages();
            return packages;
        }
    }

    /**
     * Gets the first package in the list.
     *
     * @return The first package name, or null if the list is empty
     */
    @Override
    public String getFirstPackage() {
        if (!packages.isEmpty()) {
            // The emptiness check runs before restoring, but restoring never empties a non-empty
            // list, so get(0) has an element.
            return getPackages().get(0);
        }
        return null;
    }

    /**
     * Gets the version of a specific package.
     *
     * @param packageName The name of the package
     * @return The version code, or -1 if not found
     */
    @Override
    public int getVersion(String packageName) {
        // Packages not in the found list report -1, which separates them from a listed one with
        // version 0.
        return packages.contains(packageName) ? PackageNames.getVersion(packageName) : -1;
    }

    /**
     * Gets the keyboard type associated with this finder.
     *
     * @return The keyboard type
     */
    @Override
    public KeyboardHandler getKeyboardType() {
        return KeyboardHandler.MAIN_KEYBOARD;
    }

    @Override
    public String getDefaultPackage() {
        // Returns the first default, which is the best-ranked entry after updatePackages sorted
        // them.
        if (!defaultPackages.isEmpty()) {
            return defaultPackages.get(0);
        }
        return null;
    }
}
