/*
 * Stores and reads single string values in SharedPreferences. The same key names both the
 * preferences file and the entry, so each key lives in its own file.
 */
package com.velvilio.videosaver.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    public static void setPref(String data, String type, Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(type, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(type, data);

        // apply commits to memory at once and writes to disk in the background, returning no
        // success flag.
        editor.apply();

    }

    public static String getPref(String type, Context activity) {

        SharedPreferences prefs = activity.getSharedPreferences(type, Context.MODE_PRIVATE);

        // Returns the string "0" when the key has never been set.
        return prefs.getString(type, "0");
    }
}
