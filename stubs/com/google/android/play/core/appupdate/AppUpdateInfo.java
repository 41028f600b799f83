// Stand-in for Play Core's update info (the in-app update service is not served here).
package com.google.android.play.core.appupdate;

import java.util.Arrays;

public class AppUpdateInfo {

    private final int availableVersionCode;

    private final int updateAvailability;

    private final int[] allowedTypes;

    /**
     * Built directly here; in Play Core an app gets instances only from the update service.
     */
    public AppUpdateInfo(int availableVersionCode, int updateAvailability, int... allowedTypes) {
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.allowedTypes = allowedTypes;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int type) {
        return Arrays.stream(allowedTypes).anyMatch(t -> t == type);
    }
}
