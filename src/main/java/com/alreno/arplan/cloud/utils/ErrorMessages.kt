/*
 * Holds user-facing error strings in a process-wide singleton. They are loaded from string
 * resources once, so code without a Context can read them later.
 */
package com.alreno.arplan.cloud.utils

import android.content.Context
import com.alreno.arplan.R

object ErrorMessages {

    /**
     * Every property is lateinit. Reading one before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultErrorMessage: String
    lateinit var networkErrorMessage: String
    lateinit var initSyncDataFileWithProjectsListErrorMessage: String
    lateinit var intentEmailAppChooserErrorMessage: String
    lateinit var firebaseEmailAlreadyInUseErrorMessage: String
    lateinit var firebaseUserNotFoundErrorMessage: String
    lateinit var firebaseWrongPasswordErrorMessage: String
    lateinit var firebaseCollisionErrorMessage: String
    lateinit var firebaseInvalidCredentialsErrorMessage: String
    lateinit var verifyEmailAddressErrorMessage: String
    lateinit var emptyCloudErrorMessage: String
    lateinit var facebookConnectErrorMessage: String

    /**
     * Must run before any message is read. The strings are resolved in the locale that is current
     * at the call, so they stay in that language until init is called again. A repeat call
     * overwrites every property.
     */
    fun init(context: Context) {
        defaultErrorMessage = context.getString(R.string.default_error_message)
        networkErrorMessage = context.getString(R.string.network_error_message)
        initSyncDataFileWithProjectsListErrorMessage = context.getString(R.string.init_sync_data_file_with_projects_list_error_message)
        intentEmailAppChooserErrorMessage = context.getString(R.string.intent_email_app_chooser_error_message)
        firebaseEmailAlreadyInUseErrorMessage = context.getString(R.string.firebase_email_already_in_use_error_message)
        firebaseUserNotFoundErrorMessage = context.getString(R.string.firebase_user_not_found_error_message)
        firebaseWrongPasswordErrorMessage = context.getString(R.string.firebase_wrong_password_error_message)
        firebaseCollisionErrorMessage = context.getString(R.string.firebase_collision_error_message)
        firebaseInvalidCredentialsErrorMessage = context.getString(R.string.firebase_invalid_credentials_error_message)
        verifyEmailAddressErrorMessage = context.getString(R.string.verify_email_address_error_message)
        emptyCloudErrorMessage = context.getString(R.string.empty_cloud_error_message)
        facebookConnectErrorMessage = context.getString(R.string.facebook_connect_error_message)
    }
}
