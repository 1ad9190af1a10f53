/*
 * Checks how IntPrefs reads and writes ints. A read first uses its in-memory cache, then the
 * "NEW_SHARED_PREFERENCES" file, then the default shared preferences, and last the caller's
 * default. putInt writes to the file, and it skips the write when the value equals the cached one.
 * The static cache is private, so the test empties it through reflection to start from a known
 * state.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences file = context.getSharedPreferences("NEW_SHARED_PREFERENCES", 0);

    @Test
    public void readsCacheThenFileThenDefaultsAndSkipsEqualWrites() throws Exception {
        Field field = IntPrefs.class.getDeclaredField("cache");
        field.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) field.get(null);
        cache.clear();

        assertEquals(5, IntPrefs.getInt(context, "k", 5));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("k", 1).commit();
        // The read of 5 left nothing in the cache, since 1 from the default preferences is now
        // returned.
        assertEquals(1, IntPrefs.getInt(context, "k", 5));
        file.edit().putInt("k", 2).commit();
        // A value in the file beats the default preferences: 2 is returned over 1.
        assertEquals(2, IntPrefs.getInt(context, "k", 5));

        IntPrefs.putInt(context, "k", 3);
        assertEquals(3, file.getInt("k", 0));
        file.edit().putInt("k", 4).commit();
        // After putInt, the cached 3 is returned even though the file now holds 4.
        assertEquals(3, IntPrefs.getInt(context, "k", 5));
        IntPrefs.putInt(context, "k", 3);
        // Writing 3 again matches the cache, so nothing is written and the file keeps 4.
        assertEquals(4, file.getInt("k", 0));
    }
}
