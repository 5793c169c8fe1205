/*
 * A two-argument suspend lambda that collects the given flow into an ItemSink wrapping the item
 * source. The mode byte is carried into every instance that create builds, with any value other
 * than 0 turned into 1. It chooses the sink's second constructor argument: 1 in mode 0 and 3
 * otherwise. invokeSuspend starts the collection once and returns the suspended marker while
 * collection is suspended. On resume it only rethrows a failure before returning Unit.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ItemCollectionJob(val flow: Flow<*>,
    val source: ItemSource,
    continuation: Continuation<Any?>?, val mode: Byte) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Flips to true just before collect is called, so a resume after suspension goes to the
     * rethrow branch rather than starting a second collection.
     */
    var started: Boolean = false

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {

        val source = this.source
        val safeMode = this.mode

        // Example: an instance with mode 5 creates a copy with mode 1, so both end up in the
        // non-zero branch of invokeSuspend.
        return when (safeMode.toInt()) {
            0 -> ItemCollectionJob(flow, source, continuation, 0)
            1 -> ItemCollectionJob(flow, source, continuation, 1)
            else ->  ItemCollectionJob(flow, source, continuation, 1)
        }

    }

    override fun invoke(value: Any?, continuation: Any?): Any? {

        val safeMode: Byte = this.mode
        // The scope is only cast here; create does not use it, because collection needs only the
        // flow and the source.
        val realValue = Unit
        val scope: CoroutineScope = value as CoroutineScope
        val cont: Continuation<Any?> = continuation as Continuation<Any?>

        return when (safeMode.toInt()) {
            0 -> {

                (create(
                    scope,
                    cont
                )as ItemCollectionJob).invokeSuspend(
                    realValue
                )

            }
            1 ->  {

                (create(
                    scope,
                    cont
                )as ItemCollectionJob).invokeSuspend(
                    realValue
                )

            }
            else ->  {

                (create(
                    scope,
                    cont
                )as ItemCollectionJob).invokeSuspend(
                    realValue
                )

            }
        }

    }

    override fun invokeSuspend(result: Any?): Any? {

        var outcome: Any? = Unit
        val safeMode = this.mode
        val flow = this.flow
        val collector = this.source
        val continuation: Continuation<Any?> = this
        // The mode-0 branch and the branch for every other mode differ only in the number passed
        // to ItemSink.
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
                    val flowCollector = ItemSink(collector, 1)
                    started = true
                    if (flow.collect(
                            flowCollector,
                            continuation
                        ) === CoroutineSingletons.COROUTINE_SUSPENDED
                    ) {
                        outcome = CoroutineSingletons.COROUTINE_SUSPENDED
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
                    val flowCollector = ItemSink(collector, 3)
                    started = true
                    if (flow.collect(
                            flowCollector,
                            continuation
                        ) === CoroutineSingletons.COROUTINE_SUSPENDED
                    ) {
                        outcome = CoroutineSingletons.COROUTINE_SUSPENDED
                    }
                }

                return outcome
            }
        }

    }

}
