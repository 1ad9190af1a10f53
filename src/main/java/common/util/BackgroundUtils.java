package common.util;

import android.support.v4.app.Fragment;
import android.view.View;

public class BackgroundUtils {

    /**
     * Sets the drawable as the background of the fragment's view.
     */
    public static void apply(Fragment fragment, int drawableRes, View view) {
        // Only the given view changes, which need not be the fragment's root view.
        view.setBackgroundResource(drawableRes);
    }
}
