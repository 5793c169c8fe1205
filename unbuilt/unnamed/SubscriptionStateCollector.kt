package unnamed

import kotlinx.coroutines.CoroutineScope

/** Suspend actions run on a [SubscriptionModel]; [kind] selects the action. */
class SubscriptionStateCollector(
    private val model: SubscriptionModel,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Handles every update of the repository.
            0 -> FlowSupport.collectWith(model.repository.updates, ModelEventAction(model, 3))

            // Kinds 1, 2 and 3 all just run check().
            1 -> model.check()

            2 -> model.check()

            3 -> model.check()

            else -> {
                // Any other kind resets the state to NotPurchased before check() runs.
                val settled = model.state.value.withKind(ModelState.NotPurchased::class)
                model.state.value = settled
                model.check()
            }
        }
    }
}
