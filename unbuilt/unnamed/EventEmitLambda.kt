/*
 * Sends one fixed event into the emitter's events: OpenEvent for variant 0, CloseEvent for 1, and
 * RefreshEvent for any other value. create copies the emitter and variant for each start, and
 * invokeSuspend uses started to tell the first entry from the resume after emit suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Корутина-лямбда, отправляющая одно из трёх событий в поток событий владельца.
 */
class EventEmitLambda(
    val emitter: EventEmitter,
    completion: Continuation<Any?>?,
    val variant: Byte
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var started: Boolean = false

    /**
     * Every variant value above 1 is rebuilt as 2.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (variant.toInt()) {
            0 -> EventEmitLambda(emitter, next, 0)
            1 -> EventEmitLambda(emitter, next, 1)
            else -> EventEmitLambda(emitter, next, 2)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as EventEmitLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // started is set before emit, so after emit suspends and resumes this lambda, the second
        // pass only rethrows a failed result and finishes with Unit.
        if (started) {
            result.getOrThrow()
            return Unit
        }
        result.getOrThrow()
        val events = emitter.events
        started = true
        val event: Any = when (variant.toInt()) {
            0 -> OpenEvent
            1 -> CloseEvent
            else -> RefreshEvent
        }
        return if (events.emit(event, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
    }
}
