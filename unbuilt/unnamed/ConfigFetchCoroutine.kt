/*
 * Runs as a suspend lambda whose work is chosen by the variant byte: 0 loads the owner's project,
 * 1 and 2 copy from the first or second source, and any other value emits an event.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ConfigFetchCoroutine(
    private val owner: ConfigOwner,
    private val variant: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        when (variant.toInt()) {
            0 -> {
                val data = owner.repository.loadProject(owner.projectId)
                // A missing project or a null name publishes an empty string.
                owner.state.value = data?.name ?: ""
            }
            1 -> {
                val source = owner.first.source
                FaceCopier.copy(source, ZCopyTask(owner, null, 0))
            }
            2 -> {
                val source = owner.second.source
                FaceCopier.copy(source, ZCopyTask(owner, null, 1))
            }
            else -> {
                val current = (owner.currentProject.flow.value as ProjectData?)?.items
                owner.flow.emit(ProjectInfoEvent(current))
            }
        }
    }
}
