/*
 * Implements one FlowCollector whose emit runs one of many handlers chosen by kind, casting first
 * and second in each branch to what that handler needs: downstream collectors, callbacks, mutable
 * holders, coroutine scopes or state objects. Several branches work as flow operators around a
 * downstream collector kept in second, filtering, skipping, stopping or adding side effects.
 * Others turn each value into a callback, a state update or a coroutine launched in a stored
 * scope. Two branches update shared state in a loop that re-reads it until its i call returns
 * true. A kind that does not match the captured objects fails with ClassCastException on the first
 * emit.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.io.Serializable

// Collector whose behaviour is picked by [kind]; [first] and [second] hold the captured values.
class FlowStepper(
    val second: Any,
    val first: Any,
    val kind: Byte
) : FlowCollector<Any?> {

    /**
     * Takes its arguments in the opposite order to the primary constructor, but still puts second
     * into second and first into first.
     */
    constructor(first: Serializable, second: FlowCollector<*>, kind: Byte) : this(second as Any, first as Any, kind)

    /**
     * Emits START downstream at most once, on the first positive count while vd7's flag is clear.
     */
    suspend fun startCollecting(count: Int) {
        if (count > 0) {
            val started = first as vd7
            if (!started.a) {
                // The flag is set before the emit, so later positive counts skip the emit even
                // while this one is suspended.
                started.a = true
                (second as FlowCollector<Any?>).emit(ue8.START)
            }
        }
    }

    suspend fun resolveSelection(newState: rz6) {
        // keep the selected node, or the one now at its old position
        val ae = first as ae7
        val os = second as os2
        val previous = ae.a as rz6?
        val currentNodeId = (os.n.value as ds2).c
        // With no current id the result is null. If the id is still in the new list it is kept.
        // Otherwise the old index of that id is passed with the new list to d71.c1, and that
        // call's result supplies the id.
        val pollResolvedId: String? = if (currentNodeId != null) {
            if (newState.d.any { it.a == currentNodeId }) {
                currentNodeId
            } else {
                val oldDs = previous?.d ?: emptyList()
                val oldIndex = oldDs.indexOfFirst { it.a == currentNodeId }
                (d71.c1(oldIndex, newState.d) as sn7?)?.a
            }
        } else null

        ae.a = newState
        os.j = newState
        os.k = pollResolvedId

        // The layout is derived from the new state once, before the loop, so retries reuse it.
        val layout = os.c.D(newState, false) as la3
        // Re-reads n on each pass and copies it with the new layout and id until n.i returns true.
        while (true) {
            val current = os.n.value
            if (os.n.i(current, ds2.c(current as ds2, layout, pollResolvedId, null, null, null, null, null, 249))) {
                break
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                // A missing preference (null) falls back to wz8.a, so downstream always receives a
                // value.
                val pref = (value as xm5).c(i32.g) as Boolean?
                val fgColor = if (pref != null) {
                    pref
                } else {
                    wz8.a
                }
                (second as FlowCollector<Any?>).emit(fgColor)
            }

            1 ->
                when (val state = value as oo2) {
                    // mo2 runs the no-argument callback in second; no2 passes its payload to the
                    // one-argument callback in first.
                    mo2 -> (second as () -> Unit).invoke()
                    is no2 -> (first as (Any?) -> Unit)
                        .invoke(state.a)
                }

            2 -> resolveSelection(value as rz6)

            3 -> {
                // Records the throwable in the ae7 holder and then rethrows it, so the failure
                // still ends collection while the caller can inspect it.
                try {
                    (second as FlowCollector<Any?>).emit(value)
                } catch (t: Throwable) {
                    (first as ae7).a = t
                    throw t
                }
            }

            4 -> {
                val counter = first as yd7
                // Drops values until the counter reaches 1. Starting from 0, the first value is
                // dropped and every later one is forwarded.
                if (counter.a >= 1) {
                    (second as FlowCollector<Any?>).emit(value)
                } else {
                    counter.a++
                }
            }

            5 -> {
                val predicate = first as p02
                // Forwards values while the predicate holds. At the first value that fails it
                // throws a0 built with this collector, and the exception propagates out of emit.
                if (predicate.invoke(value) as Boolean) {
                    (second as FlowCollector<Any?>).emit(value)
                } else {
                    throw a0(this)
                }
            }

            6 -> {
                // Nothing is forwarded. The first value that satisfies the predicate is stored in
                // the ae7 holder, and a0 is thrown so that no further value is checked.
                val predicate = second as suspend (Any?) -> Any?
                if (predicate(value) as Boolean) {
                    (first as ae7).a = value
                    throw a0(this)
                }
            }

            7 -> {
                (first as suspend (Any?) -> Any?)(value)
                (second as FlowCollector<Any?>).emit(value)
            }

            8 -> {
                val op = value as md4
                val buffered = second as ArrayList<md4>
                // oe3 adds an entry and pe3 removes the entry it wraps, so the list holds the
                // currently open oe3 items.
                when (op) {
                    is oe3 -> buffered.add(op)
                    is pe3 -> buffered.remove(op.a)
                }
                val hasDrag = buffered.isNotEmpty()
                val suggestionState = first as e94
                // e94 is updated and f1 called only when the empty or non-empty status flips, not
                // on every value.
                if (hasDrag != suggestionState.v) {
                    suggestionState.v = hasDrag
                    suggestionState.f1()
                }
            }

            9 -> {
                val op = value as md4
                val drag = first as lw4
                val touching = second as sm5

                // yz3, oe3 and rw6 are added to the sm5 collection, and each matching end type
                // removes the item it wraps.
                when (op) {
                    is yz3, is oe3, is rw6 ->
                        touching.a(op)

                    is zz3 -> touching.j(op.a)
                    is pe3 -> touching.j(op.a)
                    is sw6 -> touching.j(op.a)
                    is qw6 -> touching.j(op.a)
                }

                // Rebuilt from scratch over the current items as a bitmask: oe3 sets 1, yz3 sets 2
                // and rw6 sets 4. For example, one oe3 and one rw6 give 5.
                var flags = 0
                for (i in 0 until touching.b) {
                    when (touching.a[i]) {
                        is yz3 -> flags = flags or 2
                        is oe3 -> flags = flags or 1
                        is rw6 -> flags = flags or 4
                    }
                }

                drag.b.h(flags)
            }

            10 -> {
                // p75 runs the no-argument callback; q75 awaits the suspending function with its
                // integer.
                when (val fullScreenAction = value as r75) {
                    is p75 ->
                        (second as () -> Unit).invoke()

                    is q75 -> {
                        val pagerFunction = first as suspend (Int) -> Any?
                        pagerFunction(fullScreenAction.a)
                    }
                }
            }

            11 -> {
                // The incoming value is only cast; the camera position itself is read from xv0's
                // c.
                val cam = (value as Boolean).let {
                    (second as xv0)
                        .c
                        .value as CameraPosition
                }
                val video = first as y95
                val target: LatLng = cam.target
                val zoom = cam.zoom
                val cameraState = video.g
                // Copies the camera state with the new zoom and target until cameraState.i returns
                // true.
                while (true) {
                    val current = cameraState.value
                    if (cameraState.i(current, x95.a(current as x95, false, zoom, target, null, null, 57))) {
                        break
                    }
                }
            }

            12 -> {
                when (value as ud5) {
                    // Each ud5 constant maps to its own callback; other values do nothing.
                    td5 -> (first as () -> Unit).invoke()
                    sd5 -> (second as () -> Unit).invoke()
                }
            }

            13 -> {
                val loc = value as Set<String>
                val available = m48()
                val c = first as Array<String>
                // Each array entry is added once for every set element that mu8.a0 matches it
                // with, so the array order is kept.
                c.forEach { i -> loc.forEach { j -> if (mu8.a0(i, j, true)) available.add(i) } }
                val maybeLanguages = que.j(available)
                // Nothing is emitted when the result's a is empty.
                if (maybeLanguages.a.isNotEmpty()) {
                    (second as FlowCollector<Any?>).emit(maybeLanguages)
                }
            }

            14 -> {
                when (val fileSelectionState = value as f46) {
                    is d46 -> (second as () -> Unit).invoke()
                    is e46 -> (first as (Any?, Any?, Any?) -> Unit)
                        .invoke(
                            fileSelectionState.a,
                            fileSelectionState.b,
                            fileSelectionState.c
                        )
                }
            }

            15 -> {
                when (val shareItem = value as mn6) {
                    is kn6 -> (second as () -> Unit).invoke()
                    is ln6 -> {
                        // A SEND intent for any image type with the item's a as the stream extra;
                        // flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiving app can read
                        // it.
                        val intent =
                            Intent("android.intent.action.SEND")
                                .apply {
                                    type = "image/*"
                                    putExtra(
                                        "android.intent.extra.STREAM",
                                        shareItem.a
                                    )
                                    addFlags(1)
                                }
                        // The intent is wrapped in a chooser with no title and started from the
                        // Context in first.
                        ta5.D(
                            first as Context,
                            Intent.createChooser(intent, null),
                            null
                        )
                    }
                }
            }

            16 -> {
                // Emits a ProjectState built from the item's a and b and a layout that m37's b
                // derives from the item.
                val item = value as rz6
                val t = item.a
                val u = item.b
                (second as FlowCollector<Any?>).emit(
                    ProjectState(
                        d = t,
                        width = u,
                        la =
                            (first as m37)
                                .b
                                .D(item, false) as la3
                    )
                )
            }

            17 -> {
                val nodeProperty = value as md4
                val node = second as il
                // tw6 values bypass the buffer and go to node.c1 or node.x.a, depending on node.w.
                if (nodeProperty is tw6) {
                    if (node.w) node.c1(nodeProperty) else node.x.a(nodeProperty)
                } else {
                    val scope = first as CoroutineScope
                    var state = node.t
                    // The per-node state is created once, on the first other value, and then
                    // reused from node.t.
                    if (state == null) {
                        state = njd()
                        state.a = node.p
                        state.b = node.s
                        state.c = ss1.g(0.0f)
                        state.d = ArrayList<md4>()
                        yf4.J(node)
                        node.t = state
                    }
                    // Start types are pushed, and end types remove the item they wrap. Any other
                    // type returns without touching state.e.
                    val buffer = state.d as ArrayList<md4>
                    when (nodeProperty) {
                        is yz3 -> buffer.add(nodeProperty)
                        is zz3 -> buffer.remove(nodeProperty.a)
                        is oe3 -> buffer.add(nodeProperty)
                        is pe3 -> buffer.remove(nodeProperty.a)
                        is pm2 -> buffer.add(nodeProperty)
                        is qm2 -> buffer.remove(nodeProperty.a)
                        is om2 -> buffer.remove(nodeProperty.a)
                        else -> return
                    }
                    // Animations start only when the item from d71.j1 differs from the previous
                    // one in state.e.
                    val top = d71.j1(buffer) as md4?
                    if (state.e != top) {
                        if (top != null) {
                            (state.b as ac2).invoke()
                            // The offset and spec depend on the start type: 0.08 for yz3, 0.1 for
                            // oe3, 0.16 for pm2.
                            val offset = when (top) {
                                is yz3 -> 0.08f
                                is oe3 -> 0.1f
                                is pm2 -> 0.16f
                                else -> 0.0f
                            }
                            val spec = when (top) {
                                is yz3 -> kn7.a
                                is oe3 -> ml9(45, 0, mq2.c)
                                is pm2 -> ml9(45, 0, mq2.c)
                                else -> kn7.a
                            }
                            k8a.x(scope, null, null, MeasurementFormatterContinuation(state, offset, spec, null), 3)
                        } else {
                            // When the buffer yields no item, eg7 is launched with a spec picked
                            // from the item that was last shown, such as a 150 spec for pm2.
                            val delete =
                                eg7(
                                    state,
                                    when (state.e) {
                                        is yz3, is oe3 -> kn7.a
                                        is pm2 -> ml9(150, 0, mq2.c)
                                        else -> kn7.a
                                    },
                                    null,
                                    26.toByte()
                                )
                            k8a.x(scope, null, null, delete, 3)
                        }
                        // Stored after the launch so the next value is compared against what is
                        // now shown.
                        state.e = top
                    }
                }
            }

            18 -> {
                val scrollValue = value as zy5
                val target = scrollValue.a
                // If both values pass the marker check and the floats in their low 32 bits differ,
                // an animation coroutine is launched; otherwise the value is applied directly
                // through e.
                val animatable = second as bo
                // neither value is the unspecified marker and their low halves differ
                if (((animatable.d() as zy5).a and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    (target and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    Float.fromBits(((animatable.d() as zy5).a and 0xffffffffL).toInt()) !=
                    Float.fromBits((target and 0xffffffffL).toInt())
                ) {
                    k8a.x(first as CoroutineScope, null, null, mn(animatable, target, null, 1.toByte()), 3)
                } else {
                    animatable.e(scrollValue)
                }
            }

            // The value may be any Number; it is converted to Int before the positive check.
            19 -> startCollecting((value as Number).toInt())

            20 -> {
                // Same rule as kind 18, but the animatable is taken from the pager and the
                // launched mn gets the pager itself with variant 2.
                val scrollValue = value as zy5
                val target = scrollValue.a
                val pager = second as f89
                val animatable = pager.v
                // neither value is the unspecified marker and their low halves differ
                if (((animatable.d() as zy5).a and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    (target and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    Float.fromBits(((animatable.d() as zy5).a and 0xffffffffL).toInt()) !=
                    Float.fromBits((0xffffffffL and target).toInt())
                ) {
                    k8a.x(first as CoroutineScope, null, null, mn(pager, target, null, 2.toByte()), 3)
                } else {
                    animatable.e(scrollValue)
                }
            }

            else -> {
                // Every kind not listed above lands here and passes first and the value to u06.d.
                val box = value as gm1
                (second as u06).d(first as u8a, box)
            }
        }
    }
}
