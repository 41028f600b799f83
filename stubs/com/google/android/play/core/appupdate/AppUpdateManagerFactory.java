// Stand-in for Play Core's factory (the in-app update service is not served here): one store per
// app, so a test reaches the store that the app's code gets.
package com.google.android.play.core.appupdate;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AppUpdateManagerFactory {

    private static final Map<Context, AppUpdateManager> stores = new WeakHashMap<>();

    public static synchronized AppUpdateManager create(Context context) {
        return stores.computeIfAbsent(context.getApplicationContext(), c -> new AppUpdateManager());
    }
}
