package common.util;

public class VersionUtils {

    /**
     * The version name as shown to the user; an unknown version is shown as empty text.
     */
    public static String format(String versionName) {
        // Null becomes "" so that callers can set it as text directly.
        return versionName == null ? "" : versionName;
    }
}
