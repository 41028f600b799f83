/*
 * Starts a flexible in-app update through Play Core as soon as it is constructed. It requests
 * update info and launches the update flow when an update is available and flexible updates are
 * allowed. It also registers a listener that shows an indefinite snackbar once the download
 * finishes. The snackbar's action calls completeUpdate, which installs the update and restarts the
 * app. The activity is kept for both the update flow and the snackbar.
 */
package com.velvilio.videosaver.update;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.velvilio.videosaver.R;

public class IAU {
    /**
     * Passed with the update flow; the flow's result is delivered to the activity's
     * onActivityResult under this code.
     */
    private static final int UPDATE_REQUEST_CODE = 22;
    AppUpdateManager appUpdateManager;
    Activity activity;

    public IAU(Activity activity) {
        this.activity = activity;
        inAppUpdate(activity);
    }

    private void inAppUpdate(Activity activity) {
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Runs asynchronously once Play returns update info. No failure listener is attached, so a
        // failed check does nothing.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            Log.e("AVAILABLE_VERSION_CODE", "" + appUpdateInfo.availableVersionCode());
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    // If the flow's intent cannot be sent, the exception is ignored and no update
                    // prompt appears.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                }
            }
        });


        // Runs on every install state change. Only DOWNLOADED prompts the user; every other state
        // only logs.
        InstallStateUpdatedListener installStateUpdatedListener = installState -> {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else {
                Log.e("UPDATE", "Not downloaded yet");
            }
        };
        appUpdateManager.registerListener(installStateUpdatedListener);
    }

    private void popupSnackbarForCompleteUpdate() {
        // Anchored to the activity's content root. LENGTH_INDEFINITE keeps it on screen until the
        // user acts or it is replaced.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Update almost finished!",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Reload", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

}
