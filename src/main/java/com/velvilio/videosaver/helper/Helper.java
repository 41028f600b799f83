/*
 * Small static checks and actions shared by the screens: whether a package is installed, whether
 * the device runs Android 11 or newer, and opening a link in whatever app views it.
 */
package com.velvilio.videosaver.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class Helper {

    /**
     * True when the package manager knows the package, so the app is installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for the bare package info. An unknown package raises
            // NameNotFoundException, which is caught below as false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * From Android 11 on, statuses are read through a granted document tree.
     */
    public static boolean is11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static void openLink(String link, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets a context that is not an activity start the view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
