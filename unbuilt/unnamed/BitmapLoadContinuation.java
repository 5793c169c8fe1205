/*
 * Continuation for owner.load: invokeSuspend records the resumption result, sets the sign bit of
 * label, and calls load again with a null first argument and this object.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapLoadContinuation extends ContinuationImpl {
   public final SuspendOwner owner;
   public int label;
   public Object result;
   public String key;
   public Bitmap bitmap;

   public BitmapLoadContinuation(SuspendOwner owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.load(null, this);
   }
}
