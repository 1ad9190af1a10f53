package app.keyboard.finder;

import app.keyboard.type.KeyboardHandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Class for finding keyboard packages.
 */
public abstract class KeyboardPackageFinder {

    // Context for accessing package manager
    protected Context context;
    
    // List of found packages
    protected final List<String> packages = new LinkedList<>();

    /**
     * Constructor with context parameter.
     *
     * @param context The Android context
     */
    public KeyboardPackageFinder(Context context) {
        // Subclasses read this context for package manager lookups and tolerate it being null.
        this.context = context;
    }

    /**
     * Returns the list of found packages.
     *
     * @return List of package names
     */
    public List<String> getPackages() {
        // The live list is returned, so callers see and can change later additions.
        return packages;
    }

    /**
     * Adds a package to the list if it meets the criteria.
     *
     * @param packageName The name of the package to add
     * @param packageInfo The package information
     */
    public void addPackage(String packageName, PackageInfo packageInfo) {
        // Empty or null names are dropped before the subclass check runs.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (isAllowed(packageName, packageInfo)) {
            // The contains check keeps each package at most once, so the list has no duplicates.
            if (!packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
    }

    /**
     * Clears all packages from the list.
     */
    public void clearPackages() {
        // Clearing locks the list, but addPackage does not, so the lock only orders calls that
        // take it too.
        synchronized (packages) {
            packages.clear();
        }
    }

    /**
     * Checks if a package is allowed based on specific criteria.
     *
     * @param packageName The name of the package to check
     * @param packageInfo The package information
     * @return True if the package is allowed, false otherwise
     */
    public abstract boolean isAllowed(String packageName, PackageInfo packageInfo);

    /**
     * Gets the first package in the list.
     *
     * @return The first package name, or null if the list is empty
     */
    public abstract String getFirstPackage();

    /**
     * Gets the first of the default packages.
     *
     * @return The default package name, or null if there is none
     */
    public abstract String getDefaultPackage();

    /**
     * Gets the version of a specific package.
     *
     * @param packageName The name of the package
     * @return The version code
     */
    public abstract int getVersion(String packageName);

    /**
     * Gets the keyboard type associated with this finder.
     *
     * @return The keyboard type
     */
    public abstract KeyboardHandler getKeyboardType();
}
