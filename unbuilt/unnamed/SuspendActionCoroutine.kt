/*
 * Implements three suspending two-argument lambdas in one class, chosen by kind. Kind 0 hands its
 * pz8 argument, the target and itself to x29.i. Kinds 1 and 2 read values from the pz8 with
 * yr6.Initial, test each with s08.a and pass the negated result to the target. started and
 * collector carry this loop across suspensions: the first run calls a, and a resumption takes the
 * resumed value as the next event. The loops of kinds 1 and 2 end only by suspending or throwing.
 */
package unnamed

class SuspendActionCoroutine(
    @JvmField val target: Any?,
    completion: ko1?,
    @JvmField val kind: Byte,
) : tk7(2, completion),
    ml3 {
    /**
     * False on the first run; it is set before each suspending call so that a resumption treats
     * the result as the awaited value.
     */
    @JvmField var started: Boolean = false
    @JvmField var collector: Any? = null

    /**
     * Builds a fresh instance with the same kind, casting target to the type that kind uses and
     * keeping the argument in collector.
     */
    override fun create(
        value: Any?,
        completion: ko1,
    ): ko1 =
        when (kind.toInt()) {
            0 -> {
                val result = SuspendActionCoroutine(target as yr6?, completion, 0)
                result.collector = value
                result
            }
            1 -> {
                val result = SuspendActionCoroutine(target as kp1?, completion, 1)
                result.collector = value
                result
            }
            else -> {
                val result = SuspendActionCoroutine(target as m99?, completion, 2)
                result.collector = value
                result
            }
        }

    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? {
        val scope = value as pz8?
        val continuation = completion as ko1
        return when (kind.toInt()) {
            0 -> (create(scope, continuation) as SuspendActionCoroutine).invokeSuspend(nr9.a)
            // Kinds 1 and 2 always report COROUTINE_SUSPENDED, which matches their invokeSuspend,
            // since the loop returns nothing else.
            1 -> {
                (create(scope, continuation) as SuspendActionCoroutine).invokeSuspend(nr9.a)
                wq1.COROUTINE_SUSPENDED
            }
            else -> {
                (create(scope, continuation) as SuspendActionCoroutine).invokeSuspend(nr9.a)
                wq1.COROUTINE_SUSPENDED
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val pass = yr6.Initial
        val suspended = wq1.COROUTINE_SUSPENDED
        return when (kind.toInt()) {
            0 -> {
                z4c.O(result)
                // On resumption, the result of x29.i is returned as the lambda's result.
                if (started) {
                    result
                } else {
                    val scope = collector as pz8
                    val awaitedPass = target as yr6
                    started = true
                    // The return value of x29.i is passed straight back, so a suspension here
                    // reaches the caller.
                    x29.i(scope, awaitedPass, this)
                }
            }
            1 -> {
                val scope: pz8
                var nextEvent: Any?
                if (started) {
                    scope = collector as pz8
                    z4c.O(result)
                    nextEvent = result
                } else {
                    z4c.O(result)
                    scope = collector as pz8
                    collector = scope
                    started = true
                    // The first event is requested before the loop; if that call suspends, the
                    // resumed value enters the loop through the started branch.
                    nextEvent = scope.a(pass, this)
                    if (nextEvent === suspended) {
                        return suspended
                    }
                }
                // Handles each pointer event that is already available, then waits for the next one.
                do {
                    (target as kp1).invoke(!s08.a(nextEvent as xr6))
                    // collector and started are written again before each call to a, so a
                    // resumption finds the scope.
                    collector = scope
                    started = true
                    nextEvent = scope.a(pass, this)
                } while (nextEvent !== suspended)
                suspended
            }
            else -> {
                val scope: pz8
                var nextEvent: Any?
                if (started) {
                    scope = collector as pz8
                    z4c.O(result)
                    nextEvent = result
                } else {
                    z4c.O(result)
                    scope = collector as pz8
                    collector = scope
                    started = true
                    nextEvent = scope.a(pass, this)
                    if (nextEvent === suspended) {
                        return suspended
                    }
                }
                // Same loop as kind 1, but each negated test result goes to v on an m99 target.
                do {
                    (target as m99).v(!s08.a(nextEvent as xr6))
                    collector = scope
                    started = true
                    nextEvent = scope.a(pass, this)
                } while (nextEvent !== suspended)
                suspended
            }
        }
    }
}
