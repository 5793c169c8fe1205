/*
 * Runs an endless work loop for an ic7 owner and offers static helpers that empty the owner's
 * collections. Each pass waits, suspending if needed, until owner.C() is true, and skips the rest
 * when owner.K() is false. Otherwise it hands frameClock.b a gc7 built from eight locals, which
 * are created once before the loop and reused on every pass. It then drains owner.l and owner.n
 * into ua6 pairs and resets owner.b. All shared state is touched only inside
 * synchronized(owner.c). clearAll tears down collections of the kinds a pass uses, and
 * copyPendingTo moves owner.k into a caller's list.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

public class CollectionSyncTask(@JvmField public val owner: ic7) {

    /**
     * This never returns normally, because the loop has no exit; it ends only when a call inside
     * it throws, such as the cancellation of the suspension.
     */
    public suspend fun invokeSuspend(frameClock: um) {
        val pendingList = ArrayList<Any?>()
        val queuedList = ArrayList<Any?>()
        val compositionList = ArrayList<Any?>()
        val compositionSet = en5()
        val finishSet = en5()
        val valueSet = en5()
        val valueSetView = dw7(valueSet)
        val visitedSet = en5()
        while (true) {
            // acquire and release the lock once
            synchronized(owner.c) {}
            if (!owner.C()) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val ready = synchronized(owner.c) {
                        if (owner.C()) {
                            continuation
                        } else {
                            // The stored continuation stays in owner.r, and this coroutine remains
                            // suspended until something resumes it.
                            owner.r = continuation
                            null
                        }
                    }
                    // resume is called only after the synchronized block has ended, so it never
                    // runs while owner.c is held.
                    ready?.resume(Unit)
                }
            }
            if (!owner.K()) {
                continue
            }
            frameClock.b(gc7(owner, valueSet, visitedSet, pendingList, queuedList, compositionSet, compositionList, finishSet, valueSetView))
            // owner.l is snapshotted before it is cleared, and owner.n.g is read for every
            // reference before owner.n.a() runs; when l.j() is false, the result is nx5.b instead.
            val moved = synchronized(owner.c) {
                if (owner.l.j()) {
                    val references = ql5.b(owner.l)
                    owner.l.a()
                    val tracker = owner.m
                    (tracker.b as dn5).a()
                    (tracker.c as dn5).a()
                    owner.o.a()
                    val collected = sm5(references.b)
                    val items = references.a
                    val count = references.b
                    for (index in 0 until count) {
                        val reference = items[index] as qj5
                        val state = owner.n.g(reference)
                        collected.a(ua6(reference, state))
                    }
                    owner.n.a()
                    collected
                } else {
                    nx5.b
                }
            }
            val entries = moved.a
            val entryCount = moved.b
            for (index in 0 until entryCount) {
                val entry = entries[index] as ua6
                val reference = entry.a as qj5
                val state = entry.b as pj5
            }
            val clock = owner.b
            (clock.b as k40).set(0)
            (clock.c as jo).p(z45(23.toByte()))
        }
    }

    companion object {
        @JvmStatic
        public fun clearAll(
            owner: ic7,
            pendingList: MutableList<*>,
            queuedList: MutableList<*>,
            compositionList: MutableList<*>,
            compositionSet: en5,
            finishSet: en5,
            valueSet: en5,
            extraCompositionSet: en5
        ) {
            // The whole teardown runs in one synchronized(owner.c) block, so invokeSuspend cannot
            // take the lock halfway through it.
            synchronized(owner.c) {
                pendingList.clear()
                queuedList.clear()
                // Each composition from this list and from the two scanned sets gets b() and then
                // owner.L.
                val size = compositionList.size
                for (index in 0 until size) {
                    val composition = compositionList[index] as zg1
                    composition.b()
                    owner.L(composition)
                }
                compositionList.clear()
                // each metadata word describes 8 slots; a byte below 0x80 marks a filled slot
                val elements = compositionSet.b
                val metadata = compositionSet.a
                // The final metadata word is never scanned as a group, and a set with fewer than
                // two words is skipped entirely.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        // -9187201950435737472L has only the top bit of each byte set, so this
                        // test fails only when every byte has its top bit set and its lowest bit
                        // clear; such groups are skipped without per-slot checks.
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            // For example, with lastIndex 3, group 2 gives (-1).inv() = 0 and so 8
                            // slots, while group 3 gives (0).inv() = -1, whose ushr 31 is 1, and
                            // so 7 slots, after which the slots != 8 break ends the scan.
                            val slots = 8 - ((group - lastIndex).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    val composition = elements[(group shl 3) + slot] as zg1
                                    composition.b()
                                    owner.L(composition)
                                }
                                // shr 8 moves the next slot's byte into the low bits; the sign
                                // fill is harmless because only the low 8 bits are tested.
                                word = word shr 8
                            }
                            if (slots != 8) {
                                break
                            }
                        }
                        // This break is needed when the last group fails the mask test, because
                        // the slots != 8 break only fires inside a scanned last group.
                        if (group == lastIndex) {
                            break
                        }
                        group++
                    }
                }
                compositionSet.b()
                // finishSet is scanned the same way, but its members only get h() and are not
                // passed to owner.L.
                val finishElements = finishSet.b
                val finishMetadata = finishSet.a
                val finishLastIndex = finishMetadata.size - 2
                if (finishLastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var word = finishMetadata[group]
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            val slots = 8 - ((group - finishLastIndex).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    (finishElements[(group shl 3) + slot] as zg1).h()
                                }
                                word = word shr 8
                            }
                            if (slots != 8) {
                                break
                            }
                        }
                        if (group == finishLastIndex) {
                            break
                        }
                        group++
                    }
                }
                finishSet.b()
                valueSet.b()
                val extraElements = extraCompositionSet.b
                val extraMetadata = extraCompositionSet.a
                val extraLastIndex = extraMetadata.size - 2
                if (extraLastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var word = extraMetadata[group]
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            val slots = 8 - ((group - extraLastIndex).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    val composition = extraElements[(group shl 3) + slot] as zg1
                                    composition.b()
                                    owner.L(composition)
                                }
                                word = word shr 8
                            }
                            if (slots != 8) {
                                break
                            }
                        }
                        if (group == extraLastIndex) {
                            break
                        }
                        group++
                    }
                }
                extraCompositionSet.b()
            }
        }

        @JvmStatic
        public fun copyPendingTo(target: MutableList<Any?>, owner: ic7) {
            // target is emptied before the lock is taken, so afterwards it holds only what owner.k
            // held.
            target.clear()
            synchronized(owner.c) {
                val pending = owner.k
                val size = pending.size
                for (index in 0 until size) {
                    // A non-qj5 element throws ClassCastException partway through, which leaves
                    // target partly filled and owner.k not cleared.
                    target.add(pending[index] as qj5)
                }
                owner.k.clear()
            }
        }
    }
}
