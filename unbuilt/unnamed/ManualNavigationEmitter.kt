/*
 * A two-argument suspend lambda that moves a manual's navigation forward through the owner's
 * shared event stream. Mode 0 emits ManualEndEvent. Any other mode reads the owner's ManualState
 * and emits a ManualStep for the next index. At the last step it instead logs a manual_close event
 * and launches a new mode-0 instance in the owner's scope to emit the end event. create keeps the
 * mode, turning any value other than 0 into 1, and invokeSuspend returns the suspended marker
 * whenever emit suspends.
 */
package unnamed

import com.alreno.arplan.domain.logging.ManualsLogger.ManualVariant
import kotlinx.coroutines.CoroutineScope

class ManualNavigationEmitter(
    val owner: ManualNavigationOwner,
    continuation: Continuation<Any?>?,
    val mode: Byte
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Set right before emit, so a resume after suspension only rethrows a failure and does not
     * emit a second time.
     */
    var started: Boolean = false

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {

        val owner = this.owner
        val safeMode = this.mode

        return when (safeMode.toInt()) {
            0 -> ManualNavigationEmitter(owner, continuation, 0)
            1 -> ManualNavigationEmitter(owner, continuation, 1)
            else ->  ManualNavigationEmitter(owner, continuation, 1)
        }

    }

    /**
     * The scope argument is cast but create does not use it; each branch starts a fresh copy with
     * Unit as its first result.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? {

        val safeMode: Byte = this.mode
        val realValue = Unit
        val scope: CoroutineScope = value as CoroutineScope
        val cont: Continuation<Any?> = continuation as Continuation<Any?>

        return when (safeMode.toInt()) {
            0 -> {

                (create(
                    scope,
                    cont
                )as ManualNavigationEmitter).invokeSuspend(
                    realValue
                )

            }
            1 ->  {

                (create(
                    scope,
                    cont
                )as ManualNavigationEmitter).invokeSuspend(
                    realValue
                )

            }
            else ->  {

                (create(
                    scope,
                    cont
                )as ManualNavigationEmitter).invokeSuspend(
                    realValue
                )

            }
        }

    }

    override fun invokeSuspend(result: Any?): Any? {

        val safeMode = this.mode
        var outcome: Any? = Unit
        val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
        val owner: ManualNavigationOwner = this.owner

        when (safeMode.toInt()) {
            0 -> {

                if (started) {

                    if (started) {
                        ResultKt2.throwOnFailure(result)
                    } else {
                        AssertionsKt.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }

                } else {

                    ResultKt2.throwOnFailure(result)

                    val shared = owner.events

                    this.started = true
                    if (shared.emit(
                            ManualEndEvent, this
                        ) === coroutineSingletons
                    ) {
                        outcome = coroutineSingletons
                    }

                }

                return outcome

            }

            else -> {

                if (started) {

                    if (started) {
                        ResultKt2.throwOnFailure(result)
                    } else {
                        AssertionsKt.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }

                } else {

                    ResultKt2.throwOnFailure(result)
                    // Next step index. Example: at index 2 of 4 steps, i is 3 and ManualStep(3) is
                    // emitted; at index 3, i is 4, which is not below 4, so the manual closes.
                    val i = (owner.state.value as ManualState).index + 1

                    if (i < (owner.state.value as ManualState).steps.size) {

                        val shared = owner.events
                        val step = ManualStep(i)

                        this.started = true
                        if (shared.emit(step, this) === coroutineSingletons) {
                            outcome = coroutineSingletons
                        }

                    } else {

                        // Closing path: nothing is emitted here, started stays false and this
                        // coroutine returns Unit. The end event comes from the separately launched
                        // mode-0 coroutine, which runs on its own, so this coroutine does not wait
                        // for it.
                        val manualsLogger: EventLogger = owner.logger
                        val variant: ManualVariant = owner.variant
                        manualsLogger.logEvent("manual_close", AnalyticsParams(variant, 0))
                        CoroutineUtils.launch(
                            CoroutineScope3.scopeOf(owner),
                            null,
                            null,
                            ManualNavigationEmitter(owner, null, 0),
                            3
                        )
                    }
                }

                return outcome

            }

        }

    }

}
