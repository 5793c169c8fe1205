/*
 * Runs a worker's job and records its outcome. Variant 0 calls wrapper.c and returns whatever it
 * gives. Variant 1 runs a variant 0 lambda through k8a.L with wrapper.m, turns the result or any
 * thrown error into a j9a value, and passes that value in a TransactionBlock to
 * wrapper.h.runInTransaction. started separates the first entry from the resume after a
 * suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Корутина-лямбда WorkerWrapper: вариант 0 запускает работу,
 * вариант 1 выполняет её в контексте обёртки и сохраняет итог в транзакции.
 */
class WorkerWrapperLambda(
    val wrapper: WorkerWrapper,
    completion: Continuation<Any?>?,
    val variant: Byte
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var started: Boolean = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (variant.toInt()) {
            0 -> WorkerWrapperLambda(wrapper, next, 0)
            else -> WorkerWrapperLambda(wrapper, next, 1)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as WorkerWrapperLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant.toInt()) {
            0 -> {
                if (started) {
                    return result.getOrThrow()
                }
                result.getOrThrow()
                started = true
                return wrapper.c(this)
            }
            else -> {
                val resumed = started
                if (!resumed) {
                    result.getOrThrow()
                }
                // The try covers both the first run and the resumed path, so a failure delivered
                // on resume through getOrThrow is mapped the same way as one thrown directly.
                val resolution: j9a = try {
                    val outcome = if (resumed) {
                        result.getOrThrow()
                    } else {
                        val context = wrapper.m
                        val block = WorkerWrapperLambda(wrapper, null, 0)
                        started = true
                        val value = k8a.L(context, block, this)
                        // Returning here leaves the transaction unrun until the lambda resumes
                        // with the block's result.
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        value
                    }
                    outcome as j9a
                } catch (ret: e9a) {
                    i9a(ret.a)
                } catch (ret: CancellationException) {
                    g9a()
                } catch (ret: Throwable) {
                    // Reached only by errors other than e9a and CancellationException, since catch
                    // clauses are tried in order; Kotlin's CancellationException is an alias of
                    // the java.util.concurrent type, so coroutine cancellation lands in the clause
                    // above.
                    Logger.get().f(n9a.a, "Unexpected error in WorkerWrapper", ret)
                    g9a()
                }
                return wrapper.h.runInTransaction(TransactionBlock(resolution, wrapper, 6))
            }
        }
    }
}
