// Stand-in for the ad network, which is not served here: it loads and shows no ad and leaves the
// banner's place as it is.
package com.velvilio.videosaver.ads;

import android.app.Activity;
import android.view.View;

public class Admob {

    public static void loadInter(Activity activity) {
    }

    public static void showInt(Activity activity) {
    }

    public static void setBanner(Activity activity, View banner) {
    }
}
