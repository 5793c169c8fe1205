/*
 * One Gson-mapped sync entry: a fixed path with a mutable sync status and cloud size in bytes.
 */
package com.alreno.arplan.cloud.model

import com.google.gson.annotations.SerializedName
import com.alreno.arplan.cloud.sync.SyncStatus

data class SyncDataModel(
    @SerializedName("path") val path: String,
    @SerializedName("syncStatus") var syncStatus: SyncStatus,
    @SerializedName("cloudSizeInBytes") var cloudSizeInBytes: Long
)
