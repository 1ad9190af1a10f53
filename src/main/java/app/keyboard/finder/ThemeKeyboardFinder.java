package app.keyboard.finder;

import app.keyboard.type.KeyboardHandler;

import common.util.PackageUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

/**
 * Class for finding theme keyboard packages.
 */
public class ThemeKeyboardFinder extends KeyboardPackageFinder {

    /**
     * An empty value means the own signature hash has not been computed yet.
     */
    private String signature = "";
    /**
     * Cached after the first successful lookup of this app's own package.
     */
    private PackageInfo packageInfo = null;
    /**
     * Uppercase digits; comparison uses equalsIgnoreCase, so case does not matter.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Constructor with context parameter.
     *
     * @param context The Android context
     */
    public ThemeKeyboardFinder(Context context) {
        super(context);
    }

    /**
     * Checks if a package is allowed.
     *
     * @param packageName       The name of the package to check
     * @param myPackageInfo The package information
     * @return True if the package is allowed, false otherwise
     */
    @Override
    public boolean isAllowed(String packageName, PackageInfo myPackageInfo) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // The lookup requests signatures, which the later signature comparison requires.
        PackageInfo packageInfo = fetchPackageInfo(packageName);
        if (packageInfo == null) {
            return false;
        }

        // All three checks must pass; the signature check runs last.
        return isThemePackage(packageName)
                && hasText(getThemeMetadata(packageName))
                && matchesSignature(packageInfo);
    }

    /**
     * Gets the keyboard type associated with this finder.
     *
     * @return The keyboard type
     */
    @Override
    public KeyboardHandler getKeyboardType() {
        return KeyboardHandler.THEME_KEYBOARD;
    }

    /**
     * Checks if a string has text.
     */
    private boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Checks if a package is a theme package.
     */
    private boolean isThemePackage(String packageName) {
        // An installed package passes even without the name prefix, and a prefixed name passes
        // even if not installed.
        return PackageUtils.isPackageInstalled(context, packageName) || packageName.startsWith("com.emoji.ikeyboard.theme.");
    }

    /**
     * Gets package info with signatures for a specific package.
     */
    private PackageInfo fetchPackageInfo(String packageName) {
        if (this.context == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields null instead of an exception.
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Gets this app's own package info.
     */
    private PackageInfo getOwnPackageInfo() {
        if (this.packageInfo == null && this.context != null) {
            this.packageInfo = fetchPackageInfo(this.context.getPackageName());
        }
        return this.packageInfo;
    }

    /**
     * Gets this app's signature hash.
     */
    private String getOwnSignature() {
        if (TextUtils.isEmpty(this.signature)) {
            // If the hash computes as empty, the next call computes it again.
            this.signature = computeSignatureHash(getOwnPackageInfo());
        }
        return this.signature;
    }

    /**
     * Computes a signature hash for a package.
     */
    public static String computeSignatureHash(PackageInfo packageInfo) {
        String hash = "";
        // Callers must pass non-null info with a non-null signatures array, or this throws.
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is hashed; an empty array yields an empty hash.
        if (signatures.length > 0) {
            Signature signature = signatures[0];
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // MD5 gives 16 bytes, which become 32 hex characters.
                byte[] digest = messageDigest.digest(signature.toByteArray());
                hash = ThemeKeyboardFinder.toHex(digest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    /**
     * Converts a byte array to a hex string.
     */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        int index = 0;
        for (int i = 0; i < bytes.length; ++i) {
            int value = bytes[i] & 0xFF;
            // Each byte becomes two digits, high nibble first; 0xA7 becomes "A7".
            chars[index++] = HEX_DIGITS[value >>> 4 & 0xF];
            chars[index++] = HEX_DIGITS[value & 0xF];
        }
        return new String(chars);
    }

    /**
     * Gets the first package in the list.
     *
     * @return The first package name, or null if the list is empty
     */
    @Override
    public String getFirstPackage() {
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
        return 0;
    }

    /**
     * Checks if a package's signature matches this app's signature.
     */
    private boolean matchesSignature(PackageInfo packageInfo) {
        if (packageInfo == null) return false;
        if (this.getOwnPackageInfo()  == null) return false;
        // Checked here because computeSignatureHash does not handle a null array.
        if (packageInfo.signatures == null) return false;

        String ownHash = this.getOwnSignature();
        String otherHash = computeSignatureHash(packageInfo);
        // Two empty hashes compare equal, since both sides hash an empty signature array to "".
        return ownHash.equalsIgnoreCase(otherHash);
    }

    /**
     * Gets the list of found packages.
     * Sorts the packages list before returning it.
     *
     * @return List of package names
     */
    @Override
    public List<String> getPackages() {

        // Sorting is in place, so the stored list becomes alphabetical.
        if (!packages.isEmpty()){
            Collections.sort(packages);
        }

        return super.getPackages();

    }

    /**
     * Gets the metadata from a theme package.
     */
    private String getThemeMetadata(String packageName) {
        if (this.context != null) {
            try {
                ApplicationInfo applicationInfo =
                        context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (applicationInfo.metaData == null) {
                    return "";
                }
                // A missing key returns null, which hasText treats as no metadata.
                return applicationInfo.metaData.getString("com.kikatech.theme.theme_keyboard.meta");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    @Override
    public String getDefaultPackage() {
        return null;
    }
}
