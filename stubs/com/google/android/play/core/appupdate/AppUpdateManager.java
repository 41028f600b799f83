// Stand-in for the store's in-app update service, which is not served here. By default it answers
// that no update is available; only a test's own call offers one or reports an install status.
// It records that the update flow was started and that the update was completed.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {

    private AppUpdateInfo info = new AppUpdateInfo(0, UpdateAvailability.UPDATE_NOT_AVAILABLE);

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    private boolean updateFlowStarted;

    private boolean updateCompleted;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(info);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // Only records the call; unlike Play Core, no store screen opens and the activity receives
        // no result.
        updateFlowStarted = true;
        return true;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public Task<Void> completeUpdate() {
        // Only records the call; Play Core would install the downloaded update and restart the
        // app.
        updateCompleted = true;
        return new Task<>(null);
    }

    /** A test's call: the store offers an update of the given types. */
    public void offerUpdate(int versionCode, int... allowedTypes) {
        info = new AppUpdateInfo(versionCode, UpdateAvailability.UPDATE_AVAILABLE, allowedTypes);
    }

    /** A test's call: the store reports an install status to the registered listeners. */
    public void reportInstallStatus(int installStatus) {
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(new InstallState(installStatus));
        }
    }

    public boolean isUpdateFlowStarted() {
        return updateFlowStarted;
    }

    public boolean isUpdateCompleted() {
        return updateCompleted;
    }
}
