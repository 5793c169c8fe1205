/*
 * Wraps an upstream flow and a transform in one of three ways, chosen by kind. Kind 0 first runs
 * the transform against a qs7 built from the downstream collector and the frame's context. It then
 * releases that wrapper and collects the upstream straight into the original collector. Kinds 1
 * and 2 each collect the upstream once, through a jp_2 or an f32 built around the collector and
 * the transform. Kind 0 keeps its progress in a bd3 frame whose g field holds the resume label.
 */
package unnamed

class TransformFlow : pc3 {
    @JvmField val kind: Byte
    @JvmField val transform: ml3
    @JvmField val upstream: pc3

    /**
     * This constructor always gives kind 0; the other one takes upstream first and sets kind
     * explicitly.
     */
    constructor(
        transform: ml3,
        upstream: pc3,
    ) {
        kind = 0
        this.transform = transform
        this.upstream = upstream
    }

    constructor(
        upstream: pc3,
        transform: ml3,
        kind: Byte,
    ) {
        this.kind = kind
        this.upstream = upstream
        this.transform = transform
    }

    override fun collect(
        collector: qc3,
        completion: ko1,
    ): Any? {
        val done: Any = nr9.a
        val suspended = wq1.COROUTINE_SUSPENDED
        return when (kind.toInt()) {
            0 -> {
                // Reuses the frame when this call is resumed, otherwise starts a new one.
                val frame: bd3
                // The sign bit of g marks a resumption, and it is cleared before g is read as the
                // label.
                if (completion is bd3 && (completion.g and Int.MIN_VALUE) != 0) {
                    completion.g -= Int.MIN_VALUE
                    frame = completion
                } else {
                    frame = bd3(this, completion)
                }
                val outcome = frame.f
                var target = collector
                val safeCollector: lo1
                val owner: TransformFlow
                when (frame.g) {
                    0 -> {
                        z4c.O(outcome)
                        // The action runs on a safe collector before the upstream is collected.
                        val created = qs7(target, frame.context)
                        val step =
                            try {
                                // Frame fields are stored before the transform runs, because it
                                // may suspend and resume at label 1.
                                frame.i = this
                                frame.j = target
                                frame.k = created
                                frame.g = 1
                                transform.invoke(created, frame)
                            } catch (e: Throwable) {
                                // The wrapper is also released on failure, here and at label 1,
                                // before the exception is rethrown.
                                created.releaseIntercepted()
                                throw e
                            }
                        if (step === suspended) {
                            return suspended
                        }
                        owner = this
                        safeCollector = created
                    }
                    1 -> {
                        safeCollector = frame.k
                        target = frame.j
                        owner = frame.i
                        try {
                            z4c.O(outcome)
                        } catch (e: Throwable) {
                            safeCollector.releaseIntercepted()
                            throw e
                        }
                    }
                    2 -> {
                        z4c.O(outcome)
                        return done
                    }
                    else -> {
                        yx2.m("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Released once the transform has finished and before upstream collection starts.
                safeCollector.releaseIntercepted()
                val next = owner.upstream
                // References are dropped so the frame does not keep this flow, the collector or
                // the wrapper while the upstream runs.
                frame.i = null
                frame.j = null
                frame.k = null
                frame.g = 2
                // A resumption at label 2 returns done, the same result as an upstream that
                // finishes without suspending.
                if (next.collect(target, frame) !== suspended) done else suspended
            }
            1 -> {
                val holder = vd7()
                val outcome = upstream.collect(jp_2(holder, collector, transform, 2), completion)
                if (outcome === suspended) outcome else done
            }
            else -> {
                // Any kind other than 0 or 1 takes this path.
                val outcome = upstream.collect(f32(collector, transform, 7), completion)
                if (outcome === suspended) outcome else done
            }
        }
    }
}
