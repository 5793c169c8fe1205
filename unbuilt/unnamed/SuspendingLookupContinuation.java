/*
 * Resumption state for LookupRepository.lookup, with fields for a key, a name, a set of values, a
 * Mutex and the last result. invokeSuspend stores the result, sets the sign bit of label, and
 * re-enters lookup with null for its first three arguments plus this continuation.
 */
package unnamed;

import java.util.Set;

public final class SuspendingLookupContinuation extends ContinuationImpl {
    public String key;

    public String name;
    public Set values;

    public Mutex cursor;

    public Object result;

    public int label;

    public final LookupRepository owner;

    public SuspendingLookupContinuation(LookupRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.owner.lookup(null, null, null, this);
    }
}
