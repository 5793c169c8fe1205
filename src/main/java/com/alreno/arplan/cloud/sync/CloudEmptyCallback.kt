/*
 * Single-method callback contract; onCloudEmpty takes no arguments and returns nothing.
 */
package com.alreno.arplan.cloud.sync

interface CloudEmptyCallback {
    fun onCloudEmpty()
}
