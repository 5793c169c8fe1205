/*
 * Checks and requests Android runtime permissions in fixed groups. Each request is sent with its
 * own code so that onRequestPermissionsResult can tell the groups apart. The group checks AND
 * single-permission checks together and stop at the first missing one. Three of them first compare
 * the package name. On a mismatch they show a toast and finish the activity, but they still return
 * the permission result.
 */
package com.alreno.arplan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alreno.arplan.R;

public class PermissionHelper {

    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private static final String ACCESS_NETWORK_STATE_PERMISSION = Manifest.permission.ACCESS_NETWORK_STATE;
    private static final String WRITE_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ_STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String VIBRATION_PERMISSION = Manifest.permission.VIBRATE;
    private static final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;
    private static final String FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Request codes passed to requestPermissions. The results come back to the activity with the
     * same code.
     */
    public static final int PERMISSION_ALL_GROUP_CODE = 0;
    public static final int PERMISSION_BASIC_GROUP_CODE = 1;
    public static final int PERMISSION_AUDIO_CODE = 2;
    public static final int PERMISSION_READ_WRITE_CODE = 3;
    public static final int PERMISSION_LOCATION_CODE = 4;

    /**
     * Holds the same five permissions as basic_requests, and only the request code differs. Audio
     * and location are requested separately.
     */
    public static final String[] all_requests = {
            CAMERA_PERMISSION,
            WRITE_STORAGE_PERMISSION,
            READ_STORAGE_PERMISSION,
            VIBRATION_PERMISSION,
            ACCESS_NETWORK_STATE_PERMISSION
    };
    public static final String[] basic_requests = {
            CAMERA_PERMISSION,
            WRITE_STORAGE_PERMISSION,
            READ_STORAGE_PERMISSION,
            VIBRATION_PERMISSION,
            ACCESS_NETWORK_STATE_PERMISSION
    };
    public static final String[] read_write_requests = {
            WRITE_STORAGE_PERMISSION,
            READ_STORAGE_PERMISSION
    };

    public static final String[] location_requests = {
            FINE_LOCATION_PERMISSION
    };

    /**
     * finish() only schedules the activity to close, so this method still goes on to evaluate and
     * return the permission checks.
     */
    public static boolean hasAllPermissions(Activity activity){
        if(!activity.getPackageName().contentEquals("com.alreno.arplan")) {
            // Close the application (Prohibit the launch of the application by a pirate!)
            AlrenoToast.showNewToastWithGravity(activity, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER);
            activity.finish();
        }
        return hasCameraPermission(activity)&&
                hasReadStoragePermission(activity)&&
                hasWriteStoragePermission(activity)&&
                hasVibratorStoragePermission(activity)&&
                hasNetworkStatePermission(activity);
    }
    /**
     * Checks the same five permissions as hasAllPermissions. It goes through
     * hasReadWritePermissions, which repeats the package check, so a mismatch shows the toast and
     * calls finish() twice.
     */
    public static boolean hasBasicPermissions(Activity activity){
        if(!activity.getPackageName().contentEquals("com.alreno.arplan")) {
            // Close the application (Prohibit the launch of the application by a pirate!)
            AlrenoToast.showNewToastWithGravity(activity, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER);
            activity.finish();
        }
        return hasCameraPermission(activity)&&
                hasVibratorStoragePermission(activity)&&
                hasNetworkStatePermission(activity)&&
                hasReadWritePermissions(activity);
    }
    public static boolean hasReadWritePermissions(Activity activity){
        if(!activity.getPackageName().contentEquals("com.alreno.arplan")) {
            // Close the application (Prohibit the launch of the application by a pirate!)
            AlrenoToast.showNewToastWithGravity(activity, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER);
            activity.finish();
        }
        return hasReadStoragePermission(activity)&&hasWriteStoragePermission(activity);
    }
    /**
     * Skips both the package check and the storage permissions.
     */
    public static boolean hasCameraBasicPermissions(Activity activity){
        return hasCameraPermission(activity)&&
                hasVibratorStoragePermission(activity)&&
                hasNetworkStatePermission(activity);
    }

    /**
     * ActivityCompat extends ContextCompat, so both checkSelfPermission calls used in this class
     * perform the same check.
     */
    public static boolean hasCameraPermission(Activity activity){
        return ActivityCompat.checkSelfPermission(activity, CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasWriteStoragePermission(Activity activity){
        return ContextCompat.checkSelfPermission(activity, WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasNetworkStatePermission(Activity activity){
        return ActivityCompat.checkSelfPermission(activity, ACCESS_NETWORK_STATE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasReadStoragePermission(Activity activity){
        return ContextCompat.checkSelfPermission(activity, READ_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasVibratorStoragePermission(Activity activity){
        return ActivityCompat.checkSelfPermission(activity, VIBRATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean hasRecordSoundPermission(Activity activity){
        return ContextCompat.checkSelfPermission(activity, RECORD_AUDIO_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Activity activity){
        return ContextCompat.checkSelfPermission(activity, FINE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once. The user's answer arrives later in the activity's
     * onRequestPermissionsResult with PERMISSION_ALL_GROUP_CODE.
     */
    public static void requestAllPermission(Activity activity){
        ActivityCompat.requestPermissions(activity, all_requests, PERMISSION_ALL_GROUP_CODE);
    }
    public static void requestBasicPermission(Activity activity){
        ActivityCompat.requestPermissions(activity, basic_requests, PERMISSION_BASIC_GROUP_CODE);
    }
    public static void requestReadWritePermission(Activity activity){
        ActivityCompat.requestPermissions(activity, read_write_requests, PERMISSION_READ_WRITE_CODE);
    }
    public static void requestLocationPermission(Activity activity){
        ActivityCompat.requestPermissions(activity, location_requests, PERMISSION_LOCATION_CODE);
    }

    public static void requestAudioPermission(Activity activity){
        ActivityCompat.requestPermissions(activity, new String[]{RECORD_AUDIO_PERMISSION}, PERMISSION_AUDIO_CODE);
    }
}
