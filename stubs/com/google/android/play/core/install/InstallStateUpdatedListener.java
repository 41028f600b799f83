// Stand-in for Play Core's install state listener (the in-app update service is not served here).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
