/*
 * Single-method listener contract; onCloudSizeLimitExceed is a signal with no data.
 */
package com.alreno.arplan.cloud.sync

interface CloudSizeLimitationListener {
    fun onCloudSizeLimitExceed()
}
