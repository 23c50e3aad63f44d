package com.update;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the update screen, so all its calls share a dispatcher and can be
 * cancelled together.
 */
public class OkHttpUtil {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
