/*
 * Stages 0 and 2 to 5 call worker.run(), and any other stage calls worker.source.animateToValue
 * with worker.target.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StagedWorkerCoroutine(
    val worker: StageTask,
    val stage: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (stage) {
            0.toByte(), 2.toByte(), 3.toByte(), 4.toByte(), 5.toByte() -> worker.run()

            else -> worker.source.animateToValue(0f, worker.target, 12)
        }
    }
}
