/*
 * Runs one step of a suspending two-argument lambda that applies an emitted value to the object
 * held in viewModel. It first stores the value's d in F, then either clears the plan or loads a
 * new one and writes it into the shared state flow w. The label field chooses where a resumption
 * continues: at the wait before clearing (1), after the load (2) or after the follow-up call k
 * (3). Locals that must outlive a suspension are copied into the pending fields first. w is
 * updated by re-reading its value and retrying until i accepts the new one, and any failure other
 * than cancellation resets w to a fresh lb8 built from v.
 */
package unnamed

import com.alreno.arplan.domain.model.MeasurementUnit
import java.util.concurrent.CancellationException

class StateUpdateCoroutine(
    @JvmField val scope: vq1,
    @JvmField val viewModel: nc8,
    continuation: ko1?,
) : jz8(2, continuation), ml3 {
    /**
     * Saved across suspensions: pendingOwner and pendingUnit for labels 1 and 2, and pendingPlan
     * and pendingItems for label 2; all are set to null before the suspension at label 3.
     */
    @JvmField var pendingOwner: nc8? = null
    @JvmField var pendingUnit: MeasurementUnit? = null
    @JvmField var pendingPlan: rz6? = null
    @JvmField var pendingItems: List<*>? = null
    @JvmField var loadReceiver: nc8? = null
    @JvmField var spilledFirst: Int = 0
    @JvmField var spilledSecond: Int = 0
    /**
     * Holds changed across the load: 0 when unit, plan and items all match the previous ones, so
     * the call to k is skipped after the state update.
     */
    @JvmField var reloadFlag: Int = 0
    /**
     * Resume point: 0 on the first run, then 1, 2 or 3, each set just before its suspending call.
     */
    @JvmField var label: Byte = 0
    /**
     * The emitted value passed to invoke; it is cleared before each suspension because only its
     * parts are still needed.
     */
    @JvmField var input: Any? = null

    override fun create(
        value: Any?,
        completion: ko1,
    ): ko1 {
        // Each call gets a new instance, so label and the saved fields never carry over from one
        // emission to the next.
        val state = StateUpdateCoroutine(scope, viewModel, completion)
        state.input = value
        return state
    }

    /**
     * Casts the value to vi8? and starts a fresh instance with nr9.a as the resume result.
     */
    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? = (create(value as vi8?, completion as ko1) as StateUpdateCoroutine).invokeSuspend(nr9.a)

    override fun invokeSuspend(result: Any?): Any? {
        val owner = viewModel
        val state = owner.w
        val emitted = input as vi8?
        val currentLabel = label.toInt()
        val done = nr9.a
        val suspended = wq1.COROUTINE_SUSPENDED

        // Drops the loaded plan and puts the UI state back into its empty form.
        fun clearPlan(target: nc8, measurementUnit: MeasurementUnit?): Any? {
            target.D = null
            val emptyEntries = mu2.a
            target.M = emptyEntries
            val emptyItems = lu2.a
            target.I = emptyItems
            target.E = emptyItems
            target.G = kb8.b
            target.F = emptyEntries
            target.L = emptyEntries
            target.A.j(null)
            val controller = target.J
            controller.i(false)
            controller.g()
            val targetState = target.w
            // Retries until i accepts a copy with an empty string, the items from E and the given
            // unit.
            while (true) {
                val current = targetState.value
                val items = zf4.K(target.E)
                val modes = im6.d
                if (targetState.i(current, lb8.a(current as lb8, "", items, modes, measurementUnit, null, false, false, false, false, cd9(), 2))) {
                    break
                }
            }
            // C is cleared last, so the next emission that has a plan is compared against null.
            target.C = null
            return done
        }

        // Label 0 is a fresh start, labels 1 to 3 are resumptions handled inside the try, and any
        // other label is a resume without invoke.
        if (currentLabel == 0) {
            z4c.O(result)
        } else if (currentLabel != 1 && currentLabel != 2 && currentLabel != 3) {
            yx2.m("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            val target: nc8?
            val holder: nc8?
            val measurementUnit: MeasurementUnit?
            val plan: rz6?
            val planItems: List<*>?
            val changed: Int
            val first: Int
            val second: Int
            val loaded: Any?
            when (currentLabel) {
                1 -> {
                    val pending = pendingOwner
                    val pendingMeasurementUnit = pendingUnit
                    z4c.O(result)
                    // The wait at label 1 suspended, so N is set here, as on the non-suspending
                    // path below, before the plan is cleared.
                    pending!!.N = true
                    return clearPlan(pending, pendingMeasurementUnit)
                }
                3 -> {
                    z4c.O(result)
                    return done
                }
                2 -> {
                    changed = reloadFlag
                    second = spilledSecond
                    first = spilledFirst
                    holder = loadReceiver
                    planItems = pendingItems
                    plan = pendingPlan
                    measurementUnit = pendingUnit
                    target = pendingOwner
                    z4c.O(result)
                    loaded = result
                }
                else -> {
                    val value = emitted!!
                    measurementUnit = value.a
                    plan = value.b
                    planItems = value.c
                    owner.F = value.d
                    // A null plan waits once for bc8 through k8a.L while N is false, then sets N
                    // so that later null plans clear at once.
                    if (plan == null) {
                        if (!owner.N) {
                            input = null
                            pendingOwner = owner
                            pendingUnit = measurementUnit
                            pendingPlan = null
                            pendingItems = null
                            spilledFirst = 0
                            spilledSecond = 0
                            label = 1
                            if (k8a.L(p52.b, bc8(owner, null, 0), this) === suspended) {
                                return suspended
                            }
                            owner.N = true
                        }
                        return clearPlan(owner, measurementUnit)
                    }
                    // A non-null plan resets N, so the next null plan waits again.
                    owner.N = false
                    val current = state.value as lb8
                    val previousPlan = owner.C
                    // A reload is only needed when the unit, the plan or its items changed.
                    changed = if (current.e === measurementUnit && zf4.j(previousPlan, plan) && zf4.j(owner.I, planItems)) 0 else 1
                    val loader = eg7(owner, plan, null, 16)
                    input = null
                    pendingOwner = owner
                    pendingUnit = measurementUnit
                    pendingPlan = plan
                    pendingItems = planItems
                    loadReceiver = owner
                    spilledFirst = 0
                    spilledSecond = 0
                    reloadFlag = changed
                    label = 2
                    // The loader runs through k8a.L with mg2.a; its result becomes D whether the
                    // call completes at once or resumes at label 2.
                    loaded = k8a.L(mg2.a, loader, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                    target = owner
                    second = 0
                    first = 0
                    holder = target
                }
            }
            // D is written before the state update, so the flag built from target.D != null
            // reflects this load.
            holder!!.D = loaded as la3?
            target!!.C = plan
            target.I = planItems
            val targetState = target.w
            while (true) {
                val current = targetState.value
                // plan!! holds here because label 0 only gets this far with a non-null plan, and
                // label 2 restores the saved one.
                if (targetState.i(current, lb8.a(current as lb8, plan!!.b, null, null, measurementUnit, plan.a, target.D != null, false, false, false, null, 1934))) {
                    break
                }
            }
            // Example: the same unit with equal plan and items gives 0 and ends after the state
            // update; a new unit alone gives 1, so k runs.
            if (changed == 0) {
                return done
            }
            val layout = target.D
            // All saved fields are cleared before the last suspension, since a resumption at label
            // 3 only returns done.
            input = null
            pendingOwner = null
            pendingUnit = null
            pendingPlan = null
            pendingItems = null
            loadReceiver = null
            spilledFirst = first
            spilledSecond = second
            reloadFlag = changed
            label = 3
            if (target.k(measurementUnit, plan, layout, planItems, this) === suspended) {
                return suspended
            }
            return done
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure resets the UI state to its defaults.
            val failure: Any = vk7(e)
            // The reset runs only when yk7.a returns non-null for the wrapped exception; J is
            // switched off and w is replaced by an lb8 built from v.
            if (yk7.a(failure) != null) {
                val controller = owner.J
                controller.i(false)
                controller.g()
                while (true) {
                    val current = state.value
                    if (state.i(current, lb8(owner.v))) {
                        break
                    }
                }
            }
            return done
        }
    }
}
