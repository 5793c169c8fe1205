/*
 * Suspension state for a call to Emitter.emit. Resuming stores the result and sets the top bit of
 * label. It then calls emit again, passing a null value and this continuation.
 */
package unnamed;

public final class EmitContinuation extends ContinuationBase {
   public final Emitter flow;
   public int label;
   public Object result;

   public EmitContinuation(Emitter flow, ContinuationHandle completion) {
      super(completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Emitter flow = this.flow;
      Object value = null;
      return flow.emit(value, this);
   }
}
