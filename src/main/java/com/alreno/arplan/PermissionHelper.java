/*
 * Centralizes runtime permission checks and requests for an Activity. The static block builds
 * permission groups once, and each request method passes one group to
 * ActivityCompat.requestPermissions with its own request code, so the activity's permission-result
 * callback can tell which group answered. Each single has… method wraps
 * ContextCompat.checkSelfPermission for one permission. The group checks chain these single checks
 * and stop at the first permission not granted. Three of the group checks compare the package name
 * first and may close the activity.
 */
package com.alreno.arplan;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alreno.arplan.utils.AlrenoToast;

public class PermissionHelper {
    //Camera
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    //Vibration
    private static final String VIBRATION_PERMISSION = Manifest.permission.VIBRATE;
    //Audio
    private static final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;
    //WriteExternalStorage
    private static final String WRITE_STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    //ReadExternalStorage
    private static final String READ_STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    //AccessNetworkState
    private static final String ACCESS_NETWORK_STATE_PERMISSION = Manifest.permission.ACCESS_NETWORK_STATE;
    //AccessFineLocation
    private static final String FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Array sizes must match the number of assignments in the static block: a sixth basic entry
     * would throw ArrayIndexOutOfBoundsException while the class loads. all_requests gets no
     * entries of its own; it is filled by copying basic_requests, so both ask for the same five
     * permissions.
     */
    public static final String[] all_requests = new String[5];
    public static final String[] basic_requests = new String[5];
    public static final String[] read_write_requests = new String[2];
    public static final String[] location_requests = new String[1];

    /**
     * These codes tell the activity's permission-result callback which group a result belongs to,
     * so they must stay distinct (0 to 4).
     */
    public static final int PERMISSION_ALL_GROUP_CODE = 0, PERMISSION_BASIC_GROUP_CODE = 1, PERMISSION_AUDIO_CODE = 2, PERMISSION_READ_WRITE_CODE = 3, PERMISSION_LOCATION_CODE = 4;
    static {
        // index walks basic_requests and i walks all_requests; both end at 5, so every slot of the
        // two arrays is set.
        int index = 0, i = 0;
        basic_requests[index++] = CAMERA_PERMISSION;
        basic_requests[index++] = WRITE_STORAGE_PERMISSION;
        basic_requests[index++] = READ_STORAGE_PERMISSION;
        basic_requests[index++] = VIBRATION_PERMISSION;
        basic_requests[index++] = ACCESS_NETWORK_STATE_PERMISSION;
        read_write_requests[0] = WRITE_STORAGE_PERMISSION;
        read_write_requests[1] = READ_STORAGE_PERMISSION;
        location_requests[0] = FINE_LOCATION_PERMISSION;
        for(String permission : basic_requests){
            all_requests[i++] = permission;
        }
    }

    /**
     * Checks camera, read storage, write storage, vibrate and network state in that order,
     * returning false at the first one not granted. When the package name differs from the
     * expected string, it shows the long centered toast and calls finish(). It still falls through
     * to the permission checks and returns their result, so the return value does not reveal that
     * case.
     */
    public static boolean hasAllPermissions(Activity context) {
        String package_name = context.getPackageName();
        if (!package_name.contentEquals("com.alreno.arplan")) {
            AlrenoToast.showNewToastWithGravity(context, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            context.finish();
        }

        if (!hasCameraPermission(context))
            return false;
        if (!hasReadStoragePermission(context))
            return false;
        if (!hasWriteStoragePermission(context))
            return false;
        if (!hasVibratorStoragePermission(context))
            return false;
        return hasNetworkStatePermission(context);
    }

    /**
     * Skips storage and the package-name check: true only when camera, vibrate and network state
     * are all granted.
     */
    public static boolean hasCameraBasicPermissions(Activity context){
        return hasCameraPermission(context) && hasVibratorStoragePermission(context) && hasNetworkStatePermission(context);
    }

    /**
     * Covers the same five permissions as hasAllPermissions but checks storage last through
     * hasReadWritePermissions. That method runs its own package-name comparison too, once camera,
     * vibrate and network state are granted.
     */
    public static boolean hasBasicPermissions(Activity context) {
        String package_name = context.getPackageName();
        if (!package_name.contentEquals("com.alreno.arplan")) {
            AlrenoToast.showNewToastWithGravity(context, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            context.finish();
        }

        if (!hasCameraPermission(context))
            return false;
        if (!hasVibratorStoragePermission(context))
            return false;
        if (!hasNetworkStatePermission(context))
            return false;
        return hasReadWritePermissions(context);
    }

    /**
     * Read is checked before write, and both must be granted for true.
     */
    public static boolean hasReadWritePermissions(Activity context) {
        String package_name = context.getPackageName();
        if (!package_name.contentEquals("com.alreno.arplan")) {
            AlrenoToast.showNewToastWithGravity(context, R.string.pirate_version_launch_message, Toast.LENGTH_LONG, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            context.finish();
        }

        if (!hasReadStoragePermission(context))
            return false;
        return hasWriteStoragePermission(context);
    }

    /**
     * Record-audio belongs to no group array; it is only checked here and requested through
     * requestAudioPermission.
     */
    public static boolean hasRecordSoundPermission(Activity context) {
        return ContextCompat.checkSelfPermission(context,RECORD_AUDIO_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasNetworkStatePermission(Activity context) {
        return ContextCompat.checkSelfPermission(context,ACCESS_NETWORK_STATE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Activity context) {
        return ContextCompat.checkSelfPermission(context,CAMERA_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadStoragePermission(Activity context) {
        return ContextCompat.checkSelfPermission(context, READ_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteStoragePermission(Activity context) {
        return ContextCompat.checkSelfPermission(context,WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the VIBRATE permission.
     */
    public static boolean hasVibratorStoragePermission(Activity context) {
        return ContextCompat.checkSelfPermission(context, VIBRATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission(Activity context) {
        return ContextCompat.checkSelfPermission(context, FINE_LOCATION_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once; the user's answer arrives later in the activity's permission-result
     * callback with PERMISSION_BASIC_GROUP_CODE (1).
     */
    public static void requestBasicPermission(Activity context) {
        ActivityCompat.requestPermissions(context, basic_requests, PERMISSION_BASIC_GROUP_CODE);
    }

    /**
     * Asks for the same five permissions as requestBasicPermission, told apart only by code 0.
     */
    public static void requestAllPermission(Activity context){
        ActivityCompat.requestPermissions(context, all_requests, PERMISSION_ALL_GROUP_CODE);
    }

    public static void requestReadWritePermission(Activity context){
        ActivityCompat.requestPermissions(context, read_write_requests, PERMISSION_READ_WRITE_CODE);
    }

    public static void requestLocationPermission(Activity context){
        ActivityCompat.requestPermissions(context, location_requests, PERMISSION_LOCATION_CODE);
    }

    /**
     * Builds a new one-element array on each call and uses code 2.
     */
    public static void requestAudioPermission(Activity context){
        ActivityCompat.requestPermissions(context, new String[]{RECORD_AUDIO_PERMISSION}, PERMISSION_AUDIO_CODE);
    }
}
