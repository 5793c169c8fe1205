/*
 * Suspension state for collectItems; it keeps the iterator, last result and label across resumes.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
  public final FlowHolder owner;
  public Iterator iterator;
  public Object result;
  public int label;

  public IteratorContinuation(FlowHolder flowHolder, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.owner = flowHolder;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of label before re-entering collectItems, which receives this continuation
    // in place of its normal argument.
    this.label |= Integer.MIN_VALUE;
    return this.owner.collectItems(null, this);
  }
}
