package app.util;

import android.content.Context;

public class ResourceUtils {

    /**
     * Reads a string resource by its name; null when there is none.
     */
    public static String getString(Context context, String name) {
        // Looked up by name at run time; 0 means this package has no string of that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
