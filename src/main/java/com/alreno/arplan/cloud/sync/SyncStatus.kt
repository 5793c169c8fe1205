package com.alreno.arplan.cloud.sync

/**
 * Status enumeration, which responsible for a status of file (whether it is already synced or not).
 */
enum class SyncStatus {
    /** Corresponding or same (local and cloud) version of file in the cloud and in local storage is exist  */
    SYNCED,

    /** The file is not synchronized yet * */
    NOT_SYNCED,

    /**
     * The files were detected for deleting from cloud, but the operation not executed yet
     * or in progress right now
     */
    PENDING,

    /**
     * The operation for file deleting was executed, and file was removed from cloud;
     * marker of deleted files
     */
    DELETED,

    /**
     * Like every status except NOT_SYNCED, this counts as synced when SyncDataFileManager checks a
     * folder.
     */
    PROCESSING,

    UNKNOWN
}
