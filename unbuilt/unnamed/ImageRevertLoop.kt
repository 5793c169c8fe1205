/*
 * Walks every image in a SavedImages list and asks the project store's revert command to revert
 * each one by id, one at a time. It resumes after each suspended call. Everything that must
 * survive a suspension lives in fields: the iterator, the current item, the handler and the
 * started flag. A failure on one image is wrapped with that image's id and recorded to
 * Crashlytics, and it does not stop the loop. The coroutine returns Unit once the iterator is
 * exhausted.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope

class ImageRevertLoop(
    val items: SavedImages,
    val revertHandler: ProjectStore,
    continuation: Continuation<Any?>?
) :
    SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    var scope: Any? = null

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        val loop = ImageRevertLoop(items, revertHandler, continuation)
        loop.scope = value
        return loop
    }

    override fun invoke(value: Any?, continuation: Any?): Any? {
        return (create(
            value as CoroutineScope,
            continuation as Continuation<Any?>
        ) as ImageRevertLoop)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val scope = this.scope as CoroutineScope
        // Holds the exception from the current revert call until the error handling after it
        // records it.
        var failure: Throwable? = null
        // Set when the outcome of a suspended revert call is being handled
        var resumed = false
        if (started) {
            if (!started) {
                AssertionsKt.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                ResultKt2.throwOnFailure(result)
                result as Result<*>
            } catch (e: Throwable) {
                failure = e
            }
            // On resume the first loop pass skips fetching a new item and goes straight to error
            // handling for the item kept in the field.
            resumed = true
        } else {
            ResultKt2.throwOnFailure(result)
            // The iterator is stored in a field so that iteration continues from the same position
            // after each suspension.
            iterator = items.images.iterator()
            index = 0
            currentHandler = revertHandler
        }

        while (true) {
            if (!resumed) {
                val iterator = this.iterator!!
                if (!iterator.hasNext()) {
                    return Unit
                }
                val item = iterator.next() as ImageFailureBlock
                this.item = item

                val outcome: Any? = try {
                    val handler = currentHandler!!.revertCommand
                    val id: String = item.id
                    this.scope = scope
                    this.started = true
                    handler.revert(id, this)
                } catch (e: Throwable) {
                    failure = e
                    null
                }
                // Suspends only when the call did not throw; a synchronous return or a thrown
                // error falls through to the error handling, which does nothing on success.
                if (failure == null && outcome === CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return outcome
                }
            }
            resumed = false

            val error = failure
            if (error != null) {
                val wrapped =
                    Exception(
                        "Failed to revert image: " + item!!.id,
                        error
                    )
                FirebaseCrashlytics.getInstance().recordException(wrapped)
                // Cleared so the next image starts without an error.
                failure = null
            }
        }
    }

    var currentHandler: ProjectStore? = null
    var iterator: Iterator<*>? = null
    var item: ImageFailureBlock? = null
    var index: Int = 0
    var started: Boolean = false
}
