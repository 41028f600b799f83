// Stand-in for Play Core's update types (the in-app update service is not served here).
package com.google.android.play.core.install.model;

public class AppUpdateType {
    /**
     * IMMEDIATE is not defined here, unlike Play Core.
     */
    public static final int FLEXIBLE = 0;
}
