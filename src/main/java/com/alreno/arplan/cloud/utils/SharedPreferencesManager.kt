/*
 * Wraps a private preferences file that holds extra app data: the cloud project count, an
 * accumulated cloud size, and flags for email verification and copy success. init must run before
 * any other member, because sharedPreferences is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Writes use apply(), so later reads in the same process see
 * them at once, while the disk write happens in the background.
 */
package com.alreno.arplan.cloud.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

object SharedPreferencesManager {

    private const val TAG = "SharedPreferencesManager"
    private const val SHARED_PREFERENCES_ADDITIONAL_DATA_FILE_NAME = "arplan_additional_data"

    private const val KEY_SEND_EMAIL_VERIFICATION = "email_verification_sent"
    private const val KEY_COPY = "is_copy_success"
    private const val KEY_CLOUD_PROJECTS_COUNT = "cloud_projects_count"
    private const val KEY_CLOUD_SIZE = "cloud_size"

    private lateinit var sharedPreferences: SharedPreferences

    fun init(context: Context){
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_ADDITIONAL_DATA_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun setCloudProjectsCount(value: Int){
        sharedPreferences.edit().putInt(KEY_CLOUD_PROJECTS_COUNT, value).apply()
    }

    /**
     * Returns 0 when nothing is stored, including after removeTempCloudInfo.
     */
    fun getCloudProjectsCount() = sharedPreferences.getInt(KEY_CLOUD_PROJECTS_COUNT, 0)

    // Setting adds the value to the stored total and stores the result
    var cloudSize: Long = 0L
        get() = sharedPreferences.getLong(KEY_CLOUD_SIZE, 0)
        set(value){
            // The total is read from storage on each set, so it survives restarts and clears.
            // Setting 100 then 50 stores 150, while the getter always reads the stored value.
            field = sharedPreferences.getLong(KEY_CLOUD_SIZE, 0) + value
            sharedPreferences.edit().putLong(KEY_CLOUD_SIZE, field).apply()
            Log.d(TAG, "cloud size updated: ${field}")
        }

    /**
     * Clears only the cloud size and project count, leaving both boolean flags; afterwards
     * cloudSize and getCloudProjectsCount read 0.
     */
    fun removeTempCloudInfo(){
        sharedPreferences.edit()
            .remove(KEY_CLOUD_SIZE)
            .remove(KEY_CLOUD_PROJECTS_COUNT)
            .apply()
    }

    fun setEmailVerificationSent(value: Boolean){
        sharedPreferences.edit().putBoolean(KEY_SEND_EMAIL_VERIFICATION, value).apply()
    }

    /**
     * Returns false when the flag was never written.
     */
    fun isEmailVerificationSent(): Boolean{
        return sharedPreferences.getBoolean(KEY_SEND_EMAIL_VERIFICATION, false)
    }

    fun setCopySuccess(value: Boolean){
        sharedPreferences.edit().putBoolean(KEY_COPY, value).apply()
    }

    fun isCopySuccess(): Boolean{
        return sharedPreferences.getBoolean(KEY_COPY, false)
    }


}
