/*
 * Resumption frame for StorageProgressViewModel.emitStatus. When resumed, it records the value it
 * receives and calls emitStatus again with itself, passing along the state held in label.
 */
package unnamed;

public final class StateMachineContinuation2 extends SuspendFrame {
   public Object result;
   public int label;
   public final StorageProgressViewModel owner;

   public StateMachineContinuation2(StorageProgressViewModel owner, SuspendFrame completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label and leaves its other 31 bits unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.owner.emitStatus(this);
   }
}
