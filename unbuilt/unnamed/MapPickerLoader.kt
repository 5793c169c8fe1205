/*
 * Runs one of four suspend loading jobs, picked by the variant byte that each constructor sets:
 * the creation constructor fixes 1, the retry constructor fixes 3, and the model constructor takes
 * the variant from its caller. Cases 0 and 2 resolve a LocationRequest under the view model's
 * mutex, raising isLoading around the lookup and writing the place or an error message into state.
 * Case 1 creates an item from the draft name, saves it and emits its id. The last case loads a
 * composition until it succeeds or the retry callback declines, then completes the shared result
 * with the value or the last error.
 */
package unnamed

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * The inputs are held as Any so one class can carry every variant's arguments; load casts them
 * back, so subject, target and argument must have the types that the chosen branch expects.
 */
class MapPickerLoader private constructor(
    private val variant: Byte,
    private val retry: (suspend (Int, Throwable) -> Boolean)?,
    private val subject: Any?,
    private val target: Any?,
    private val argument: Any?,
) {
    constructor(
        compactMode: suspend (Int, Throwable) -> Boolean,
        mapView: Context,
        mapImplementation: CompositionSpec,
        mapLoadedKey: ResultState,
    ) : this(3, compactMode, mapView, mapImplementation, mapLoadedKey)

    constructor(controller: CreationController, input: CreationInput) : this(1, null, null, controller, input)

    constructor(model: ScreenModel, request: LocationRequest, variant: Byte) : this(variant, null, model, null, request)

    suspend fun load() {
        when (variant.toInt()) {
            0 -> {
                val viewModel = subject as PlaceViewModel
                val request = argument as LocationRequest
                viewModel.mutex.withLock {
                    viewModel.state.update { it.copy(isLoading = true) }
                    viewModel.locationSource.resolve(request)
                        .onSuccess { viewModel.applyPlace(it) }
                        .onFailure { error ->
                            viewModel.state.update { it.copy(message = UiMessage.from(error)) }
                        }
                    // This runs after either outcome, so isLoading goes back to false even when
                    // resolve fails.
                    viewModel.state.update { it.copy(isLoading = false) }
                }
            }

            1 -> {
                val controller = target as CreationController
                val input = argument as CreationInput
                // runCatching covers create, save and emit together; a failure in any of them is
                // swallowed after the busy flag is cleared, and nothing is rethrown.
                runCatching {
                    val created = controller.creator.create(controller.draft.name, input)
                    controller.store.save(created)
                    controller.events.emit(CreatedEvent(created.id))
                }.onFailure {
                    // isBusy is set to false only on this path; a successful creation does not
                    // touch it.
                    controller.state.update { it.copy(isBusy = false) }
                }
            }

            2 -> {
                val viewModel = subject as MapPickerViewModel
                val request = argument as LocationRequest
                viewModel.mutex.withLock {
                    viewModel.state.update { it.copy(isLoading = true) }
                    viewModel.locationSource.resolve(request)
                        .onSuccess { place ->
                            val latitude = place.latitude
                            // A place missing either coordinate leaves state as it was, apart from
                            // the loading flag, and sets no message.
                            if (latitude != null) {
                                val longitude = place.longitude
                                if (longitude != null) {
                                    // newState is built once from uiState.value, so the same
                                    // object is pushed into state and stored in savedState under
                                    // map_picker_state.
                                    val newState = viewModel.uiState.value.copy(
                                        zoom = 15.0F,
                                        target = LatLng(latitude, longitude),
                                        message = null,
                                        place = place,
                                    )
                                    viewModel.state.update { newState }
                                    viewModel.savedState.set("map_picker_state", newState)
                                }
                            }
                        }
                        .onFailure { error ->
                            viewModel.state.update { it.copy(message = UiMessage.from(error)) }
                        }
                    viewModel.state.update { it.copy(isLoading = false) }
                }
            }

            else -> {
                val context = subject as Context
                val spec = target as CompositionSpec
                val resultState = argument as ResultState
                var exception: Throwable? = null
                var failedCount = 0
                // The loop ends once successState is true. After a failure, the next pass calls
                // retry and breaks unless it returns true, in which case another attempt follows.
                while (!(resultState.value as CompositionResult).successState.value) {
                    // The first pass skips the callback because nothing has failed yet; whenever
                    // failedCount is above zero, exception holds the latest failure.
                    if (failedCount != 0) {
                        // The retry callback decides whether loading continues
                        if (!retry!!.invoke(failedCount, exception!!)) {
                            break
                        }
                    }
                    try {
                        val fontFolder = withTrailingSlash("fonts/")
                        var fontExtension = ".ttf"
                        // The literal already starts with a dot, so this branch is skipped and
                        // fontExtension stays .ttf.
                        if (!".ttf".isBlank() && !".ttf".startsWith(".")) {
                            fontExtension = "..ttf"
                        }
                        val composition = loadComposition(
                            context,
                            spec,
                            null,
                            fontFolder,
                            fontExtension,
                            "__LottieInternalDefaultCacheKey__",
                        )
                        val result = resultState.value as CompositionResult
                        // The result is locked and completeState is checked again, so a result
                        // completed elsewhere is not overwritten and deferred completes at most
                        // once.
                        synchronized(result) {
                            if (!result.completeState.value) {
                                result.valueState.value = composition
                                result.deferred.complete(composition)
                            }
                        }
                    } catch (e: Throwable) {
                        exception = e
                        failedCount++
                    }
                }
                // An error is recorded only if the result is still incomplete and at least one
                // attempt failed. For example, two failures followed by retry returning false
                // store the second exception.
                val failure = exception
                if (!(resultState.value as CompositionResult).completeState.value && failure != null) {
                    val result = resultState.value as CompositionResult
                    synchronized(result) {
                        if (!result.completeState.value) {
                            result.errorState.value = failure
                            result.deferred.completeExceptionally(failure)
                        }
                    }
                }
            }
        }
    }
}
