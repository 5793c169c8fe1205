/*
 * Runs one of many coroutine bodies from a single class, with caseId choosing the body in create,
 * invoke and invokeSuspend. A call to invoke makes a fresh instance through create, which copies
 * argument and either keeps receiver or takes it from the invocation value, then starts
 * invokeSuspend with the unit value. Each body is a two-step state machine on the started flag.
 * The first pass does setup and starts one suspending call, returning the suspended marker if that
 * call suspends. A later resume only rethrows a failed result and runs the remaining work. Some
 * bodies overwrite or clear the receiver field before suspending.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.alreno.arplan.domain.model.DoorType
import com.alreno.arplan.domain.model.MeasurementUnit
import com.alreno.arplan.domain.model.SortingType
import com.alreno.arplan.measure_ar.ar_objects.MeasurementSettings
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

/**
 * Coroutine body shared by several suspend lambdas; [caseId] selects the body that runs.
 */
class ActionCoroutine : SuspendBlock, BinaryFunction {
    /**
     * False on the first pass. Each body sets it just before its suspending call, so a resume of
     * this continuation takes the branch that only checks the result instead of repeating the
     * setup.
     */
    @JvmField var started = false
    /**
     * Selects the body. Values 0 to 28 have their own branches in invokeSuspend; any other value,
     * negative ones included, runs the default observeAll branch.
     */
    @JvmField val caseId: Byte
    /**
     * Mutable because bodies reuse it: case 3 stores its FlagRef here to keep it across
     * suspension, while cases 12 and 13 set it to null before suspending.
     */
    @JvmField var receiver: Any? = null
    /**
     * Fixed at construction; create passes it unchanged to every new instance.
     */
    @JvmField val argument: Any?

    constructor(receiver: Any?, argument: Any?, completion: ContinuationHandle?, caseId: Byte) : super(2, completion) {
        this.caseId = caseId
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Leaves receiver null. Either the caller sets it afterwards, as create does with the
     * invocation value, or the body fills it itself.
     */
    constructor(argument: Any?, completion: ContinuationHandle?, caseId: Byte) : super(2, completion) {
        this.caseId = caseId
        this.argument = argument
    }

    /**
     * Builds a fresh instance for each invocation, so the started flag and receiver of one run
     * never carry into another. value is the first argument of invoke. It becomes the receiver
     * only for the cases listed below and is ignored for all others.
     */
    override fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle {
        return when (caseId.toInt()) {
            // Case 3 starts with a null receiver because its body writes its own FlagRef into that
            // field before suspending.
            3 -> ActionCoroutine(argument, completion, caseId)
            // These bodies take their receiver from the new invocation
            8, 10, 12, 13, 20 -> {
                val coroutine = ActionCoroutine(argument, completion, caseId)
                coroutine.receiver = value
                coroutine
            }
            else -> ActionCoroutine(receiver, argument, completion, caseId)
        }
    }

    /**
     * p2 must be the completion handle; any other type fails the cast with ClassCastException. The
     * body starts with the unit value as its result, which throwOnFailure lets through.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitResult.VALUE
        // Case 18 discards what the body returns and always reports suspension. This matches its
        // body, which only returns the suspended marker or throws.
        if (caseId.toInt() == 18) {
            (create(p1, p2 as ContinuationHandle) as ActionCoroutine).invokeSuspend(unit)
            return SuspendState.COROUTINE_SUSPENDED
        }
        return (create(p1, p2 as ContinuationHandle) as ActionCoroutine).invokeSuspend(unit)
    }

    /**
     * result is the unit value on the first pass and the outcome of the awaited call on resume.
     * Each branch passes it to throwOnFailure, so a failed call is rethrown here. Depending on the
     * case, a body returns the suspended marker, the unit value, the callee's value (cases 5, 6
     * and 9), a snapshot (case 28), or null after logging an error.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (caseId.toInt()) {
            // Builds one combined flow from the settings store and the status sources, then
            // collects it into an EditorLambda for the view model. A resume only checks the result
            // and returns the unit value.
            0 -> {
                val source = argument as StatusProvider
                val viewModel = receiver as EditorViewModel
                val settings = viewModel.settings
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val settingsFlow = FlowAdapter(settings.settingsFlow(), 0)
                    val dataFlowA = MappedFlow(settings.dataStore.data, 5)
                    val dataFlowB = MappedFlow(settings.dataStore.data, 6)
                    val dataFlowC = MappedFlow(settings.dataStore.data, 7)
                    // Four settings sources are merged by this CombineLambda: the settings flow
                    // and three mappings of the same dataStore data.
                    val combineSettings = CombineLambda(5, null, 1)
                    val settingsCombined = CombinedFlow(
                        arrayOf<FlowSource>(settingsFlow, dataFlowA, dataFlowB, dataFlowC), combineSettings, 6)
                    val statusFlow = MappedFlow(source.primaryFlow, 2)
                    val storedFlow = viewModel.repository.dao.observeAll()
                    // The status side merges the mapped primary flow, the stored rows observed
                    // from the DAO and the secondary flow through a TripleLambda.
                    val statusCombined = FlowCombine.combine(
                        statusFlow, MappedFlow(storedFlow, 3), source.secondaryFlow, TripleLambda(4, null))
                    val settingsLambda = SettingsLambda(viewModel, null, 4)
                    // The final combine joins both merged flows with a flow adapted from
                    // SettingsLambda and reduces them with StateLambda over the same view model.
                    val combined = FlowCombine.combine(
                        settingsCombined, statusCombined, FlowAdapter(settingsLambda, 5), StateLambda(viewModel, null, 0))
                    val collector = EditorLambda(viewModel, null, 6)
                    started = true
                    if (FlowCollect.collectLatest(combined, collector, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Records the chosen unit in the UI state, applies it to MeasurementSettings and
            // persists its name. Only after the write completes does it remove the
            // UnitSelectionEvent from the state.
            1 -> {
                val viewModel = receiver as EditorViewModel
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val state = viewModel.uiState
                    val choice = argument as UnitChoice
                    // Compare-and-set loop: it reads the state, builds a copy carrying choice, and
                    // retries if another writer replaced the value in between, so no concurrent
                    // update is overwritten.
                    while (true) {
                        val value = state.value
                        if (state.compareAndSet(value,
                                EditorUiState.copy(value as EditorUiState, null, choice, null, false, false, false, false, false, null, 1019))) {
                            break
                        }
                    }
                    val settings = viewModel.settings
                    val unit: MeasurementUnit = UnitMapper.toMeasurementUnit(argument as UnitChoice)
                    started = true
                    // The in-memory unit changes before the preference write starts, so it takes
                    // effect even while the write is suspended or if the write later fails.
                    MeasurementSettings.measUnits = unit
                    // Stores unit.name, so reading the value back depends on the MeasurementUnit
                    // constant names staying the same.
                    val saved = PreferenceWriter.putString(settings.dataStore, SettingsRepository.MEASUREMENT_UNIT_KEY, unit.name, this)
                    if (saved === suspended) {
                        return suspended
                    }
                }
                // Runs directly after a write that did not suspend, or after a successful resume.
                // A failed write rethrows earlier and leaves the event in the state.
                val state = viewModel.uiState
                while (true) {
                    val value = state.value
                    if (state.compareAndSet(value,
                            UiEvents.remove(value as EditorUiState, UnitSelectionEvent::class) as EditorUiState)) {
                        break
                    }
                }
                return UnitResult.VALUE
            }
            // Shows the consent form when one is loaded and waits on the waiter. The other paths
            // hand the same listener to a ConsentErrorTask posted on the main handler.
            2 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val activity = argument as Activity
                    started = true
                    // Suspends until the consent flow reports back through the listener
                    val waiter = CancellableWaiter(1, ContinuationUtils.intercepted(this))
                    waiter.initCancellability()
                    val listener = DismissListener(waiter, 1)
                    val formLoader = (ConsentComponent.of(activity).formLoaderProvider as ComponentProvider).get() as ConsentFormLoader
                    // Requires the main thread; the consent info lookup and the form display run
                    // after this check.
                    MainThread.checkMainThread()
                    val consentInfo = (ConsentComponent.of(activity).consentInfoProvider as ComponentProvider).get() as ConsentInfoState?
                    run l1@{
                        // Each branch passes the listener on, either to a posted ConsentErrorTask
                        // with a code or to form.show. No branch completes the waiter directly.
                        if (consentInfo == null) {
                            MainThread.handler.post(ConsentErrorTask(listener, 0))
                        } else if (consentInfo.loader.pending.get() != null || consentInfo.status() == 2) {
                            if (consentInfo.status() == 2) {
                                MainThread.handler.post(ConsentErrorTask(listener, 2))
                            } else {
                                val form = formLoader.formRef.get() as LoadedForm?
                                if (form == null) {
                                    MainThread.handler.post(ConsentErrorTask(listener, 3))
                                } else {
                                    // Shows the form with the listener, then runs a FormLoaderTask
                                    // on the loader's executor.
                                    form.show(activity, listener)
                                    formLoader.executor.execute(FormLoaderTask(formLoader, 29))
                                }
                            }
                        } else {
                            // The error task is posted first. A retry request starts afterwards
                            // only if an update was already called and no retry is running.
                            MainThread.handler.post(ConsentErrorTask(listener, 1))
                            if (consentInfo.isUpdateCalled()) {
                                val inProgress: Boolean
                                // retryInProgress is read and written only inside
                                // consentInfo.lock.
                                synchronized(consentInfo.lock) {
                                    inProgress = consentInfo.retryInProgress
                                }
                                if (!inProgress) {
                                    synchronized(consentInfo.lock) {
                                        consentInfo.retryInProgress = true
                                    }
                                    val component = consentInfo.component
                                    val params = consentInfo.requestParams
                                    val onSuccess = RetrySuccessCallback(consentInfo, 14)
                                    val onFailure = RetryFailureCallback(consentInfo, 18)
                                    // The request task gets success and failure callbacks bound to
                                    // consentInfo and runs on the component's executor.
                                    val task = ConsentRequestTask(component, activity, params, onSuccess, onFailure, 10, false)
                                    (component.executor as Executor).execute(task)
                                    // Leaves the run block without logging; the coroutine still
                                    // waits on the waiter below.
                                    return@l1
                                }
                            }
                            // Reached when no update was called or a retry is already running;
                            // both conditions are logged.
                            val updateCalled = consentInfo.isUpdateCalled()
                            val inProgress: Boolean
                            synchronized(consentInfo.lock) {
                                inProgress = consentInfo.retryInProgress
                            }
                            Log.w("UserMessagingPlatform",
                                "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + updateCalled
                                        + ", retryRequestIsInProgress=" + inProgress)
                        }
                    }
                    // Returns the suspended marker unless the waiter has already been completed.
                    val outcome = waiter.getResult()
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Runs the task's action with a progress flow, then checks that the action collected
            // it. A task with no work finishes at once.
            3 -> {
                val task = argument as ProgressTask
                val collected: FlagRef
                if (started) {
                    collected = receiver as FlagRef
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    if (!task.hasWork()) {
                        return UnitResult.VALUE
                    }
                    // The ProgressMarker wrapped around the channel reader records collection in
                    // this FlagRef.
                    collected = FlagRef()
                    val action = task.action
                    val reader = ChannelReader(task.channel, true)
                    val marker = ProgressMarker(collected, null)
                    val progress = StartingFlow(reader, marker)
                    // Stored in receiver so the resume branch can read the same FlagRef after
                    // suspension.
                    receiver = collected
                    started = true
                    if (action.invoke(progress, this) === suspended) {
                        return suspended
                    }
                }
                // An action that returned without collecting the progress flow causes an error log
                // and a null result instead of the unit value.
                if (!collected.value) {
                    DebugLog.error("You must collect the progress flow")
                    return null
                }
                return UnitResult.VALUE
            }
            // Animates the sheet offset back to zero, then hides the sheet and runs the Runnable
            // argument.
            4 -> {
                val controller = receiver as SheetController
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val animator = controller.offsetAnimator
                    started = true
                    // Animates by the negative of the current offset so it ends at zero: an offset
                    // of 120 gives animateBy(-120).
                    val outcome = animator.animateBy(0.0f - animator.offset, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Reached only after the animation completes, so hiding and the callback happen at
                // the end of the movement. A failed animation rethrows and skips both.
                controller.visibility.state.value = false
                (argument as Runnable).run()
                return UnitResult.VALUE
            }
            // Calls the receiver function with argument as input and this as continuation. If it
            // suspends, the resumed result is returned unchanged as this body's result.
            5 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                    return result
                }
                ResultChecks.throwOnFailure(result)
                val function = receiver as BinaryFunction
                started = true
                return function.invoke(argument, this)
            }
            // Same as case 5, but passes the value held in a ValueHolder.
            6 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                    return result
                }
                ResultChecks.throwOnFailure(result)
                val function = receiver as BinaryFunction
                val value = (argument as ValueHolder).value
                started = true
                return function.invoke(value, this)
            }
            // Observes the receiver source with a ForwardingCollector over argument and returns
            // the unit value once observation returns.
            7 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val source = receiver as ObservableSource
                    val collector = ForwardingCollector(argument, 1)
                    started = true
                    if (FlowObserve.observe(source, collector, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Here receiver is the invocation value set by create. The item list goes to the
            // shared BatchDispatch handler together with that target.
            8 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val target = receiver as TaskReceiver
                    val handler = BatchDispatch.handler
                    val items = argument as List<*>
                    started = true
                    if (handler.dispatch(items, target, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Same as case 6, but unwraps a ResultHolder instead.
            9 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                    return result
                }
                ResultChecks.throwOnFailure(result)
                val function = receiver as BinaryFunction
                val value = (argument as ResultHolder).value
                started = true
                return function.invoke(value, this)
            }
            // Runs the producer into the scope given as invocation value and finishes when the
            // producer does.
            10 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = receiver as SendScope
                    val producer = argument as ChannelProducer
                    started = true
                    if (producer.produceInto(scope, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Passes the block, the mutator's mutex and target, and UserInput priority to a
            // MutateLambda run through ScopeRunner.
            11 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val mutator = receiver as ScrollMutator
                    val mutex = mutator.mutex
                    val target = mutator.target
                    val priority = MutationPriority.UserInput
                    val block = argument as MutationBlock
                    started = true
                    if (ScopeRunner.run(MutateLambda(priority, mutex, block, target, null), this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Feeds the signed-in user into the producer channel. The current user goes first
            // (null when signed out), followed by changes reported through an auth state listener
            // until the channel closes.
            12 -> {
                val repository = argument as AuthRepository
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val currentUser = repository.firebaseAuth().currentUser
                    val user = if (currentUser != null) UserMapper.fromFirebaseUser(currentUser) else null
                    val channel = receiver as ProducerChannel
                    // Offered before the listener is added, so collectors start with the present
                    // state.
                    channel.offer(user)
                    val listener = AuthUserListener(channel)
                    val auth: FirebaseAuth = repository.firebaseAuth()
                    auth.addAuthStateListener(listener)
                    // awaitClose is given this cleanup, built from the repository and the
                    // listener.
                    val cleanup = AuthListenerCleanup(repository, listener, 18)
                    // Cleared before suspending; the channel stays reachable through the listener
                    // and the cleanup.
                    receiver = null
                    started = true
                    if (ChannelClose.awaitClose(channel, cleanup, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Starts the refresher and completes normally after either success or an ordinary
            // failure, whether the failure comes at start or on resume. Cancellation is rethrown
            // so it still ends the coroutine.
            13 -> {
                if (started) {
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        // Failures other than cancellation are ignored
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val task = argument as RefreshTask
                    try {
                        val refresher = task.refresher
                        receiver = null
                        started = true
                        if (refresher.refresh(this) === suspended) {
                            return suspended
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        // Failures other than cancellation are ignored
                    }
                }
                return UnitResult.VALUE
            }
            // Collects the ListViewModel state with collectLatest, handing values to an EditLambda
            // over argument.
            14 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val state = (receiver as ListViewModel).state
                    val edit = EditLambda(argument, null, 3)
                    started = true
                    if (FlowCollect.collectLatest(state, edit, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Emits a DoorDraftUpdate that keeps the first four draft fields and replaces the door
            // type with argument.
            15 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val viewModel = receiver as DoorViewModel
                    val events = viewModel.events
                    val draft = viewModel.draft
                    val update = DoorDraftUpdate(draft.first, draft.second, draft.third, draft.fourth, argument as DoorType)
                    started = true
                    if (events.emit(update, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Emits a NameEvent pairing the current id with the new name in argument.
            16 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val viewModel = receiver as NameViewModel
                    val events = viewModel.events
                    val event = NameEvent(viewModel.current.id, argument as String)
                    started = true
                    if (events.emit(event, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Emits argument unchanged on the dialog events; cases 19, 22 and 27 follow the same
            // pattern for other receivers.
            17 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val events = (receiver as DialogViewModel).events
                    started = true
                    if (events.emit(argument, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            18 -> {
                // The collection never completes, so resuming is an error
                if (started) {
                    throw ResumeErrors.unexpectedResume(result)
                }
                ResultChecks.throwOnFailure(result)
                // Collects the relay's events with a CollectorAdapter over argument; the value
                // returned by collect is not checked.
                val events = (receiver as EventRelay).events
                val collector = CollectorAdapter(argument, 12)
                started = true
                events.collect(collector, this)
                return suspended
            }
            19 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val events = (receiver as EventRelay).events
                    started = true
                    if (events.emit(argument, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Collects the mapped flow into a CollectorAdapter around the invocation value that
            // create stored in receiver.
            20 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val flow = argument as MappedFlow
                    val collector = CollectorAdapter(receiver, 13)
                    started = true
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Same as case 14, but collects the panel view model's events.
            21 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val events = (receiver as PanelViewModel).events
                    val edit = EditLambda(argument, null, 4)
                    started = true
                    if (FlowCollect.collectLatest(events, edit, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            22 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val events = (receiver as PanelViewModel).events
                    started = true
                    if (events.emit(argument, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Maps the chosen sort option to a SortingType and persists its name. After the write
            // completes, it replaces the UI state with a copy.
            23 -> {
                val viewModel = receiver as ProjectsViewModel
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val repository = viewModel.repository
                    // Follows the declaration order of SortOption: ordinal 3, for example, becomes
                    // CREATED_AT_DESC and is stored under that name. Any other ordinal logs
                    // through DebugLog.unreachable and returns null without writing.
                    val type = when ((argument as SortOption).ordinal) {
                        0 -> SortingType.NAME_ASC
                        1 -> SortingType.NAME_DESC
                        2 -> SortingType.CREATED_AT_ASC
                        3 -> SortingType.CREATED_AT_DESC
                        4 -> SortingType.PROJECTS_FIRST
                        5 -> SortingType.FOLDERS_FIRST
                        else -> {
                            DebugLog.unreachable()
                            return null
                        }
                    }
                    started = true
                    val saved = PreferenceWriter.putString(
                        (repository.sortSettings as SortSettings).dataStore, SortSettings.SORTING_KEY, type.name, this)
                    if (saved === suspended) {
                        return suspended
                    }
                }
                // Same retry loop as in case 1, run only once the write has completed.
                val state = viewModel.uiState
                while (true) {
                    val value = state.value
                    if (state.compareAndSet(value,
                            ProjectsUiState.copy(value as ProjectsUiState, null, false, null, false, null, false, false, null, 159))) {
                        break
                    }
                }
                return UnitResult.VALUE
            }
            // Splits the selected entries into project ids and folder ids and emits both in one
            // SelectionEvent with the current id.
            24 -> {
                val items = receiver as List<*>
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Here receiver holds the entries and argument holds the view model, the
                    // reverse of the neighbouring cases.
                    val projectIds = EntrySelection.projects(items).map { (it as ProjectEntry).id }
                    val folderIds = EntrySelection.folders(items).map { (it as FolderEntry).id }
                    val viewModel = argument as ProjectsViewModel
                    val events = viewModel.events
                    val event = SelectionEvent(viewModel.current.id, projectIds, folderIds)
                    started = true
                    if (events.emit(event, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Saves every entry in argument as a reference, then clears the entries dialog event
            // and reloads. A failed update rethrows and skips both.
            25 -> {
                val viewModel = receiver as ProjectsViewModel
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val repository = viewModel.repository
                    val refs = (argument as Iterable<*>).map { EntryMapper.toRef(it as ListEntry) }
                    started = true
                    if (repository.updateEntries(refs, this) === suspended) {
                        return suspended
                    }
                }
                viewModel.clearEvent(EntriesDialogEvent::class)
                viewModel.reload()
                return UnitResult.VALUE
            }
            // Deletes one entry, a project through a database statement or a folder through the
            // folder store. Afterwards it clears the delete dialog event and reloads.
            26 -> {
                val viewModel = receiver as ProjectsViewModel
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val repository = viewModel.repository
                    val ref = EntryMapper.toRef(argument as ListEntry)
                    started = true
                    val outcome: Any?
                    if (ref is ProjectRef) {
                        val store = repository.projectStore as ProjectStore
                        val id = ref.id
                        outcome = CoroutineHelpers.perform(this, store.database.openHelper().handle, false, true, IdStatement(id, 3))
                    } else {
                        // A reference that is neither kind logs through unreachable and returns
                        // null without deleting.
                        if (ref !is FolderRef) {
                            DebugLog.unreachable()
                            return null
                        }
                        outcome = (repository.folderStore as FolderStore).delete(ref.id, this)
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                viewModel.clearEvent(DeleteDialogEvent::class)
                viewModel.reload()
                return UnitResult.VALUE
            }
            27 -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val events = (receiver as SheetViewModel).events
                    started = true
                    if (events.emit(argument, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
            // Edits the delegate store while an editing flag blocks nested edits. The flag is set
            // before the edit and reset on every completion path: success, failure on start or
            // resume, and a result that is not a PreferencesSnapshot.
            28 -> {
                val store = receiver as GuardedDataStore
                val editing = store.editing
                val edited: Any?
                if (started) {
                    edited = try {
                        ResultChecks.throwOnFailure(result)
                        result
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val current = editing.get()
                    val inEdit = true
                    // A nested call finds the flag already set, logs and returns null without
                    // touching it, so the outer edit keeps responsibility for the reset.
                    if (current == inEdit) {
                        DebugLog.error("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        return null
                    }
                    editing.set(inEdit)
                    // The flag stays set while the edit is suspended and is cleared only after the
                    // resume.
                    edited = try {
                        val delegate = store.delegate
                        val edit = EditLambda(argument, null, 5)
                        started = true
                        val outcome = CoroutineHelpers.editPreferences(delegate, edit, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                        outcome
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                }
                // The cast is guarded, so a ClassCastException also clears the flag before
                // propagating.
                val snapshot = try {
                    edited as PreferencesSnapshot
                } catch (e: Throwable) {
                    editing.set(false)
                    throw e
                }
                editing.set(false)
                return snapshot
            }
            else -> {
                if (started) {
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val source = receiver as ObservableSource
                    val watcher = WatchLambda(argument, null, 1)
                    started = true
                    if (CoroutineHelpers.observeAll(source, watcher, this) === suspended) {
                        return suspended
                    }
                }
                return UnitResult.VALUE
            }
        }
    }
}
