/*
 * Continuation for emit: on resume it stores the result, sets the sign bit of label and calls emit
 * again with a null value and itself.
 */
package unnamed;

public final class EmitSuspendLambda extends Continuation3 {
   public Object result;
   public int label;
   public final FlowTransform flow;

   public EmitSuspendLambda(FlowTransform $outer, Continuation2 completion) {
      super(completion);
      this.flow = $outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.flow.emit(null, this);
   }
}
