/*
 * Enumerates the two sync directions: DOWNLOAD and UPLOAD.
 */
package com.alreno.arplan.cloud.sync

enum class SyncOperation {
    DOWNLOAD, UPLOAD
}
