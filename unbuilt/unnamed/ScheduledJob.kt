/*
 * Runs one of six suspendable jobs for a DocumentViewModel, chosen by the kind byte, in the same
 * hand-built coroutine pattern. invoke copies the job through create and runs the copy's first
 * step, and the started flag tells the first call apart from a resume. Kinds 0, 1, 2 and 4 each
 * call one suspending method on the view model's mutationSource. Kind 3 collects a flow derived
 * from the view model's state, and kind 5 launches an observer and never completes. Kinds 0 to 4
 * return Unit once done, or the suspension marker while waiting.
 */
package unnamed

/**
 * The view model is the only input. No receiver is stored, so none of the bodies uses the scope
 * passed to invoke.
 */
class ScheduledJob : SuspendLambdaBase, SuspendFunction2 {
    @JvmField val kind: Byte
    /**
     * Must be non-null when invokeSuspend runs, because every step dereferences it with !!.
     */
    @JvmField val owner: DocumentViewModel?
    @JvmField var started: Boolean = false

    constructor(owner: DocumentViewModel?, completion: Continuation2?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.owner = owner
    }

    /**
     * Builds a fresh copy of the same kind with started false, ignoring value. Any kind above 4
     * comes back as kind 5.
     */
    override fun create(value: Any?, completion: Continuation2?): Continuation2 {
        val owner = this.owner
        when (kind.toInt()) {
            0 -> return ScheduledJob(owner, completion, 0)
            1 -> return ScheduledJob(owner, completion, 1)
            2 -> return ScheduledJob(owner, completion, 2)
            3 -> return ScheduledJob(owner, completion, 3)
            4 -> return ScheduledJob(owner, completion, 4)
            else -> return ScheduledJob(owner, completion, 5)
        }
    }

    /**
     * Kinds 0 to 4 return whatever the copy's first step returns.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val scope = value as CoroutineScope?
        val cont = completion as Continuation2?

        when (kind.toInt()) {
            0, 1, 2, 3, 4 -> return (create(scope, cont) as ScheduledJob).invokeSuspend(unit)
            else -> {
                (create(scope, cont) as ScheduledJob).invokeSuspend(unit)
                // Kind 5 discards the step's value and returns the suspension marker, so callers
                // always see it suspend.
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        var resultValue: Any? = UnitValue.INSTANCE
        val viewModel = this.owner!!

        when (kind.toInt()) {
            // Asks mutationSource to refresh, passing true. On resume, only a failed result
            // matters, and the run ends with Unit.
            0 -> {
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        resultValue = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val outlinePathHelper = viewModel.mutationSource
                    started = true

                    // Only the suspension marker is passed on. Any other result becomes Unit.
                    val res = outlinePathHelper.refresh(true, this)
                    if (res === coroutineSuspended) {
                        resultValue = coroutineSuspended
                    }
                }
            }
            // Same pattern as kind 0, calling reload on mutationSource.
            1 -> {
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        resultValue = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val outlinePathHelper = viewModel.mutationSource
                    started = true

                    // Only the suspension marker is passed on. Any other result becomes Unit.
                    val res = outlinePathHelper.reload(this)
                    if (res === coroutineSuspended) {
                        resultValue = coroutineSuspended
                    }
                }
            }
            2 -> {
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        resultValue = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val outlinePathHelper = viewModel.mutationSource
                    started = true

                    // As with refresh, persist's own return value is dropped unless it is the
                    // suspension marker.
                    val res = outlinePathHelper.persist(this)
                    if (res === coroutineSuspended) {
                        resultValue = coroutineSuspended
                    }
                }
            }
            // Builds a flow of snapshots from a StateSelector over the view model, passes it
            // through two FlowOperator stages and collects it with a StateCollector. The run stays
            // suspended for as long as the collection does.
            3 -> {
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        resultValue = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    started = true

                    val flow = ZeroBias.snapshotFlow(StateSelector(viewModel, 7))
                    val mappedFlow = FlowOperator(flow, 11)
                    val activeFlow = FlowOperator(mappedFlow, 12)

                    val callback = StateCollector(viewModel, 22)
                    val res = activeFlow.collect(callback, this)
                    if (res === coroutineSuspended) {
                        resultValue = coroutineSuspended
                    }
                }
            }
            4 -> {
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        resultValue = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val outlinePathHelper = viewModel.mutationSource
                    started = true

                    // Same pattern as the other mutationSource calls, for sync.
                    val res = outlinePathHelper.sync(this)
                    if (res === coroutineSuspended) {
                        resultValue = coroutineSuspended
                    }
                }
            }
            else -> {
                if (started) {
                    if (started) {
                        // Resuming a started kind-5 job always throws the exception that
                        // ExceptionUtils.resumeFailure builds from result.
                        throw ExceptionUtils.resumeFailure(result)
                    }
                    DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                } else {
                    ResultChecks.throwOnFailure(result)
                    val actualSource = ObserveBlock(viewModel, null, 28)
                    started = true

                    // The launch gets this job as its continuation, and its return value is
                    // ignored.
                    ObserverLauncher.launch(viewModel, actualSource, this)
                }
                // This job never completes on its own
                return coroutineSuspended
            }
        }
        // Unit when the chosen call finished without suspending, or the suspension marker.
        return resultValue
    }
}
