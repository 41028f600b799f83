// Stand-in for Play Core's install states (the in-app update service is not served here).
package com.google.android.play.core.install.model;

public class InstallStatus {
    public static final int DOWNLOADED = 11;
}
