/*
 * Single-method callback contract; onAllProjectsSynced takes no arguments and returns nothing.
 */
package com.alreno.arplan.cloud.sync

interface AllProjectsSyncedCallback {
    fun onAllProjectsSynced()
}
