package unnamed;

/*
 * Continuation of the suspending kye.process call: it stores the result, marks the
 * label as resumed and re-enters the call.
 */
public final class ResumeContinuation extends lo1 {
  public Object result;

  public int label;

  public bxe pendingState;

  public final kye collector;

  public ResumeContinuation(kye flowCollector, ko1 intercepted) {
    super(intercepted);
    this.collector = flowCollector;

  }

  @Override
  public Object invokeSuspend(Object o) {
    result = o;
    // Setting the sign bit leaves the lower label bits unchanged.
    label = label | Integer.MIN_VALUE;
    // The first argument is null because the state to resume with is held in result and label.
    return collector.process(null, this);
  }
}
