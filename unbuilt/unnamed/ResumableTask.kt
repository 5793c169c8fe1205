/*
 * Runs one of eleven suspendable bodies, chosen by the kind byte, as a hand-built coroutine state
 * machine. A caller invokes the task with a receiver and a completion. invoke copies the task
 * through create into a fresh instance, and invokeSuspend then runs the chosen body up to its
 * single suspending call. The started flag records that this call has been made, so a resume with
 * a result goes straight to the code after it. The receiver, firstArg, secondArg and
 * startTimeMillis fields carry each body's inputs, and some bodies also use them to save values
 * across the suspension.
 */
package unnamed

import android.os.Bundle
import android.view.textclassifier.TextClassifier
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Job

/**
 * Instances act as templates: the constructor fields are the inputs, and invoke always runs a copy
 * made by create, so the template's own started flag stays false.
 */
class ResumableTask : SuspendLambdaBase, SuspendFunction2 {
    /**
     * Selects the body in create, invoke and invokeSuspend. Any value outside 0 to 9 falls to the
     * last branch, and create gives such copies kind 10.
     */
    @JvmField val kind: Byte
    /**
     * Holds the time or timeout value for the body. Kind 0 overwrites it with the wall-clock start
     * of its load, and the last branch uses it as the withTimeout limit.
     */
    @JvmField var startTimeMillis: Long = 0
    /**
     * create sets this to the value passed to invoke, except for kind 4, which keeps its
     * SelectionProvider. Kind 0 reuses this field to keep its Result box across the suspension.
     */
    @JvmField var receiver: Any? = null
    /**
     * First captured input. Kind 0 stores its Result box here, and kind 4 stores the text it
     * classifies.
     */
    @JvmField var firstArg: Any? = null
    /**
     * Second captured input, which create reads through its local owner. Kind 0 keeps its view
     * model here.
     */
    @JvmField val secondArg: Any?
    @JvmField var started: Boolean = false

    /**
     * Used by create for kind 7 and the last branch; only the parameter order differs from the
     * next two constructors.
     */
    constructor(value: Long, owner: Any?, arg2: Any?, completion: Continuation2?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.startTimeMillis = value
        this.firstArg = owner
        this.secondArg = arg2
    }

    /**
     * Used by create for kinds 2, 5, 6 and 9.
     */
    constructor(owner: Any?, value: Long, arg2: Any?, completion: Continuation2?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.firstArg = owner
        this.startTimeMillis = value
        this.secondArg = arg2
    }

    /**
     * Used by create for kinds 1, 3 and 8.
     */
    constructor(owner: Any?, arg2: Any?, value: Long, completion: Continuation2?, kind: Byte) : super(2, completion) {
        this.kind = kind
        this.firstArg = owner
        this.secondArg = arg2
        this.startTimeMillis = value
    }

    /**
     * Kind 0 template: receiver and firstArg start null and startTimeMillis starts at 0; the first
     * run fills all three.
     */
    constructor(owner: StorageProgressViewModel?, completion: Continuation2?) : super(2, completion) {
        this.kind = 0
        this.secondArg = owner
    }

    /**
     * Kind 4 template, the only constructor that sets receiver directly.
     */
    constructor(owner: SelectionProvider?, text: CharSequence?, start: Long, selection: MutationSource?, completion: Continuation2?) : super(2, completion) {
        this.kind = 4
        this.receiver = owner
        this.firstArg = text
        this.startTimeMillis = start
        this.secondArg = selection
    }

    /**
     * Copies this template's inputs into a new task of the same kind, casting each input to the
     * type that kind expects, and stores value as receiver. An input of the wrong type throws
     * ClassCastException here. The copy starts with started false.
     */
    override fun create(value: Any?, completion: Continuation2?): Continuation2 {
        val owner: Any? = this.secondArg
        when (kind.toInt()) {
            0 -> return ResumableTask(owner as StorageProgressViewModel?, completion)
            1 -> {
                val task = ResumableTask(firstArg as DataProvider?, owner as CharSequence?, startTimeMillis, completion, 1)
                task.receiver = value
                return task
            }
            2 -> {
                val task = ResumableTask(firstArg as FloatHolder?, startTimeMillis, owner as ValueCallback?, completion, 2)
                task.receiver = value
                return task
            }
            3 -> {
                val task = ResumableTask(firstArg as IncludedPagesSelectionViewModel?, owner as PageEntry?, startTimeMillis, completion, 3)
                task.receiver = value
                return task
            }
            // Kind 4 takes receiver from this task instead of from value, so the argument passed
            // to invoke is dropped.
            4 -> return ResumableTask(receiver as SelectionProvider?, firstArg as CharSequence?, startTimeMillis, owner as MutationSource?, completion)
            5 -> {
                val task = ResumableTask(firstArg as SessionController?, startTimeMillis, owner as OperationResult?, completion, 5)
                task.receiver = value
                return task
            }
            6 -> {
                val task = ResumableTask(firstArg as RequestExecutor?, startTimeMillis, owner as OperationResult?, completion, 6)
                task.receiver = value
                return task
            }
            7 -> {
                val task = ResumableTask(startTimeMillis, firstArg as QueryTarget?, owner as QueryOptions?, completion, 7)
                task.receiver = value
                return task
            }
            8 -> {
                val task = ResumableTask(firstArg as ConnectionState?, owner as ResultSink?, startTimeMillis, completion, 8)
                task.receiver = value
                return task
            }
            9 -> {
                val task = ResumableTask(firstArg as Repository?, startTimeMillis, owner as RequestParams?, completion, 9)
                task.receiver = value
                return task
            }
            else -> {
                val task = ResumableTask(startTimeMillis, firstArg as RequestExecutor?, owner as RequestPayload?, completion, 10)
                task.receiver = value
                return task
            }
        }
    }

    /**
     * Starts a fresh run. It casts value to the receiver type each kind expects, makes a copy
     * through create and runs the copy's first step with Unit as result. It returns the body's
     * value or the suspension marker.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = UnitValue.INSTANCE
        when (kind.toInt()) {
            0 -> return (create(value as CoroutineScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            1 -> return (create(value as TextClassifier?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            2 -> return (create(value as WindowEvent?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            3 -> return (create(value as CoroutineScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            4 -> return (create(value as CoroutineScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            5 -> return (create(value as SessionScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            6 -> return (create(value as ClientScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            7 -> return (create(value as ClientSession?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            8 -> return (create(value as SessionScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            9 -> return (create(value as ClientScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
            else -> return (create(value as ClientScope?, completion as Continuation2?) as ResumableTask).invokeSuspend(unit)
        }
    }

    /**
     * Runs or resumes the body for kind. On the first call, the body checks result for failure,
     * sets started before its suspending call, and returns COROUTINE_SUSPENDED if that call
     * suspends. On resume, result holds that call's outcome, and a failed outcome is rethrown. The
     * method returns Unit unless a branch returns its own value.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // Unit unless a branch changes it; the branches that do not return directly fall through
        // to return this.
        var suspended: Any? = UnitValue.INSTANCE
        when (kind.toInt()) {
            0 -> {
                val owner = this.secondArg as StorageProgressViewModel
                val analytics = owner.clock
                val startTime: Long
                val loadResult: Result
                val resultRef: Result
                val loaded: Any?

                if (started) {
                    if (!started) {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    startTime = startTimeMillis
                    loadResult = firstArg as Result
                    resultRef = receiver as Result
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    loadResult = Result()
                    // The start time is taken before progressJob, so the elapsed time includes the
                    // whole load.
                    startTime = System.currentTimeMillis()
                    this.receiver = loadResult
                    this.firstArg = loadResult
                    this.startTimeMillis = startTime
                    // started is set before the call, so a later resume takes the branch above.
                    started = true

                    // progressJob either returns the loaded value directly or returns the
                    // suspension marker and resumes this task later.
                    loaded = owner.progressJob(this)
                    if (loaded === coroutineSuspended) {
                        return coroutineSuspended
                    }
                    resultRef = loadResult
                }

                // Both paths store the value in the same box: receiver and firstArg were set to
                // one Result object, so resultRef sees it.
                loadResult.value = loaded
                // Milliseconds from the start to now. For example, a start at 1000 and a finish at
                // 1450 give 450, which is passed to ResultBlock.
                val elapsedTime = System.currentTimeMillis() - startTime
                val loadedData = resultRef.value as CloudResult?

                if (loadedData != null) {
                    analytics.track("cloud_loaded", ResultBlock(analytics, elapsedTime, 1))
                    val provider = loadedData.signInProvider
                    val firebaseAnalytics = analytics.firebaseAnalytics as FirebaseAnalytics
                    val bundle = Bundle()
                    // Ordinal 0 maps to via_email and 1 to via_google. Any other ordinal reaches
                    // noWhenBranchMatched, and the run returns null without logging cloud_in,
                    // after cloud_loaded was already tracked.
                    val providerName: String = when (provider.ordinal) {
                        0 -> "via_email"
                        1 -> "via_google"
                        else -> {
                            DebugLog.noWhenBranchMatched()
                            return null
                        }
                    }
                    bundle.putString("variant", providerName)
                    firebaseAnalytics.logEvent("cloud_in", bundle)
                }
            }
            // Classifies text from position start with the receiver's TextClassifier. The
            // classifier's result is not kept, and the run ends with Unit.
            1 -> {
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        suspended = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val textClassifier = receiver as TextClassifier?
                    val estimator = firstArg as DataProvider
                    val text = secondArg as CharSequence?
                    val start = startTimeMillis
                    started = true
                    if (estimator.classifyText(text, start, textClassifier, this) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
            }
            // Reads the holder's value at startTimeMillis and passes it to ToolsUtils.animate,
            // together with an AnimationFrameBlock built from the callback, the holder and the
            // window event. The animation's result is discarded.
            2 -> {
                val task = firstArg as FloatHolder
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        suspended = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = receiver as WindowEvent?
                    val view = task.valueAt(startTimeMillis)
                    val callback = secondArg as ValueCallback?
                    val errorHandler = AnimationFrameBlock(callback, task, scope, 6)
                    started = true
                    val timeoutResult = ToolsUtils.animate(0.0f, view, null, errorHandler, this, 12)
                    if (timeoutResult === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
            }
            // Processes one page. On success or failure, it then removes this coroutine's Job from
            // activeJobs. If this run is still the current request, it also removes the page from
            // includedPages and republishes the content state.
            3 -> {
                val key = RuntimeConstants.jobKey
                val start = startTimeMillis
                val directory = secondArg as PageEntry
                val model = firstArg as IncludedPagesSelectionViewModel
                val stateFlow = model.uiState
                val currentJobs = model.activeJobs
                val includedPages = model.includedPages
                // The cast needs a non-null receiver, so a null receiver throws here before any
                // work starts.
                val scope = receiver as CoroutineScope

                var failure: Throwable? = null
                if (started) {
                    if (!started) {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, a failed result is caught instead of thrown, so the job cleanup
                    // below still runs.
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (ex: Throwable) {
                        failure = ex
                    }
                } else {
                    // This check is outside the try, so a failure passed in on the first call
                    // leaves without any cleanup.
                    ResultChecks.throwOnFailure(result)
                    try {
                        receiver = scope
                        started = true

                        // A failure thrown by processPage is caught and kept for the cleanup. A
                        // suspension returns early, and the cleanup runs on resume.
                        val process = model.processPage(directory, start, this)
                        if (process === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    } catch (ex: Throwable) {
                        failure = ex
                    }
                }
                // Remove this coroutine's job from the active set once it ends
                val contextJob = scope.coroutineContext.get(key) as Job?
                if (contextJob != null) {
                    currentJobs.remove(contextJob)
                }
                if (failure != null) {
                    // A stale request drops its failure; the current one updates the state and rethrows
                    if (!model.isCurrent(start)) {
                        return suspended
                    }
                    // The published page list is rebuilt from project.pages intersected with
                    // includedPages, so it reflects this removal.
                    includedPages.remove(directory.key)
                    // Compare-and-set loop: it reads the state, builds an updated copy, and
                    // retries if another writer changed uiState in between. A state that is not
                    // IncludedPagesContentState is written back unchanged.
                    do {
                        val old = stateFlow.value
                        var updated = old as IncludedPagesUiState?
                        val content = if (updated is IncludedPagesContentState) updated else null
                        if (content != null) {
                            updated = IncludedPagesContentState.copyDefault(
                                content,
                                null,
                                ObjectUtils.toList(CollectionOps.intersect(model.project.pages, includedPages)),
                                null,
                                false,
                                false,
                                false,
                                false,
                                503
                            )
                        }
                    } while (!stateFlow.compareAndSet(old, updated))
                    // The failure is rethrown only after the state update, so the caller still
                    // sees it.
                    throw failure
                }
                // On success the same update runs, but only for the current request; a stale
                // success changes nothing.
                if (model.isCurrent(start)) {
                    includedPages.remove(directory.key)
                    do {
                        val old = stateFlow.value
                        var updated = old as IncludedPagesUiState?
                        val content = if (updated is IncludedPagesContentState) updated else null
                        if (content != null) {
                            updated = IncludedPagesContentState.copyDefault(
                                content,
                                null,
                                ObjectUtils.toList(CollectionOps.intersect(model.project.pages, includedPages)),
                                null,
                                false,
                                false,
                                false,
                                false,
                                503
                            )
                        }
                    } while (!stateFlow.compareAndSet(old, updated))
                }
            }
            // Classifies the text around the selection start and moves the editor's selection to
            // the result. This happens only if the editor still shows the same text and selection.
            4 -> {
                val start = startTimeMillis
                val text = firstArg as CharSequence
                val callback = (secondArg as MutationSource).editorState
                val classification: Any?

                if (started) {
                    if (!started) {
                        DebugLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    classification = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val selectionProvider = receiver as SelectionProvider?
                    started = true
                    // The receiver must be a non-null DataProvider, or this cast throws.
                    val scope = selectionProvider as DataProvider
                    // Empty text or a collapsed start selection skips classification.
                    // classification is then null, and nothing changes.
                    classification = if (text.isEmpty() || DistanceValue.isCollapsed(start)) {
                        null
                    } else {
                        val finder = ClassifyTextBlock(text, start, scope, null)
                        val context = scope.context
                        // Runs the classifying block in the provider's context. Its value, or the
                        // suspension marker, becomes classification.
                        CompositeKey.withContext(context, Block(scope, finder, null, 6), this)
                    }
                    if (classification === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }

                val distance = classification as DistanceValue?
                if (distance != null) {
                    val matchValue = distance.packedValue
                    // All three checks must pass: the editor's text still equals text, its
                    // selection still equals start, and the new selection differs. A result that
                    // comes back after the user has edited the text or moved the selection is
                    // dropped.
                    if (ObjectUtils.areEqual(callback.snapshot().text, text) && DistanceValue.equalsValue(
                            callback.snapshot().selection,
                            start
                        ) && !DistanceValue.equalsValue(matchValue, callback.snapshot().selection)
                    ) {
                        callback.updateSelection(matchValue)
                    }
                }
            }
            // result is checked for failure on both paths. On resume nothing else runs, and the
            // run ends with Unit.
            5 -> {
                ResultChecks.throwOnFailure(result)
                if (!started) {
                    val scope = receiver as SessionScope?
                    val location = firstArg as SessionController?
                    val start = startTimeMillis
                    val callback = secondArg as OperationResult?
                    val finder = ScopedRequestBlock(location, scope, start, callback, null)
                    started = true
                    val futureResult = ArPlanUtils.runInScope(finder, this)
                    if (futureResult === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
            }
            // Same pattern as kind 5, with an ExecuteRequestBlock built from the executor, the
            // scope and the callback.
            6 -> {
                ResultChecks.throwOnFailure(result)
                if (!started) {
                    val scope = receiver as ClientScope?
                    val location = firstArg as RequestExecutor?
                    val start = startTimeMillis
                    val callback = secondArg as OperationResult?
                    val finder = ExecuteRequestBlock(start, scope, location, callback, null, 3)
                    started = true
                    val futureResult = ArPlanUtils.runInScope(finder, this)
                    if (futureResult === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
            }
            // Unlike most branches, this one returns the value directly: the QueryBlock's result,
            // the suspension marker, or the resumed result.
            7 -> {
                ResultChecks.throwOnFailure(result)
                val futureResult: Any?
                if (started) {
                    futureResult = result
                } else {
                    val scope = receiver as ClientSession
                    val location = startTimeMillis
                    val callback = firstArg as QueryTarget?
                    val options = secondArg as QueryOptions?

                    val finder = QueryBlock(location, callback, options, null)
                    started = true

                    val engine = scope.engine
                    val settings = scope.settings

                    // Runs the block inline with a SessionScope built from the session's engine
                    // and settings plus the session itself. This task is passed as the block's
                    // continuation.
                    futureResult = finder.invoke(SessionScope(engine, settings, scope), this)
                }
                return futureResult
            }
            // Retries the connection through RetryPolicy.DEFAULT with a fresh AttemptCounter. On
            // any failure, the state is marked FAILED, the error is stored in lastError and
            // reported to the sink, and the run ends with Unit instead of throwing.
            8 -> {
                val sink = secondArg as ResultSink
                val state = firstArg as ConnectionState
                val handler = ConnectionStatus.FAILED

                var jobScope: SessionScope? = null
                // jobScope is read only on the first call, where it goes into the attempt block.
                // On resume it stays null and is not used.
                if (!started) {
                    ResultChecks.throwOnFailure(result)
                    jobScope = receiver as SessionScope?
                }
                try {
                    val loopResult: Any?
                    if (!started) {
                        val obj = AttemptCounter()
                        val loop = RetryPolicy.DEFAULT

                        // Retry the connection attempt with backoff
                        val errorHandler = CancelHandler(obj, state)
                        val start = startTimeMillis
                        val ctx = ConnectAttemptBlock(obj, jobScope, state, start, sink, null)

                        started = true
                        // The numeric arguments go straight to retryWithBackoff. A suspension
                        // returns from inside the try, so no handler runs for it.
                        loopResult = loop.retryWithBackoff(errorHandler, 100L, 15000L, 2.0, ctx, this)
                        if (loopResult === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    } else {
                        // A failed resumed result is thrown inside the try, so it is reported like
                        // any other failure.
                        ResultChecks.throwOnFailure(result)
                        loopResult = result
                    }
                    // The Boolean value is unused. A non-Boolean result throws ClassCastException,
                    // which the Exception handler reports.
                    loopResult as Boolean
                } catch (serviceError: ServiceError) {
                    state.lastError = serviceError
                    state.status = handler
                    sink.reportError(serviceError)
                } catch (ex: Exception) {
                    // Other exceptions are wrapped as CONNECTION with CONNECTION_FAILED, keeping
                    // the exception's message.
                    val dbError = ServiceError(ErrorCategory.CONNECTION, ErrorCode.CONNECTION_FAILED, ex.message, null)
                    state.lastError = dbError
                    state.status = handler
                    sink.reportError(dbError)
                }
            }
            // Runs the request block on the repository's io dispatcher context. It returns the
            // block's value, the suspension marker, or the resumed result directly.
            9 -> {
                ResultChecks.throwOnFailure(result)
                val dbResult: Any?
                if (started) {
                    dbResult = result
                } else {
                    val scope = receiver as ClientScope?
                    val connection = firstArg as Repository
                    val context = ((connection.dispatchers as DispatcherProvider).io() as DispatcherHolder).context
                    val start = startTimeMillis
                    val params = secondArg as RequestParams?
                    val attempt = ScopedRequestBlock(start, connection, scope, params, null, 6)
                    started = true
                    dbResult = CompositeKey.withContext(context, attempt, this)
                }
                return dbResult
            }
            else -> {
                val category = ErrorCategory.REQUEST
                val executor = firstArg as RequestExecutor
                val mapper = executor.errorMapper as ErrorMapper

                var scope: ClientScope? = null
                // The receiver is read only on the first call; on resume, scope stays null and the
                // block is not rebuilt.
                if (!started) {
                    ResultChecks.throwOnFailure(result)
                    scope = receiver as ClientScope?
                }
                try {
                    val response: Any?
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                        response = result
                    } else {
                        val timeout = startTimeMillis
                        val payload = secondArg as RequestPayload?
                        val block = Block(scope, executor, payload, null, 23)
                        started = true
                        response = Timeouts.withTimeout(timeout, block, this)
                        if (response === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    // A resumed or direct response is cast and returned. Failures are mapped by
                    // the handlers below.
                    return response as OperationResult?
                } catch (serviceError: ServiceError) {
                    // A ServiceError of another category passes through unmapped. A REQUEST one is
                    // passed to map as both the cause and the error.
                    if (serviceError.category != category) {
                        throw serviceError
                    }
                    // An exception thrown from a catch clause is not caught by the later clauses,
                    // so each mapped error leaves the method.
                    throw mapper.map(serviceError, serviceError)
                } catch (timeout: TimeoutError) {
                    // A TimeoutError becomes a REQUEST error with code TIMEOUT.
                    throw mapper.map(timeout, ServiceError(category, ErrorCode.TIMEOUT, timeout.message, null))
                } catch (ex: Exception) {
                    // Any other exception becomes a REQUEST error with code UNEXPECTED.
                    throw mapper.map(ex, ServiceError(category, ErrorCode.UNEXPECTED, ex.message, null))
                }
            }
        }
        return suspended
    }
}
