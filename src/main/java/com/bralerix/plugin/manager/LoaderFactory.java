/*
 * Picks a check handler from the current CheckManager status: type 4 yields an
 * ActivityCheckHandler and any other type a SimpleCheckHandler, both built around the same status.
 */
package com.bralerix.plugin.manager;

import app.keyboard.CheckManager;
import app.keyboard.CheckStatus;
import app.checkout.ActivityCheckHandler;
import app.checkout.BaseCheckHandler;
import app.checkout.SimpleCheckHandler;

public class LoaderFactory {
    public static BaseCheckHandler createLoader() {
        CheckStatus checkStatus = CheckManager.getInstance().getStatus(App.getInstance());
        if (checkStatus.getType() == 4) {
            return new ActivityCheckHandler(checkStatus);
        }

        return new SimpleCheckHandler(checkStatus);
    }
}
