/*
 * Observer contract with four hooks: project count, space size, size-read failure, metadata.
 */
package com.alreno.arplan.cloud.sync

interface CloudObserver {
    fun cloudProjectsCount(count: Int)
    fun onCloudSpaceSizeUpdated(size: Long)
    fun onCloudFileSizeReceivingFailure(message: String)
    fun metadataReceived()
}
