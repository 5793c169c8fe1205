/*
 * Runs one of eight short coroutine actions on behalf of the owning projects view model, with the
 * `variant` byte choosing which one. The actions load or refresh the repository, run a repository
 * task on the IO dispatcher, emit one navigation event, or count rows in a database transaction
 * and set the UI state from the count. `invoke` calls `create` to get a fresh instance and starts
 * it with `Unit`. `invokeSuspend` is then entered once, or twice if the awaited call suspends. The
 * `resumed` flag records that the single suspending call has been started, so a second entry only
 * checks the delivered result.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class EmitContinuation3(
    val owner: ProjectsViewModel,
    completion: Continuation2<*>?,
    val variant: Byte
) :
    SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation2<Unit>, Any?> {
    /**
     * False on first entry; each branch sets it just before its suspending call, so a re-entry
     * treats `result` as that call's outcome instead of starting the call again.
     */
    var resumed: Boolean = false

    /**
     * Makes a new instance with the same owner and variant, bound to the new completion. The `any`
     * argument is ignored, and every byte outside 0..6 maps to 7, which `invokeSuspend` also
     * routes to its else branch.
     */
    override fun create(
        any: Any?,
        completion: Continuation2<*>
    ): Continuation2<*> {
        return when (variant) {
            0.toByte() -> EmitContinuation3(owner, completion, 0)
            1.toByte() -> EmitContinuation3(owner, completion, 1)
            2.toByte() -> EmitContinuation3(owner, completion, 2)
            3.toByte() -> EmitContinuation3(owner, completion, 3)
            4.toByte() -> EmitContinuation3(owner, completion, 4)
            5.toByte() -> EmitContinuation3(owner, completion, 5)
            6.toByte() -> EmitContinuation3(owner, completion, 6)
            else -> EmitContinuation3(owner, completion, 7)
        }
    }

    override operator fun invoke(
        value: CoroutineScope,
        completion: Continuation2<Unit>,
    ): Any? {
        // Each call gets its own instance and so its own `resumed` flag. The initial result passed
        // in is `Unit`.
        return (create(value, completion) as EmitContinuation3).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0.toByte() -> {
                if (resumed) {
                    // Re-entry path: rethrows if the awaited call failed, otherwise falls through
                    // to return `Unit`.
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val repository = owner.repository
                    // Set before the call because, if `load` suspends, the runtime re-enters
                    // `invokeSuspend` through this same continuation.
                    resumed = true
                    if (repository.load(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // If the call finishes without suspending, its return value is dropped and `Unit`
                // is returned directly.
                return Unit
            }

            1.toByte() -> {
                if (resumed) {
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val repository = owner.repository
                    resumed = true
                    // Runs the repository task on the IO dispatcher
                    if (ContextSwitch.runOn(AppDispatchers.io, RepositoryTask(repository, null, 14.toByte()), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            2.toByte() -> {
                if (resumed) {
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val events = owner.events
                    resumed = true
                    if (events.emit(OpenCaptureEvent, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            3.toByte() -> {
                if (resumed) {
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    // In selection mode the action only leaves that mode and returns without
                    // suspending, leaving `resumed` false. The close event is emitted only outside
                    // selection mode.
                    if ((owner.uiState.value as ProjectsState).selectionMode) {
                        owner.exitSelectionMode()
                    } else {
                        val events = owner.events
                        resumed = true
                        if (events.emit(CloseScreenEvent, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
                return Unit
            }

            4.toByte() -> {
                if (resumed) {
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val events = owner.events
                    resumed = true
                    if (events.emit(OpenSettingsEvent, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            5.toByte() -> {
                if (resumed) {
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val repository = owner.repository
                    resumed = true
                    if (repository.refresh(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            6.toByte() -> {
                if (resumed) {
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val events = owner.events
                    resumed = true
                    if (events.emit(OpenPaywallEvent, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }

            else -> {
                // Holds either the transaction result from the first entry or, after a suspension,
                // the result delivered on re-entry, so both paths reach the count check below.
                var value = result
                if (resumed) {
                    Results.throwOnFailure(value)
                } else {
                    Results.throwOnFailure(value)
                    val repository = owner.repository
                    val projectId = owner.args.projectId
                    resumed = true
                    // Runs `QueryBlock` for the owner's project id on the database connection
                    // handle obtained through the repository's store. It returns either the count
                    // or the suspension marker.
                    value = Transactions.execute(
                        this,
                        (repository.store as DatabaseHolder).database.connection().handle,
                        true,
                        false,
                        QueryBlock(projectId, 4.toByte())
                    )
                    if (value === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The result must be a `Number`, otherwise the cast throws. For example, a result
                // of 4 selects `LimitReachedState`, while 3 or 5 select `AvailableState`.
                if ((value as Number).toInt() == 4) {
                    owner.updateState(LimitReachedState)
                } else {
                    owner.updateState(AvailableState)
                }
                return Unit
            }
        }
    }

}
