package com.bralerix.plugin.keyboard;

import android.content.Context;

import app.keyboard.packages.PackageNames;

/**
 * What the theme needs from each keyboard: the lowest version (version code / 100) that can apply
 * it.
 */
public class KeyboardInfoManager {
    private static KeyboardInfoManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance for the process.
     */
    public static synchronized KeyboardInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeyboardInfoManager();
        }
        return instance;
    }

    /**
     * Never null; a keyboard the theme lists no version for needs version 0.
     */
    public KeyboardInfo getInfo(String packageName) {
        // A new object on every call; nothing is cached.
        KeyboardInfo info = new KeyboardInfo();
        info.appPkgName = packageName;
        // Integer division: a stored version of 4512 gives 45.
        info.version = PackageNames.getVersion(packageName) / 100;
        return info;
    }

    public static class KeyboardInfo {
        public String appPkgName;
        private int version;
        /**
         * 1 is the gravity keyboard; any other type is the LED keyboard.
         */
        private int type;

        public int getVersion() {
            return version;
        }

        public int getType() {
            return type;
        }
    }
}
