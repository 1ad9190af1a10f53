package ime.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the current input method and tells whether it changed since the previous look.
 */
public class ImeManager {
    private static final ImeManager instance = new ImeManager();

    private String lastPackage;

    public static ImeManager getInstance() {
        return instance;
    }

    /**
     * The package of the current input method; "" when there is none.
     */
    public static String getCurrentPackage(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a flattened component such as pkg/.Service; a null or unparsable id
        // gives "".
        ComponentName component = id == null ? null : ComponentName.unflattenFromString(id);
        return component == null ? "" : component.getPackageName();
    }

    /**
     * Synchronized so that comparing with lastPackage and updating it happen together.
     */
    public synchronized CurrentIme getCurrentIme(Context context) {
        String packageName = getCurrentPackage(context);
        // The first look reports 0 because there is no previous package; an unchanged package also
        // gives 0.
        int state = lastPackage != null && !lastPackage.equals(packageName) ? 1 : 0;
        lastPackage = packageName;
        return new CurrentIme(packageName, state);
    }

    public static class CurrentIme {
        private final String packageName;
        private final int state;

        CurrentIme(String packageName, int state) {
            this.packageName = packageName;
            this.state = state;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * 1 when the input method changed since the previous look, else 0.
         */
        public int getState() {
            return state;
        }
    }
}
