/*
 * Single-method listener contract; onNetworkUnavailable is a signal with no arguments.
 */
package com.alreno.arplan.cloud.sync

interface NetworkErrorListener {
    fun onNetworkUnavailable()
}
