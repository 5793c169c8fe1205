/*
 * Observer contract that receives the changed SyncDataModel through onProjectChanged.
 */
package com.alreno.arplan.cloud.sync

import com.alreno.arplan.cloud.model.SyncDataModel

interface SyncDataFileObserver {
    fun onProjectChanged(syncDataModel: SyncDataModel)
}
