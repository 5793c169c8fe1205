/*
 * A two-argument suspend lambda that scrolls a target by a pixel amount in up to two suspending
 * steps. It first emits the rounded amount to the target's counters. Then, if animate is set, it
 * runs the scroller's animator with the scroll request. The state byte records which step a resume
 * returns from: 0 before starting, 1 after the emit, 2 after the animation.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SmoothScrollRunner(val target: ScrollTarget,
    val amount: Float,
    val animate: Boolean,
    val request: ScrollRequest,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    var state: Byte = 0

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        val animate = this.animate
        val request = this.request
        val runner = SmoothScrollRunner(target, amount, animate, request, continuation)
        return runner
    }

    override fun invoke( value: Any?, continuation: Any?): Any? {
        return  (create(
            value as CoroutineScope,
            continuation as Continuation<Any?>
        ) as SmoothScrollRunner).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val state = this.state
        val target = this.target
        var pxToScroll = amount
        if (state.toInt() != 0) {
            if (state.toInt() != 1) {
                if (state.toInt() == 2) {
                    ResultKt2.throwOnFailure(result)
                    return Unit
                } else {
                    AssertionsKt.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            } else {
                ResultKt2.throwOnFailure(result)
            }
        } else {
            ResultKt2.throwOnFailure(result)
            val counters = target.counters
            // Set before the emit, so a resume after suspension goes on to the animate check
            // rather than emitting again.
            this.state = 1

            // Round away from zero, leaving NaN and infinite values unchanged
            val pxToScroll2: Float
            // Examples: 2.3 becomes 3.0, -2.3 becomes -3.0, and 0.0 stays 0.0.
            if (!pxToScroll.isNaN() && !pxToScroll.isInfinite()) {
                var value = Math.ceil(pxToScroll.toDouble())
                if (pxToScroll <= 0.0f) value = Math.floor(pxToScroll.toDouble())
                pxToScroll2 = value.toFloat()
            } else pxToScroll2 = pxToScroll

            if (Function1Helper.emit(
                    counters,
                    pxToScroll2,
                    this
                ) == CoroutineSingletons.COROUTINE_SUSPENDED
            ) return CoroutineSingletons.COROUTINE_SUSPENDED
        }

        // Without animate the coroutine ends right after the emit.
        if (animate) {
            val animator = target.scroller.animator
            val block = request
            // With state 2, a resume rethrows any failure and ends the coroutine.
            this.state = 2
            if (animator.run(block, this) == CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
        }

        return Unit
    }

}
