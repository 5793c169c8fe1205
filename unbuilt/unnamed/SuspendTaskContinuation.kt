/*
 * Wraps three step-related suspend actions behind one function object, chosen by a kind byte.
 * Kinds 0 and 1 forward the stored amount to a step handler. Any other kind reads the argument as
 * a step and starts a scroll job for single steps.
 */
package unnamed

import kotlin.math.abs

class SuspendTaskContinuation private constructor(
    private val __microType: Byte,
    private val _microPrimary: Any?,
    private val _microSecondary: Int,
) : suspend (Any?) -> Unit {

    /**
     * The caller supplies the kind. 0 and 1 select the handler paths, and any other value,
     * including 2, selects the scroll path.
     */
    constructor(
        target: Any?,
        amount: Int,
        kind: Byte
    ) : this(kind, target, amount)

    constructor(
        source: StepSource
    ) : this(2.toByte(), source, 0)

    override suspend fun invoke(o: Any?) {
        when (__microType) {
            0.toByte() -> {
                StepHandler.handleStep(_microPrimary as StepHandler, _microSecondary)
            }
            1.toByte() -> {
                (_microPrimary as StepHost).handler.onStep(_microSecondary)
            }
            else -> {
                // The argument must be a Number. A Float of 1.5 truncates to 1 and therefore
                // passes the check below.
                val step = (o as Number).toInt()
                // Only single steps in either direction are forwarded
                if (abs(step) == 1) {
                    val scrollTarget = (_microPrimary as StepSource).scrollTarget
                    // When the source has no scroll target, the step is dropped silently.
                    if (scrollTarget != null) {
                        CoroutineHelpers.runInScope(ScrollJob(scrollTarget, null, 7.toByte()))
                    }
                }
            }
        }
    }
}
