/*
 * Keeps recycled mz7 segments in stripes chosen by thread id, each a list linked through f, so
 * obtain can reuse them instead of allocating. A stripe is claimed by swapping in EMPTY_SEGMENT,
 * which makes other threads see it as busy.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SegmentPool {
    public static final mz7 EMPTY_SEGMENT;
    public static final int stripeCount;
    public static final AtomicReference[] stripes;

    static {
        mz7 marker = new mz7(new byte[0], 0, 0, false);
        EMPTY_SEGMENT = marker;
        // Rounds 2*cpus-1 down to a power of two so the mask works; 4 CPUs give 7, hence 4
        // stripes.
        int iHighestOneBit = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
        stripeCount = iHighestOneBit;
        AtomicReference[] atomicReferenceArr = new AtomicReference[iHighestOneBit];
        for (int i = 0; i < iHighestOneBit; i++) {
            atomicReferenceArr[i] = new AtomicReference<>();
        }
        stripes = atomicReferenceArr;
    }

    public static final void recycle(mz7 segment) {
        segment.getClass();
        if (segment.f != null || segment.g != null) {
            yx2.l("Failed requirement.");
            return;
        }
        if (segment.d) {
            return;
        }
        int i = (int) (Thread.currentThread().getId() & (stripeCount - 1L));
        AtomicReference atomicReferenceAt = SegmentPool.stripes[i];
        mz7 head = (mz7) atomicReferenceAt.getAndSet(EMPTY_SEGMENT);
        // When another thread holds the stripe, the segment is simply dropped.
        if (head != EMPTY_SEGMENT) {
            int i2 = head != null ? head.c : 0;
            // c on the head carries the list total, growing by 8192 per segment, so once eight
            // segments reach 65536 further ones are dropped.
            if (i2 >= 65536) {
                atomicReferenceAt.set(head);
                return;
            }
            segment.f = head;
            segment.b = 0;
            segment.c = i2 + 8192;
            atomicReferenceAt.set(segment);
            return;
        }
    }

    public static final mz7 obtain() {
        int i = (int) (Thread.currentThread().getId() & (stripeCount - 1L));
        AtomicReference atomicReferenceAt = stripes[i];
        mz7 head = (mz7) atomicReferenceAt.getAndSet(EMPTY_SEGMENT);
        if (head == EMPTY_SEGMENT) {
            return new mz7();
        }
        // An empty stripe must be put back to null, since it now holds the busy marker.
        if (head == null) {
            atomicReferenceAt.set(null);
            return new mz7();
        }
        atomicReferenceAt.set(head.f);
        head.f = null;
        head.c = 0;
        return head;
    }
}
