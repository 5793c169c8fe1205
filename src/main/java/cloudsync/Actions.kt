package cloudsync

import com.alreno.arplan.cloud.sync.CloudEmptyCallback
import com.alreno.arplan.cloud.sync.SyncService

/*
 * Main-thread actions posted by SyncService.SyncListener: each hands one sync event on to the
 * listener registered on the service for it.
 */

/** End of a run: the observer hears it, then the service leaves the foreground and stops. */
class SyncDoneAction(private val service: SyncService, private val unused: Int) : () -> Unit {
    override fun invoke() {
        service.syncFilesCountObserver?.syncDone()
        service.stopForeground(true)
        service.stopSelf()
    }
}

class FilesCountAction(private val service: SyncService, private val count: Int) : () -> Unit {
    override fun invoke() { service.syncFilesCountObserver?.filesCount(count) }
}

class FilesLoadedAction(private val service: SyncService, private val count: Int) : () -> Unit {
    override fun invoke() { service.syncFilesCountObserver?.filesLoaded(count) }
}

class CloudProjectsCountAction(private val service: SyncService, private val count: Int) : () -> Unit {
    override fun invoke() { service.metaDataListener?.cloudProjectsCount(count) }
}

class CloudSpaceSizeAction(private val service: SyncService, private val size: Long) : () -> Unit {
    override fun invoke() { service.metaDataListener?.onCloudSpaceSizeUpdated(size) }
}

/** Ends a GET_CLOUD_INFO run. */
class MetadataReceivedAction(private val service: SyncService) : () -> Unit {
    override fun invoke() {
        service.metaDataListener?.metadataReceived()
        if (service.currentSyncType == SyncService.SyncType.GET_CLOUD_INFO) {
            service.stopForeground(true)
            service.stopSelf()
        }
    }
}

class NetworkUnavailableAction(private val service: SyncService, private val unused: Int) : () -> Unit {
    override fun invoke() { service.dialogListener?.onNetworkUnavailable() }
}

/** Ends a DOWNLOAD that found nothing to fetch. */
class AllProjectsSyncedAction(private val service: SyncService) : () -> Unit {
    override fun invoke() {
        service.syncDoneListener?.onAllProjectsSynced()
        service.stopForeground(true)
        service.stopSelf()
    }
}

/** Ends a DOWNLOAD from an empty cloud; the result listener hears it if it listens for that too. */
class CloudEmptyAction(private val service: SyncService) : () -> Unit {
    override fun invoke() {
        (service.syncDoneListener as? CloudEmptyCallback)?.onCloudEmpty()
        service.stopForeground(true)
        service.stopSelf()
    }
}

class CloudSizeLimitExceedAction(private val service: SyncService, private val unused: Int) : () -> Unit {
    override fun invoke() { service.cloudSizeListener?.onCloudSizeLimitExceed() }
}
