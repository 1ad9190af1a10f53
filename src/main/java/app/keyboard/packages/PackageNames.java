/*
 * Holds keyboard package names as constants that are Base64-decoded when the class loads, plus a
 * map from some of those names to version codes. MainKeyboardFinder builds its default list from
 * these constants and asks getVersion for versions, and PreInstallKeyboardFinder leaves out
 * ENCODED_1 when matching variants. Static initialisers run in source order, so every constant is
 * decoded before the static block fills the map.
 */
package app.keyboard.packages;

import android.util.Base64;

import java.util.LinkedHashMap;

/**
 * Keyboard package names, stored Base64-encoded in the source
 * and decoded when the class is loaded.
 */
public class PackageNames {

    /**
     * Each constant is decoded once, when the class is first used, so callers compare against the
     * decoded text, never the Base64 form.
     */
    public static final String ENCODED_1 =
            decodeBase64("Y29tLnFpc2llbW9qaS5pbnB1dG1ldGhvZA==");

    public static final String ENCODED_2 =
            decodeBase64("Y29tLmVtb2ppLmNvb2xrZXlib2FyZA==");

    public static final String ENCODED_3 =
            decodeBase64("Y29tLmVtb2ppLmlrZXlib2FyZA==");

    /**
     * Aliases ENCODED_3, so it only works because ENCODED_3 is declared and initialised above it.
     */
    public static final String DEFAULT_CHANNEL = ENCODED_3;

    public static final String ENCODED_4 =
            decodeBase64("Y29tLmlrZXlib2FyZC50aGVtZS5wZXRhbA==");

    /**
     * ENCODED_4 and ENCODED_5 get no map entry below, so getVersion returns 0 for them even though
     * MainKeyboardFinder lists them as defaults.
     */
    public static final String ENCODED_5 =
            decodeBase64("ZW1vamkua2V5Ym9hcmQudGVjbGFkby5GQi5pbnN0YS53aGF0cy5zbmFw");

    public static final String ENCODED_6 =
            decodeBase64("Y29tLmVtb2ppLmtleWJvYXJkLnRoZW1lLmZiLnNuYXAud2hhdHMuYW5pbW9qaS5ob3Q=");

    public static final String ENCODED_7 =
            decodeBase64("bWVycnkuY2hyaXN0bWFzLmtleWJvYXJkLmVtb2ppLmhhcHB5");

    public static final String ENCODED_8 =
            decodeBase64("Y29tLmVtb2ppLmtleWJvYXJkLnBob3RvLmN1c3RvbS50aGVtZS5tZXNzZW5nZXI=");

    public static final String ENCODED_9 =
            decodeBase64("Y29tLnNhZmUua2V5Ym9hcmQuZW1vamkua2V5Ym9hcmQudGhlbWUubWVzc2VuZ2Vy");

    public static final String ENCODED_10 =
            decodeBase64("a2lrYS5lbW9qaS5rZXlib2FyZC50ZWNsYWRvcy5jbGF2aWVy");

    public static final String ENCODED_11 =
            decodeBase64("a2lrYS5lbW9qaS5rZXlib2FyZC50ZWNsYWRvLmNsYXZpZXIudHlwZQ==");

    public static final String ENCODED_12 =
            decodeBase64("a2lrYS5lbW9qaS5rZXlib2FyZC50ZWNsYWRvLmNsYXZpZXIuaW5wdXQ=");

    public static final String ENCODED_13 =
            decodeBase64("a2lrYS5lbW9qaS5rZXlib2FyZC5jbGF2aWVyLmlucHV0");

    public static final String ENCODED_14 =
            decodeBase64("a2lrYS5lbW9qaS5rZXlib2FyZC50ZWNsYWRvLnR5cGU=");

    public static final String ENCODED_15 =
            decodeBase64("a2lrYS5lbW9qaS5rZXlib2FyZC50ZWNsYWRvLmlucHV0");


    // Map of package names and their corresponding version codes
    public static LinkedHashMap<String, Integer> packageVersions = new LinkedHashMap<>();

    // Static initializer to set up version codes
    static {
        // Insertion order is kept by LinkedHashMap, so iteration follows these put calls.
        packageVersions.put(ENCODED_3, 132701);

        packageVersions.put(ENCODED_1, 212401);

        packageVersions.put(ENCODED_2, 30801);

        packageVersions.put(ENCODED_6, 0);
        packageVersions.put(ENCODED_7, 0);
        packageVersions.put(ENCODED_8, 0);
        packageVersions.put(ENCODED_9, 0);
        packageVersions.put(ENCODED_10, 0);
        packageVersions.put(ENCODED_11, 0);
        packageVersions.put(ENCODED_12, 0);
        packageVersions.put(ENCODED_13, 0);
        packageVersions.put(ENCODED_14, 0);
        packageVersions.put(ENCODED_15, 0);

    }

    /**
     * Returns the version code for the given package.
     *
     * @param packageName The package name to check
     * @return The version code or 0 if not found
     */
    public static int getVersion(String packageName) {
        // Checking containsKey first avoids unboxing a null Integer; for example ENCODED_3 gives
        // 132701, while null or an unknown name gives 0.
        return packageVersions.containsKey(packageName) ? packageVersions.get(packageName) : 0;
    }

    /**
     * Helper method to decode base64 strings
     */
    private static String decodeBase64(String encoded) {
        // The decoded bytes become a String through the platform default charset.
        return new String(Base64.decode(encoded, Base64.DEFAULT));
    }
}
