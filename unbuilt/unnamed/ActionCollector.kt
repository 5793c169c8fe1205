/*
 * Picks one action from mode. Modes 0 and 1 feed the owner's updates, or its mapped source
 * changes, to a HostAction. Mode 2 collects the repository stream for config.key. Any other mode
 * emits HostEvent.
 */
package unnamed

class ActionCollector(private val owner: ActionHost, private val mode: Byte) {

    suspend operator fun invoke(scope: TaskScope) {
        when (mode.toInt()) {
            0 -> FaceCopier.collectEach(owner.updates, HostAction(owner, null, 0))
            1 -> FaceCopier.collectEach(MappedStream(owner.source.changes, 13), HostAction(owner, null, 1))
            2 -> {
                val holder = ValueRef()
                StreamOps.wrap(MappedStream(owner.repository.observe(owner.config.key), 13))
                    .collect(HostCollector(owner, holder, 2))
            }
            else -> owner.events.emit(HostEvent)
        }
    }
}
