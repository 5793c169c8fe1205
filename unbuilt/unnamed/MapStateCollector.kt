/*
 * Performs one action on the controller's session, picked by startPosition: 0 activates it, 1
 * resets it, 2 syncs it and 4 refreshes it. Case 3 collects a two-stage flow built from controller
 * snapshots into a SessionCollector, and any other value hands a SessionTask to runForever.
 */
package unnamed

class MapStateCollector(
    private val mapAnimateCamera: StateController,
    private val startPosition: Byte,
) {

    suspend fun run() {
        when (startPosition.toInt()) {
            0 -> {
                mapAnimateCamera.session.setActive(true)
            }

            1 -> {
                mapAnimateCamera.session.reset()
            }

            2 -> {
                mapAnimateCamera.session.sync()
            }

            3 -> {
                val source = observe(SnapshotReader(mapAnimateCamera, 7))
                FlowStage(FlowStage(source, 13), 14).collect(SessionCollector(mapAnimateCamera, 24))
            }

            4 -> {
                mapAnimateCamera.session.refresh()
            }

            // Never returns normally
            else -> { runForever(mapAnimateCamera, SessionTask(mapAnimateCamera, null, 0)) }
        }
    }
}
