/*
 * Error callback for a batch event flush. It logs the error with the batch size, then enqueues a
 * new EventFlushAction on the same store, carrying the boolean flag and the same event list.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public final class EventFlushErrorHandler extends AbstractEnumEntry implements SuspendBlock {
   public final EventStore eventStore;
   public final int batchSize;
   public final List events;

   public EventFlushErrorHandler(EventStore eventStore, int batchSize, List events) {
      super(2);
      this.eventStore = eventStore;
      this.batchSize = batchSize;
      this.events = events;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      PurchasesError error = (PurchasesError)first;
      boolean flag = (Boolean)second;
      // getClass() throws NullPointerException on a null error before anything is logged.
      error.getClass();
      Log.e("[Purchases] - ERROR", "New event flush (batch " + this.batchSize + ") error: " + error + ".");
      synchronized(this.eventStore) {
      }

      EventStore store = this.eventStore;
      EventStore.enqueue(store, new EventFlushAction(flag, store, this.events, (byte)2));
      return Unit.INSTANCE;
   }
}
