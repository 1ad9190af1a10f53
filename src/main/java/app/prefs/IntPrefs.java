/*
 * Reads and writes int settings, keeping written values in a process-wide map that one lock
 * guards. putInt stores into the private preferences file named NEW_SHARED_PREFERENCES and records
 * the value in the map. getInt answers from the map first, then from that file, and falls back to
 * the app's default preferences only for keys the file lacks. Only putInt fills the map, so getInt
 * finds a key there only if it was written since the process started.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class IntPrefs {

    private static final Object lock = new Object();

    /**
     * Filled only by putInt and never cleared, so each entry lasts as long as the process.
     */
    private static Map<String, Object> cache = new HashMap<>();

    public static int getInt(Context context, String key, int defaultValue) {
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object value = cache.get(key);
                if (value instanceof Integer) {
                    return (int) value;
                }
            }
        }

        if (context == null) {
            return defaultValue;
        }

        final SharedPreferences preferences = context
                .getSharedPreferences("NEW_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains(key)) {
            return preferences.getInt(key, defaultValue);
        }

        // Keys never written to the new file are read from the default preferences.
        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultPref != null) {
            return defaultPref.getInt(key, defaultValue);
        }

        return defaultValue;
    }

    public static void putInt(Context context, String key, int value) {
        synchronized (lock) {
            if (cache.containsKey(key)) {
                Object oldValue = cache.get(key);
                // An unchanged value skips the write: putInt(k, 5) called twice issues one apply,
                // because the first call cached 5.
                if (oldValue instanceof Integer && (int) oldValue == value) {
                    return;
                }
            }
        }
        if (context == null) {
            return;
        }

        final SharedPreferences preferences = context
                .getSharedPreferences("NEW_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        if (preferences != null) {
            synchronized (lock) {
                cache.put(key, value);
            }

            final SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(key, value);
            // apply updates memory at once and writes to disk in the background, so the caller
            // does not wait for the file.
            edit.apply();
        }
    }
}
