/*
 * Runs one of twelve coroutine bodies, chosen by kind, against the target object, and each body
 * can pause and resume. Every body is split into steps that are numbered by label. Before each
 * suspending call the body stores the next step in label and hands the continuation on. Each later
 * invokeSuspend call first rethrows any failure carried in result, then takes up at that step.
 * create makes a fresh instance for the same kind and target, and invoke uses it to start a run
 * from step 0. Instances share only their target, so each run keeps its own label.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alreno.arplan.R
import com.alreno.arplan.domain.logging.ManualsLogger.ManualVariant
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Currency
import java.util.Locale
import java.util.concurrent.CancellationException

// One coroutine body per kind; the target is the object the body works on.
class SuspendDispatchLambda(
    @JvmField val target: Any?,
    completion: Continuation2<*>?,
    @JvmField val kind: Byte
) : SuspendLambda(2, completion), SuspendFunction2<Any?, Any?, Any?> {

    /**
     * Number of the suspension point the current body is waiting at, with 0 meaning not started.
     * Each branch writes it just before a suspending call, so the next invokeSuspend continues
     * after that call. A value a branch does not know is rejected by its final guard.
     */
    @JvmField
    var label: Byte = 0

    /**
     * Builds a fresh instance with the same kind and target, a new continuation and label 0, so
     * every run starts at the first step; the value argument is ignored. The cast fails with
     * ClassCastException if target does not match the kind, and any kind outside 0 to 10 produces
     * an instance of kind 11.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun create(value: Any?, completion: Continuation2<*>): Continuation2<*> = when (kind) {
        0.toByte() -> SuspendDispatchLambda(target as Request2, completion, 0.toByte())
        1.toByte() -> SuspendDispatchLambda(target as MeasureTutorialViewModel, completion, 1.toByte())
        2.toByte() -> SuspendDispatchLambda(target as DataSyncController, completion, 2.toByte())
        3.toByte() -> SuspendDispatchLambda(target as ProjectEditorHost, completion, 3.toByte())
        4.toByte() -> SuspendDispatchLambda(target as Animator, completion, 4.toByte())
        5.toByte() -> SuspendDispatchLambda(target as Counter, completion, 5.toByte())
        6.toByte() -> SuspendDispatchLambda(target as Repo, completion, 6.toByte())
        7.toByte() -> SuspendDispatchLambda(target as PaywallViewModel, completion, 7.toByte())
        8.toByte() -> SuspendDispatchLambda(target as UiStateHolder, completion, 8.toByte())
        9.toByte() -> SuspendDispatchLambda(target as Coordinator, completion, 9.toByte())
        10.toByte() -> SuspendDispatchLambda(target as SharedCard, completion, 10.toByte())
        else -> SuspendDispatchLambda(target as Sync, completion, 11.toByte())
    }

    /**
     * Starts one run and drives its first step with a Unit result. The new instance comes from
     * create, except for kind 1, which builds it directly. p1 is ignored by create, and p2 is the
     * continuation that receives the final result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
        val unit = UnitResult.INSTANCE
        return when (kind) {
            1.toByte() -> SuspendDispatchLambda(
                target as MeasureTutorialViewModel,
                p2 as Continuation2<*>?,
                1.toByte()
            ).invokeSuspend(unit)

            // For these two kinds the caller always receives COROUTINE_SUSPENDED, whatever the
            // first step returns; their bodies loop on frame and animation waits.
            3.toByte(), 4.toByte() -> {
                (create(p1 as CoroutineScope?, p2 as Continuation2<*>) as SuspendDispatchLambda).invokeSuspend(unit)
                COROUTINE_SUSPENDED
            }

            else -> (create(p1 as CoroutineScope?, p2 as Continuation2<*>) as SuspendDispatchLambda).invokeSuspend(unit)
        }
    }

    /**
     * Re-enters the body selected by kind. Each label switch rethrows a failure carried in result,
     * then does one of three things: returns when the final step is done, takes result as the
     * value of the call that suspended, or falls through. Code after the switch is shared by the
     * first run and by the resumptions that need it.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
        val unit = UnitResult.INSTANCE
        return when (kind) {
            // Prepares the tutorial model, then sends the current text and selection through the
            // repository.
            1.toByte() -> {
                val viewModel: MeasureTutorialViewModel =
                    this.target as MeasureTutorialViewModel
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        this.label = 1.toByte()
                        // prepare takes no continuation, so after it returns the body goes
                        // straight on to the send step; a resumption at label 1 reaches the same
                        // step.
                        viewModel.prepare()
                    }

                    1.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                    }

                    2.toByte() -> {
                        ResultKt2.throwOnFailure(result); return unit
                    }

                    else -> {
                        // Any other label means the body was resumed at a step it never set; the
                        // same guard closes every branch below.
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // Without a repository nothing is sent and the run ends with Unit.
                val dataRepository: DataRepository = viewModel.repository ?: return unit
                val textState: TextState = viewModel.textState
                // Text and selection come from two separate snapshot calls on the same text state.
                val text: CharSequence = textState.snapshot().text
                val selection: Long = textState.snapshot().selection
                // Setting label 2 first makes a resumption after send return Unit at once.
                this.label = 0x2.toByte()
                val sendClientMeasures: Any? = (dataRepository as DataRepositoryImpl).send(text, selection, this)
                if (sendClientMeasures == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return unit
            }

            // Opens a tracker session, then collects the session's updates flow.
            2.toByte() -> {
                val dataSyncController: DataSyncController = this.target as DataSyncController
                val sessionResult: Any?
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        val analyticsTracker: AnalyticsTracker = dataSyncController.tracker
                        this.label = 1.toByte()
                        sessionResult = analyticsTracker.open(this)
                        if (sessionResult == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    1.toByte() -> {
                        // On resumption, the session that open produced arrives as result and is
                        // used in place of the direct return value.
                        ResultKt2.throwOnFailure(result); sessionResult = result
                    }

                    2.toByte() -> {
                        ResultKt2.throwOnFailure(result); return unit
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                val updates = (sessionResult as SyncResult).updates
                // Each update goes to a collector that wraps an action bound to the controller, so
                // the handling of updates happens there, not in this body.
                val action = DispatchFunction(dataSyncController, 10.toByte())
                this.label = 2.toByte()
                updates.collect(DispatchCollector(action, 15.toByte()), this)
                // The value returned by collect is not checked; the body reports suspension and,
                // once resumed at label 2, ends with Unit.
                return COROUTINE_SUSPENDED
            }

            // Keeps the host's animation going: whenever the animatable is idle it animates toward
            // 1.0f, and between checks it waits for a frame.
            3.toByte() -> {
                val projectEditorHost: ProjectEditorHost = this.target as ProjectEditorHost
                when (this.label) {
                    // Label 1 means an animation call has just returned, so the body goes straight
                    // to the frame loop without another running check.
                    1.toByte() -> ResultKt2.throwOnFailure(result)
                    0.toByte(), 2.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        // Label 0 is the first run and label 2 a resumption after a frame; both
                        // restart the animation only if it is not already running.
                        if (!projectEditorHost.animatable.isRunning()) {
                            this.label = 0x1.toByte()
                            if (ResponseSink.animateTo(
                                    projectEditorHost,
                                    1.0f,
                                    this
                                ) == COROUTINE_SUSPENDED
                            ) return COROUTINE_SUSPENDED
                        }
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // Each pass waits for one frame, then restarts the animation if it has stopped.
                // The loop is left only when a call suspends, and that break returns
                // COROUTINE_SUSPENDED.
                while (true) {
                    val frameAction = FrameAction(20.toByte())
                    this.label = 2.toByte()
                    if (FrameClocks.frameClockOf(context).withFrame(frameAction, this) == COROUTINE_SUSPENDED) break
                    if (!projectEditorHost.animatable.isRunning()) {
                        this.label = 1.toByte()
                        if (ResponseSink.animateTo(projectEditorHost, 1.0f, this) == COROUTINE_SUSPENDED) break
                    }
                }
                return COROUTINE_SUSPENDED
            }

            // Delivers frames to the animator's listener while it has one, and waits on its signal
            // between rounds whenever a signal is set.
            4.toByte() -> {
                val animator: Animator = this.target as Animator
                when (this.label) {
                    1.toByte() -> ResultKt2.throwOnFailure(result)
                    0.toByte(), 2.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        // A resumption at label 2 means a frame has just arrived, so the listener
                        // is told before the signal wait; the first run skips this call.
                        if (this.label == 2.toByte()) {
                            val listener = animator.listener
                            if (listener != null) {
                                (listener as FrameListenerImpl).onFrame()
                            }
                        }
                        // Label 1 is set before await, so resuming after the signal goes straight
                        // into the loop.
                        val signal = animator.signal
                        if (signal != null) {
                            this.label = 0x1.toByte()
                            if (signal.await(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // Each round reads listener and signal afresh, so setting either one to null stops
                // that kind of wait from the next round on.
                while (true) {
                    if (animator.listener != null) {
                        val tick = FrameTick(0.toByte())
                        this.label = 2.toByte()
                        if (FrameClocks.frameClockOf(context)
                                .withFrame(FunctionAdapter(tick, 13.toByte()), this) == COROUTINE_SUSPENDED
                        ) break
                        val listener = animator.listener
                        if (listener != null) {
                            (listener as FrameListenerImpl).onFrame()
                        }
                    }
                    val signal = animator.signal
                    if (signal != null) {
                        this.label = 0x1.toByte()
                        if (signal.await(this) == COROUTINE_SUSPENDED) break
                    }
                }
                return COROUTINE_SUSPENDED
            }

            // Syncs the item named by args.id, then emits Refreshed on the events flow. The event
            // goes out only after sync has finished, whether or not sync suspended.
            8.toByte() -> {
                val uiStateHolder: UiStateHolder = this.target as UiStateHolder
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        val repository: SyncRepository = uiStateHolder.repository
                        this.label = 0x1.toByte()
                        if (repository.sync(uiStateHolder.args.id, this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    0x1.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                    }

                    0x2.toByte() -> {
                        ResultKt2.throwOnFailure(result); return unit
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                val refreshEntitlements = uiStateHolder.events
                this.label = 0x2.toByte()
                if (refreshEntitlements.emit(Refreshed.INSTANCE, this) != COROUTINE_SUSPENDED) return unit
                return COROUTINE_SUSPENDED
            }

            // Signs in with the stored email and ID token, updating the login state before and
            // after the request.
            6.toByte() -> {
                val repo: Repo = this.target as Repo
                val authResult: Any?
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        val loginState = repo.state
                        // compareAndSet succeeds only if the state still holds the value just
                        // read, so the loop retries after a concurrent change instead of
                        // overwriting it; this update passes true as the boolean argument.
                        while (true) {
                            val value = loginState.value
                            if (loginState.compareAndSet(
                                    value,
                                    LoginState.copyWith(value as LoginState, null, null, true, null, 39)
                                )
                            ) break
                        }
                        val service: PlanService = repo.service
                        val email: String = repo.params.email
                        // The token is read after the update above, from the state as it now
                        // stands.
                        val idToken: String = (repo.state.value as LoginState).idToken
                        this.label = 0x1.toByte()
                        // Label 1 is set first, so a later resumption takes the branch that uses
                        // result as the sign-in outcome.
                        authResult = service.signIn(email, idToken, this)
                        if (authResult == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    0x1.toByte() -> {
                        ResultKt2.throwOnFailure(result); authResult = result
                    }

                    0x2.toByte() -> {
                        ResultKt2.throwOnFailure(result); return unit
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                val auth = authResult as AuthResult
                // There are three outcomes. Success goes to the completion step below. AuthFailure
                // resets the boolean and stores an error message. Any other result only resets the
                // boolean to false.
                if (auth !is AuthSuccess) {
                    if (auth is AuthFailure) {
                        val failedState = repo.state
                        while (true) {
                            val value = failedState.value
                            if (failedState.compareAndSet(
                                    value,
                                    LoginState.copyWith(value as LoginState, null, null, false, null, 55)
                                )
                            ) break
                        }
                        // Error kinds map to string resources: NetworkError gives
                        // internet_error_text, InvalidCredentials gives
                        // error_invalid_email_or_password, WeakPassword gives error_weak_password.
                        // Any other error, null included, gives error_sign_in_generic.
                        val error = auth.error
                        val messageRes: Int = if (error is NetworkError) R.string.internet_error_text
                        else if (error is InvalidCredentials) R.string.error_invalid_email_or_password
                        else if (error is WeakPassword) R.string.error_weak_password
                        else R.string.error_sign_in_generic
                        // The message is stored in a second update after the reset, each update
                        // with its own retry loop.
                        val errorState = repo.state
                        while (true) {
                            val value = errorState.value
                            if (errorState.compareAndSet(
                                    value,
                                    LoginState.copyWith(value as LoginState, null, null, false, messageRes, 31)
                                )
                            ) break
                        }
                        return unit
                    }
                    val idleState = repo.state
                    while (true) {
                        val value = idleState.value
                        if (idleState.compareAndSet(
                                value,
                                LoginState.copyWith(value as LoginState, null, null, false, null, 55)
                            )
                        ) break
                    }
                    return unit
                }
                // On success the boolean is reset to false before SignInCompleted is emitted.
                val doneState = repo.state
                while (true) {
                    val value = doneState.value
                    if (doneState.compareAndSet(
                            value,
                            LoginState.copyWith(value as LoginState, null, null, false, null, 55)
                        )
                    ) break
                }
                val events = repo.events
                this.label = 0x2.toByte()
                if (events.emit(SignInCompleted.INSTANCE, this) != COROUTINE_SUSPENDED) return unit
                return COROUTINE_SUSPENDED
            }

            // Steps back one page, or closes the manual when already on the first page.
            5.toByte() -> {
                val counter: Counter = this.target as Counter
                val details = counter.events
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        // Example: page 3 gives next 2 and emits ShowPage(2). Page 0 gives -1,
                        // which logs manual_close with the counter's variant and emits
                        // CloseManual.
                        val next: Int = (counter.pageState.value as ManualPageState).page - 1
                        if (next >= 0) {
                            this.label = 0x1.toByte()
                            if (details.emit(
                                    ShowPage(next),
                                    this
                                ) != COROUTINE_SUSPENDED
                            ) return unit
                        } else {
                            val logger: EventLogger = counter.logger
                            val variant: ManualVariant = counter.variant
                            logger.logEvent(
                                "manual_close",
                                EventParams(variant, 0.toByte())
                            )
                            this.label = 0x2.toByte()
                            if (details.emit(
                                    CloseManual.INSTANCE,
                                    this
                                ) != COROUTINE_SUSPENDED
                            ) return unit
                        }
                        // Reached only when the chosen emit suspended; the resumption at label 1
                        // or 2 then ends with Unit.
                        return COROUTINE_SUSPENDED
                    }

                    0x1.toByte(), 0x2.toByte() -> ResultKt2.throwOnFailure(result)
                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                return unit
            }

            // Loads the paywall offering and turns its packages into display items. If no offering
            // is available, it marks loading as failed after a fixed wait.
            7.toByte() -> {
                val step: PaywallViewModel = this.target as PaywallViewModel
                val priceFormatter: PriceFormatter = step.priceFormatter
                val offeringResult: Any?
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        // The IN_PROGRESS status is written before the label changes, so it is
                        // already in the state if fetchOffering suspends.
                        step.setState(
                            PaywallState.copyWith(
                                step.currentState(),
                                LoadInfo.copyWith(
                                    step.currentState().loadInfo,
                                    LoadStatus.IN_PROGRESS,
                                    null,
                                    null,
                                    6
                                ), null, null, null, null, 30
                            )
                        )
                        this.label = 0x1.toByte()
                        // The offering is requested as default, and the same Int.MAX_VALUE
                        // argument is later passed to defaultPackage.
                        offeringResult = step.fetchOffering("default", Int.MAX_VALUE, this)
                        if (offeringResult == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    0x1.toByte() -> {
                        ResultKt2.throwOnFailure(result); offeringResult = result
                    }

                    0x2.toByte() -> {
                        ResultKt2.throwOnFailure(result); step.setState(
                        PaywallState.copyWith(
                            step.currentState(),
                            LoadInfo.copyWith(
                                step.currentState().loadInfo,
                                LoadStatus.FAILED,
                                null,
                                null,
                                6
                            ), null, null, null, null, 30
                        )
                    )
                        return unit
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // A null offering gives no selection; otherwise defaultPackage picks the package
                // whose product id is passed to selectProduct.
                val fetched = offeringResult as Offering?
                val selected: StorePackage? = if (fetched != null) {
                    PriceFormatter.defaultPackage(priceFormatter, fetched, Int.MAX_VALUE)
                } else {
                    null
                }
                if (selected != null) {
                    step.selectProduct(selected.product.id)
                }
                // Building the items depends on step.offering, not on the fetched value; when it
                // is null the body falls through to the timed failure at the end.
                if (step.offering != null) {
                    step.loadedAt = System.currentTimeMillis()
                    val offering = step.offering
                    var packages: List<*>? = if (offering != null) {
                        // Packages are sorted with PackageComparator, and the first package after
                        // sorting is the base that the others are compared to; with no offering
                        // the list is empty.
                        CollectionsUtils.sortedWith(offering.packages, PackageComparator(6.toByte()))
                    } else {
                        null
                    }
                    var items: List<*> = EmptyListHolder.INSTANCE
                    if (packages == null) {
                        packages = items
                    }
                    val locale = Locale.getDefault()
                    val first = CollectionsUtils.firstOrNull(packages) as StorePackage?
                    if (first != null) {
                        val firstProduct: StoreProduct = first.product
                        // The base price, read through priceValue, and the base period text are
                        // computed once and reused for every non-trial item.
                        val basePrice: Double = PriceUtils.priceValue(first)
                        val basePeriod: BillingPeriod? = firstProduct.period()
                        val basePeriodText: String
                        if (basePeriod == null) {
                            basePeriodText = ""
                        } else {
                            // Periods with unit 1 are rendered from their count by
                            // formatUnitCount, other periods by formatPeriod. A null result
                            // becomes an empty string, and the text is lowercased in the default
                            // locale.
                            val formatted: String? = if (basePeriod.unit == 1) {
                                priceFormatter.formatUnitCount(basePeriod.count)
                            } else {
                                priceFormatter.formatPeriod(basePeriod)
                            }
                            basePeriodText = (formatted ?: "").lowercase(locale)
                        }
                        val packageItems = ArrayList<PackageItem>(IterablesUtils.collectionSizeOrDefault(packages, 10))
                        for (entry in packages) {
                            val pkg = entry as StorePackage
                            val product: StoreProduct = pkg.product
                            val period: BillingPeriod? = product.period()
                            val periodText: String
                            if (period == null) {
                                periodText = ""
                            } else {
                                var formatted: String? = if (period.unit == 1) {
                                    priceFormatter.formatUnitCount(period.count)
                                } else {
                                    priceFormatter.formatPeriod(period)
                                }
                                if (formatted == null) {
                                    formatted = ""
                                }
                                periodText = formatted.lowercase(locale)
                            }
                            // Prices come in millionths of the currency unit, so 4990000 micros
                            // gives 4.99.
                            val amount: Double = product.price().amountMicros / 1E06
                            val currencyCode: String = product.price().currencyCode
                            // Currency.defaultFractionDigits is -1 for currencies without a
                            // standard number of decimals, so it is clamped to 0. For a currency
                            // with 2 digits, 4.99 is formatted with exactly two decimals.
                            var defaultFractionDigits: Int =
                                Currency.getInstance(product.price().currencyCode).defaultFractionDigits
                            if (defaultFractionDigits < 0) {
                                defaultFractionDigits = 0
                            }
                            val currencyInstance = NumberFormat.getCurrencyInstance(locale)
                            currencyInstance.setCurrency(Currency.getInstance(currencyCode))
                            currencyInstance.setMinimumFractionDigits(defaultFractionDigits)
                            currencyInstance.setMaximumFractionDigits(defaultFractionDigits)
                            val priceText: String = currencyInstance.format(amount)
                            val item: PackageItem
                            // A package with a trial becomes a trial item: the flag is true, trial
                            // text fills the trial field, and no equivalent price or savings are
                            // computed.
                            if (TrialUtils.trialPeriod(pkg) != null) {
                                val id = product.id
                                val trialPeriod: BillingPeriod? = TrialUtils.trialPeriod(pkg)
                                var trialText: String?
                                if (trialPeriod != null) {
                                    var formatted: String? = if (trialPeriod.unit == 1) {
                                        priceFormatter.formatUnitCount(trialPeriod.count)
                                    } else {
                                        priceFormatter.formatPeriod(trialPeriod)
                                    }
                                    if (formatted == null) {
                                        formatted = ""
                                    }
                                    trialText = formatted.lowercase(locale)
                                    // Blank trial text falls back to the package's own period
                                    // text, just as a missing trial period does.
                                    if (StringUtils.isBlank(trialText)) {
                                        trialText = null
                                    }
                                    if (trialText == null) {
                                        trialText = periodText
                                    }
                                } else {
                                    trialText = periodText
                                }
                                val labelRes: Int? = PackageUtils.labelRes(pkg)
                                item = PackageItem(id, true, trialText, priceText, periodText, null, null, null, labelRes)
                            } else {
                                val equivalentPrice: Double?
                                if (CoreUtils.areEqual(product.id, firstProduct.id)) {
                                    equivalentPrice = null
                                } else {
                                    var price: Double = product.price().amountMicros / 1E06
                                    val packagePrice: Double = PriceUtils.priceValue(pkg)
                                    // The equivalent price scales the amount by basePrice over
                                    // packagePrice and rounds to cents. With amount 60.00,
                                    // basePrice 10.0 and packagePrice 60.0 it is 60 * 10 / 60 *
                                    // 100 = 1000, then / 100 = 10.00. If either price is zero or
                                    // negative the raw amount is kept, which also avoids a
                                    // division by zero.
                                    if (!(basePrice <= 0.0) && !(packagePrice <= 0.0)) {
                                        price = ResponseSink.round(price * basePrice / packagePrice * 100.0) / 100.0
                                    }
                                    equivalentPrice = price
                                }
                                val equivalentText: String?
                                if (equivalentPrice != null) {
                                    val equivalentCurrency: String = product.price().currencyCode
                                    var equivalentDigits: Int =
                                        Currency.getInstance(product.price().currencyCode).defaultFractionDigits
                                    if (equivalentDigits < 0) {
                                        equivalentDigits = 0
                                    }
                                    val equivalentFormat = NumberFormat.getCurrencyInstance(locale)
                                    equivalentFormat.setCurrency(Currency.getInstance(equivalentCurrency))
                                    equivalentFormat.setMinimumFractionDigits(equivalentDigits)
                                    equivalentFormat.setMaximumFractionDigits(equivalentDigits)
                                    equivalentText = equivalentFormat.format(equivalentPrice)
                                } else {
                                    equivalentText = null
                                }
                                val savingsText: String?
                                if (equivalentPrice != null) {
                                    val packagePeriod: BillingPeriod? = product.period()
                                    val firstPeriod: BillingPeriod? = firstProduct.period()
                                    // Savings are considered only for a package with a higher
                                    // priceValue than the base, where both periods exist and
                                    // periodRatio returns a ratio.
                                    val isPricier = PriceUtils.priceValue(pkg) > PriceUtils.priceValue(first)
                                    var perPeriod: Double? = null
                                    if (packagePeriod != null && firstPeriod != null && isPricier) {
                                        val ratio: Number? = PriceFormatter.periodRatio(firstPeriod.count, packagePeriod)
                                        if (ratio != null) {
                                            // The package's pricePerPeriod is divided by the
                                            // ratio, and savings are 1 minus that over the base
                                            // per-period price, as a percent. Example: 5.0 against
                                            // 10.0 gives (1 - 0.5) * 100 = 50, inserted into
                                            // save_percent_template.
                                            perPeriod = PriceFormatter.pricePerPeriod(pkg) / ratio.toFloat()
                                        }
                                    }
                                    if (perPeriod != null) {
                                        val basePerPeriod: Double = PriceFormatter.pricePerPeriod(first)
                                        // A base per-period price of 0 would divide by zero, so no
                                        // savings text is produced then.
                                        if (basePerPeriod != 0.0) {
                                            val context = priceFormatter.context as Context
                                            savingsText = context.getString(
                                                R.string.save_percent_template,
                                                ResponseSink.roundToInt((1.0 - perPeriod / basePerPeriod) * 100.0)
                                            )
                                        } else {
                                            savingsText = null
                                        }
                                    } else {
                                        savingsText = null
                                    }
                                } else {
                                    savingsText = null
                                }
                                val id = product.id
                                // The base period text accompanies the equivalent price only when
                                // there is one.
                                val basePeriodLabel: String? = if (equivalentText == null) null else basePeriodText
                                val labelRes: Int? = PackageUtils.labelRes(pkg)
                                item = PackageItem(
                                    id,
                                    false,
                                    null,
                                    priceText,
                                    periodText,
                                    equivalentText,
                                    basePeriodLabel,
                                    savingsText,
                                    labelRes
                                )
                            }
                            packageItems.add(item)
                        }
                        items = packageItems
                    }
                    val currentState = step.currentState()
                    val title: String? = if (offering != null) {
                        PriceFormatter.offeringTitle(priceFormatter, offering, selected)
                    } else {
                        null
                    }
                    val selectedId: String? = selected?.product?.id
                    val loadInfo = LoadInfo(LoadStatus.LOADED, title, selectedId)
                    val itemList = CoreUtils.toImmutableList(items)
                    var variant: PaywallVariant = PaywallVariant.BASE
                    if (offering != null) {
                        // The variant comes from the offering's paywall_variant metadata, compared
                        // in turn with each PaywallVariant key; without that entry BASE stays.
                        val variantKey: Any? = offering.metadata.get("paywall_variant")
                        if (variantKey != null) {
                            var match: PaywallVariant? = null
                            val iterator = PaywallVariant.ALL.iterator()
                            while (iterator.hasNext()) {
                                val candidate = iterator.next() as PaywallVariant
                                if (CoreUtils.areEqual(candidate.key, variantKey)) {
                                    match = candidate
                                    break
                                }
                            }
                            // An unknown key is recorded to Crashlytics as a non-fatal exception,
                            // and the variant stays BASE; the load still completes.
                            if (match == null) {
                                val identifier = offering.identifier
                                val message = "Unknown paywall_variant '" + variantKey + "' in offering " + identifier
                                val e = IllegalStateException(message)
                                FirebaseCrashlytics.getInstance().recordException(e)
                            } else {
                                variant = match
                            }
                        }
                    }
                    // One state update writes status LOADED with the title and selected id, the
                    // immutable item list and the variant.
                    step.setState(PaywallState.copyWith(currentState, loadInfo, null, itemList, variant, null, 18))
                    return unit
                }
                // Without an offering the body waits 2000 ms, then marks loading FAILED. Label 2
                // is set first, so a resumption after the delay makes the same update in the label
                // 2 branch.
                val timeout = DelayUtils.toDuration(2000L, TimeUnitKind.MILLISECONDS)
                this.label = 0x2.toByte()
                val delayResult: Any? = DelayUtils.delay(DelayUtils.toMillis(timeout), this)
                if (delayResult == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                step.setState(
                    PaywallState.copyWith(
                        step.currentState(),
                        LoadInfo.copyWith(
                            step.currentState().loadInfo,
                            LoadStatus.FAILED,
                            null,
                            null,
                            6
                        ), null, null, null, null, 30
                    )
                )
                return unit
            }

            // Runs a start sequence: initialize, prepare, check the start condition, then run the
            // background task if allowed.
            9.toByte() -> {
                val coordinator: Coordinator = this.target as Coordinator
                // The entry label is kept in stage because label changes below; stage decides
                // which steps a resumption still has to run.
                val stage: Byte = this.label
                when (stage) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        this.label = 1.toByte()
                        if (coordinator.initializer.initialize(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    // Labels 1 to 3 resume after initialize, prepare or check, and go on to the
                    // steps after the one that finished.
                    0x1.toByte(), 0x2.toByte(), 0x3.toByte() -> ResultKt2.throwOnFailure(result)
                    // Label 4 resumes after the task; a task failure carried in result is rethrown
                    // here and handled as in the call below.
                    0x4.toByte() -> {
                        try {
                            ResultKt2.throwOnFailure(result)
                            return unit
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            return unit
                        }
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // prepare runs once initialize has finished, on the first run or on a resumption
                // at label 1; a resumption at label 2 skips it.
                if (stage == 0.toByte() || stage == 0x1.toByte()) {
                    this.label = 0x2.toByte()
                    if (coordinator.preparer.prepare(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val checked: Any?
                if (stage != 0x3.toByte()) {
                    this.label = 0x3.toByte()
                    checked = coordinator.startCondition.check(this)
                    if (checked == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else {
                    checked = result
                }
                val flag: Boolean = checked as Boolean
                // The task runs only when the gate is open and the check returned true; otherwise
                // the run ends without it.
                if (coordinator.gate.isClosed() || !flag) return unit
                try {
                    val task: BackgroundTask = coordinator.task
                    this.label = 0x4.toByte()
                    if (task.execute(this) == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    return unit
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return unit
                }
            }

            // Runs the card's pointer input handler with the card as its first argument, ending
            // with Unit when it finishes.
            0xa.toByte() -> {
                val card: SharedCard = this.target as SharedCard
                if (this.label == 0.toByte()) {
                    ResultKt2.throwOnFailure(result)
                    val contents: PointerInputEventHandler = card.pointerInputHandler
                    this.label = 0x2.toByte()
                    if (
                        contents
                            .invoke(card, this) == COROUTINE_SUSPENDED
                    ) return COROUTINE_SUSPENDED
                    return unit
                }
                // Labels 1 and 2 are resumptions after the handler, and both just end the run.
                if (this.label == 0x1.toByte() || this.label == 0x2.toByte()) {
                    ResultKt2.throwOnFailure(result)
                } else {
                    AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                return unit
            }

            // Reads a stored boolean, puts its negation into the screen state, then stores true
            // under the same key.
            0.toByte() -> {
                val request: Request2 = this.target as Request2
                val stored: Any?
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        val factory: CipherFactory = request.cipherFactory
                        this.label = 0x1.toByte()
                        stored = PreferenceIo.read(factory.store, CipherFactory.FLAG_KEY, false, this)
                        if (stored == COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }

                    0x1.toByte() -> {
                        ResultKt2.throwOnFailure(result); stored = result
                    }

                    0x2.toByte() -> {
                        ResultKt2.throwOnFailure(result); return unit
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                // Example: if the read gives false, the state gets true for that argument; once
                // the write below has stored true, later runs read true and pass false.
                val flag: Boolean = stored as Boolean
                val uiState = request.uiState
                // The retry loop keeps concurrent changes to uiState from being lost; !flag is the
                // only argument that depends on the read.
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(
                            value,
                            ScreenState.copyWith(
                                value as ScreenState, false, null, null, null, !flag, false, false, null, null,
                                false, false, false, null, false, null, false, 131039
                            )
                        )
                    ) break
                }
                val factory: CipherFactory = request.cipherFactory
                // The key is written after the state update, and label 2 makes the resumption
                // after the write end with Unit.
                this.label = 0x2.toByte()
                if (
                    PreferenceIo.write(factory.store, CipherFactory.FLAG_KEY, true, this) == COROUTINE_SUSPENDED
                ) return COROUTINE_SUSPENDED
                return unit
            }

            else -> {
                // Fetches the ui_config section and then the workflows section, each with its own
                // SectionLoader; workflows starts only after ui_config has finished.
                val sync: Sync = this.target as Sync
                when (this.label) {
                    0.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                        this.label = 1.toByte()
                        if (
                            sync.fetch("ui_config", SectionLoader(sync, null, 0.toByte()), this) == COROUTINE_SUSPENDED
                        ) return COROUTINE_SUSPENDED
                    }

                    // A resumption at label 1 means ui_config is done, so the run goes on with
                    // workflows.
                    0x1.toByte() -> {
                        ResultKt2.throwOnFailure(result)
                    }

                    0x2.toByte() -> {
                        ResultKt2.throwOnFailure(result); return unit
                    }

                    else -> {
                        AssertionsKt.illegalState("call to 'resume' before 'invoke' with coroutine"); return null
                    }
                }
                this.label = 0x2.toByte()
                if (
                    sync.fetch("workflows", SectionLoader(sync, null, 1.toByte()), this) != COROUTINE_SUSPENDED
                ) return unit
                return COROUTINE_SUSPENDED
            }
        }
    }

}
