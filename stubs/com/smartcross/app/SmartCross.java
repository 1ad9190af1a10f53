// Stand-in for the SmartCross cross-promotion SDK (an ad service is not rebuilt here): init has
// no service to start; promoted apps reach the app only as the payload model Gson fills.
package com.smartcross.app;

import android.content.Context;

public class SmartCross {

    public static void init(Context context) {
    }
}
