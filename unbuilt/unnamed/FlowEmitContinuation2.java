/*
 * Continuation for a suspended emit on FlowCollector3: on resume it stores the result, sets the
 * sign bit of label, and calls collector.emit again with null and itself.
 */
package unnamed;

public final class FlowEmitContinuation2 extends BaseContinuation
{
  public Object result;
  public int label;
  public final FlowCollector3 collector;

  public FlowEmitContinuation2(FlowCollector3 collector, ContinuationHandle continuation) {
    super(continuation);
    this.collector = collector;
  }

  @Override
  public final Object invokeSuspend(Object obj)
  {
    result = obj;
    label |= Integer.MIN_VALUE;
    return collector.emit(null, this);
  }
}
