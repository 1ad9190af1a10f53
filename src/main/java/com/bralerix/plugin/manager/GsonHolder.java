/*
 * Lazily creates one shared Gson instance behind a synchronized accessor.
 */
package com.bralerix.plugin.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    private static GsonHolder instance;
    private Gson gson;

    private GsonHolder() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            // serializeNulls writes null fields as JSON null instead of leaving them out of the
            // output.
            builder.serializeNulls();
            gson = builder.create();
        }
    }

    public static synchronized GsonHolder getInstance() {
        if (instance == null) {
            instance = new GsonHolder();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
