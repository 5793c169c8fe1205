package actions

import com.alreno.arplan.cloud.model.SyncDataModel
import com.alreno.arplan.cloud.sync.SyncService

/**
 * Main-thread action posted by SyncService.SyncListener: a project's sync status changed.
 */
class ProjectChangedAction(
    private val unused: Int,
    private val service: SyncService,
    private val project: SyncDataModel
) : () -> Unit {
    override fun invoke() { service.projectsListener?.onProjectChanged(project) }
}
