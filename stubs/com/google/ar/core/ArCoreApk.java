// Stand-in for ARCore's ArCoreApk (ARCore is a device service these machines lack): the stand-in
// Session is the installed service, so it reports SUPPORTED_INSTALLED and needs no install.
package com.google.ar.core;

import android.app.Activity;
import android.content.Context;

import java.util.function.Consumer;

public class ArCoreApk {
    public enum Availability {
        UNKNOWN_ERROR, UNKNOWN_CHECKING, UNKNOWN_TIMED_OUT, UNSUPPORTED_DEVICE_NOT_CAPABLE,
        SUPPORTED_NOT_INSTALLED, SUPPORTED_APK_TOO_OLD, SUPPORTED_INSTALLED;

        public boolean isSupported() {
            return this == SUPPORTED_NOT_INSTALLED || this == SUPPORTED_APK_TOO_OLD || this == SUPPORTED_INSTALLED;
        }

        public boolean isUnknown() {
            return this == UNKNOWN_ERROR || this == UNKNOWN_CHECKING || this == UNKNOWN_TIMED_OUT;
        }

        public boolean isTransient() { return this == UNKNOWN_CHECKING; }

        public boolean isUnsupported() { return this == UNSUPPORTED_DEVICE_NOT_CAPABLE; }
    }

    public enum InstallStatus { INSTALLED, INSTALL_REQUESTED }

    private static final ArCoreApk INSTANCE = new ArCoreApk();

    public static ArCoreApk getInstance() { return INSTANCE; }

    /**
     * This gives a fixed answer for any device, where ARCore checks the device and its installed
     * service.
     */
    public Availability checkAvailability(Context context) { return Availability.SUPPORTED_INSTALLED; }

    public void checkAvailabilityAsync(Context context, Consumer<Availability> callback) {
        callback.accept(checkAvailability(context));
    }

    /**
     * This never asks to install, unlike ARCore, which can start an install flow.
     */
    public InstallStatus requestInstall(Activity activity, boolean userRequestedInstall) {
        return InstallStatus.INSTALLED;
    }
}
