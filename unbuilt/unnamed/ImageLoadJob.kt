/*
 * A two-argument suspend lambda that runs one image-load step. create copies the captured scope,
 * input and callbacks into a fresh instance that also holds the pipeline value, and invoke builds
 * that instance and starts it. invokeSuspend passes everything to ImageLoadHelper.execute once. It
 * returns the suspended marker if that call suspends, and Unit once resumed or finished.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ImageLoadJob(val scope: CoroutineScope,
    val input: PendingResult,
    val onStart: JobCallback,
    val onResult: JobCallback,
    val transform: ComposeFunction3,
    val onError: JobCallback,
    continuation: Continuation<Any?>?
) : RestrictedSuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Set by create from the first lambda argument and read as PipelineData on the first run.
     */
    var suspendInput: Any? = null

    override fun create(value: Any?, continuation: Continuation<Any?>): Continuation<Any?> {
        val transform = this.transform
        val onError = this.onError
        val job = ImageLoadJob(scope, input, onStart, onResult, transform, onError, continuation)
        job.suspendInput = value

        return job
    }

    override fun invoke(value: Any?, continuation: Any?): Any? {
        return (this.create(
            value as PipelineData,
            continuation as Continuation<Any?>
        ) as ImageLoadJob)
            .invokeSuspend(Unit)
    }

    var started: Boolean = false

    override fun invokeSuspend(result: Any?): Any? {
        if (started) {
            if (!started) {
                AssertionsKt.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt2.throwOnFailure(result)
        } else {
            ResultKt2.throwOnFailure(result)
            val pipe = suspendInput as PipelineData
            // Set before the call, so a resume after suspension takes the other branch and only
            // rethrows a failure instead of executing again.
            started = true
            val output: Any? = ImageLoadHelper.execute(pipe, scope, input, onStart, onResult, transform, onError, this)
            if (output == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return output as CoroutineSingletons
            }
        }

        return Unit
    }

}
