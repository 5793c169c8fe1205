/*
 * Queues steps with room for their int and object arguments, then runs them in order and clears
 * itself. addStep grows three parallel arrays as needed and keeps running totals. run walks the
 * steps with a StepCursor whose int and object offsets advance by each step's counts, so each step
 * reads its own slice of arguments. The chain resets after a run, even with no steps; an exception
 * from a step propagates before reset.
 */
package unnamed;

import java.util.Arrays;

public final class StepChain extends ListUtils {
    public Step[] steps = new Step[16];
    public int[] offsets = new int[16];
    public Object[] objects = new Object[16];
    public int stepCount;
    public int cumulativeLength;
    public int objectCount;

    public final void reset() {
        this.stepCount = 0;
        this.cumulativeLength = 0;
        // Only used object slots are nulled, so released objects can be collected; int offsets are
        // overwritten by later steps.
        Arrays.fill(this.objects, 0, this.objectCount, (Object) null);
        this.objectCount = 0;
    }

    public final void run(StepTarget values, StepInput input, StepOutput output, StepCallback callback) {
        if (this.stepCount != 0) {
            StepCursor ctx = new StepCursor(this);
            StepChain chain = (StepChain) ctx.owner;
            while (true) {
                Step step = chain.steps[ctx.index];
                // The token is taken before execute, so a failure can be tagged with the step that
                // threw it.
                StepToken token = step.tokenFor(ctx);
                try {
                    step.execute(ctx, values, input, output, callback);
                } catch (Throwable throwable) {
                    // With a callback present, error info is attached to the throwable, and the
                    // same throwable is rethrown.
                    if (callback != null) {
                        OverscrollPadding.attachInfo(throwable,
                                new StepErrorInfo(token, input, callback, (byte) 14));
                    }
                    throw throwable;
                }

                // The cursor is passed to execute, so its index is read again afterwards rather
                // than assumed unchanged.
                if (ctx.index >= chain.stepCount) {
                    break;
                }

                // advance the argument offsets past the step that just ran
                Step current = chain.steps[ctx.index];
                ctx.intOffset += current.intCount;
                ctx.objectOffset += current.objectCount;

                if (++ctx.index >= chain.stepCount) {
                    break;
                }
            }
        }
        reset();
    }


    public final boolean isEmpty() {
        return this.stepCount == 0;
    }

    public final void addStep(Step step) {
        int capacity;

        // Growth adds min(current, 1024): 16 slots become 32, and 2048 become 3072.
        if (this.stepCount == this.steps.length) {
            capacity = 1024;
            int newCapacity = (this.stepCount > capacity ? capacity : this.stepCount) + this.stepCount;
            Step[] newSteps = new Step[newCapacity];
            System.arraycopy(this.steps, 0, newSteps, 0, this.stepCount);
            this.steps = newSteps;
        }

        int requiredOffsetsCapacity = this.cumulativeLength + step.intCount;
        if (requiredOffsetsCapacity > this.offsets.length) {
            capacity = 1024;
            int newCapacity = (this.offsets.length > capacity ? capacity : this.offsets.length) + this.offsets.length;
            // Math.max covers a step too large for one growth: from 16 slots with 10 used, a step
            // with 40 ints needs 50, which is more than 32.
            int[] newOffsets = new int[Math.max(newCapacity, requiredOffsetsCapacity)];
            ArrayCopies.copyInto(0, 0, this.offsets, newOffsets, this.offsets.length);
            this.offsets = newOffsets;
        }

        int requiredObjectsCapacity = this.objectCount + step.objectCount;
        if (requiredObjectsCapacity > this.objects.length) {
            capacity = 1024;
            int newCapacity = (this.objects.length > capacity ? capacity : this.objects.length) + this.objects.length;
            Object[] newObjects = new Object[Math.max(newCapacity, requiredObjectsCapacity)];
            System.arraycopy(this.objects, 0, newObjects, 0, this.objects.length);
            this.objects = newObjects;
        }

        this.steps[this.stepCount] = step;
        this.stepCount++;

        this.cumulativeLength += step.intCount;
        this.objectCount += step.objectCount;
    }
}
