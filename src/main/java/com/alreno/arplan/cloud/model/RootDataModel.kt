/*
 * Gson-mapped root of cloud state: known sign-in methods and email, auto-sync and cloud-limit
 * flags, and sync entries read from the syncData key.
 */
package com.alreno.arplan.cloud.model

import com.google.gson.annotations.SerializedName
import com.alreno.arplan.cloud.auth.AuthMethod

data class RootDataModel(
    @SerializedName("knownAuthMethods") var knownAuthMethods: List<AuthMethod>,
    @SerializedName("knownEmail") var knownEmail: String,
    @SerializedName("isAutoSyncEnabled") var isAutoSyncEnabled: Boolean,
    @SerializedName("isCloudLimitExceed") var isCloudLimitExceed: Boolean,
    @SerializedName("syncData") var data: List<SyncDataModel>
)
