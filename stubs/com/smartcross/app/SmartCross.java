// Stand-in for the SmartCross cross-promotion SDK (an ad service is not rebuilt here): init only
// keeps the application context.
package com.smartcross.app;

import android.content.Context;

public class SmartCross {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
