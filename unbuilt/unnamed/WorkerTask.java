/*
 * Runnable that calls one of four static methods on the target's class, passing the target: action
 * 0 calls h, 1 calls i, 2 calls e and any other value calls f. Exactly one call happens per run.
 */
package unnamed;

public final class WorkerTask implements Runnable {
   public final byte action;
   public final com.ironsource.w9 target;

   public WorkerTask(com.ironsource.w9 target, byte b) {
      this.action = b;
      this.target = target;
   }

   @Override
   public final void run() {
      byte action = this.action;
      com.ironsource.w9 target = this.target;
      switch (action) {
         case 0:
            com.ironsource.w9.h(target);
            return;
         case 1:
            com.ironsource.w9.i(target);
            return;
         case 2:
            com.ironsource.w9.e(target);
            return;
         default:
            com.ironsource.w9.f(target);
      }
   }
}
