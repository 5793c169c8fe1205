/*
 * Gets and reports the camera permission as one of three states, hooked to an owner's lifecycle.
 * On create it registers a permission launcher whose callback turns the user's answer into a
 * state. On start it either reports GRANTED at once or launches the request. Create must run
 * before start, or no request is launched.
 */
package com.alreno.autoscan.helpers

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.ComponentActivity
import com.alreno.autoscan.ArActivity
import unnamed.ContextPermissions
import unnamed.LifecycleCallbacks
import unnamed.LifecycleHost
import unnamed.RequestPermissionContract
import unnamed.ResultLauncher

class CameraPermissionHelper(caller: ComponentActivity,
                             permissionResult: ArActivity.CameraPermissionCallback)
    : LifecycleCallbacks {

    /**
     * GRANTED when held, RATIONALE when denied but a rationale should be shown, BLOCKING when
     * denied without one.
     */
    enum class PermissionState {
        GRANTED,
        RATIONALE,
        BLOCKING
    }

    interface PermissionResultListener {
        fun onPermissionResult(state: PermissionState, permission: CameraPermissionHelper)
    }

    /**
     * Stays null until onOwnerCreate assigns it.
     */
    var permissionLauncher: ResultLauncher<String>? = null
    val activity: ComponentActivity = caller
    val resultListener: PermissionResultListener = permissionResult

    // Requests the camera permission, or reports it as granted right away
    override fun onOwnerStart(owner: LifecycleHost) {
        if (ContextPermissions.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            dispatchPermissionState(PermissionState.GRANTED)
        else
            permissionLauncher?.launch(Manifest.permission.CAMERA)
    }

    // The launcher has to be registered before the owner is started
    override fun onOwnerCreate(owner: LifecycleHost) {
        val activityResultContract = RequestPermissionContract()

        permissionLauncher = activity.registerForActivityResult(activityResultContract) { isGranted ->
            dispatchPermissionState(when {
                isGranted -> PermissionState.GRANTED
                // Checked only after a denial, so a grant never becomes RATIONALE.
                activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> PermissionState.RATIONALE
                else -> PermissionState.BLOCKING
            })
        }
    }

    /**
     * Both the direct check and the launcher callback report through here, so the listener always
     * hears before logging.
     */
    fun dispatchPermissionState(state: PermissionState) {
        resultListener.onPermissionResult(state, this@CameraPermissionHelper)
        Log.d("CameraPermissionHelper", "Permission: android.permission.CAMERA; State: $state")
    }
}
