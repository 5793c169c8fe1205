/*
 * Animates a scroll to targetIndex: when the target lies at least 3 positions from state.e and
 * outside the range checked below, it first jumps to an index nearer the target, then animates
 * from 0 to the remaining distance plus targetOffset using animationSpec. create stores its
 * receiver value in scrollScope, which invokeSuspend uses to build layoutScope, and started marks
 * the resume after the animation suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Плавная прокрутка к элементу: при дальнем переходе сначала перескакивает ближе к цели,
 * затем анимирует оставшееся расстояние.
 */
class SmoothScrollLambda(
    val scrollState: ma6,
    val targetIndex: Int,
    val targetOffset: Float,
    val animationSpec: AnimationSpec,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var started: Boolean = false

    var scrollScope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val c = SmoothScrollLambda(scrollState, targetIndex, targetOffset, animationSpec, completion as Continuation<Any?>)
        c.scrollScope = value
        return c
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SmoothScrollLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) {
            result.getOrThrow()
            return Unit
        }
        result.getOrThrow()
        val scope = scrollScope as dx7
        val state = scrollState
        val layoutScope = es4(scope, state, 1)
        started = true
        oa6.a
        val index = targetIndex
        val position = state.j(index)
        state.q.h(position)
        val forward = index > state.e
        val itemsAhead = layoutScope.e() - state.e + 1
        // The jump happens only when the target lies beyond layoutScope.e() going forward or
        // before state.e going back, and is at least 3 positions from state.e.
        if ((forward && index > layoutScope.e() || !forward && index < state.e) && Math.abs(index - state.e) >= 3) {
            var snapIndex: Int
            if (forward) {
                // Forward example: index 20, state.e 5 and layoutScope.e() 9 give itemsAhead 5 and
                // snapIndex 15; a result below state.e is raised to state.e.
                snapIndex = index - itemsAhead
                val first = state.e
                if (snapIndex < first) {
                    snapIndex = first
                }
            } else {
                // Backward example: index 2, state.e 10 and layoutScope.e() 14 give itemsAhead 5
                // and candidate 7, which is kept because it does not exceed 10.
                val candidate = itemsAhead + index
                snapIndex = state.e
                if (candidate <= snapIndex) {
                    snapIndex = candidate
                }
            }
            layoutScope.f(snapIndex, 0)
        }
        val distance = layoutScope.b(index) + targetOffset
        val previous = xd7()
        val step = fk5(previous, layoutScope, 3)
        val outcome = to0.s(0.0F, distance, animationSpec, step, this, 4)
        return if (outcome === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
    }
}
