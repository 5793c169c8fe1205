/*
 * Zero-argument action that reports a simulated purchase outcome to the context's stream and
 * returns Unit. Kind 0 logs a debug message when the configured level allows it and sends a
 * simulated purchase error; any other kind sends a purchase-cancelled error. When the stream is
 * null no error is delivered, but the call still returns Unit.
 */
package unnamed;

public final class TestStorePurchaseTask extends FunctionBase implements Action {
   public final byte kind;
   public final PurchaseContextHolder context;

   public TestStorePurchaseTask(PurchaseContextHolder purchaseContextHolder, byte b) {
      super(0);
      this.kind = b;
      this.context = purchaseContextHolder;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      Unit2 unit = Unit2.UNIT;
      PurchaseContext purchaseContext = this.context;
      switch (kind) {
         case 0: {
            LogSeverity level = LogSeverity.DEBUG;
            // compareTo <= 0 lets the message through only when the configured level orders at or
            // before DEBUG.
            if (LogConfig.level.compareTo(level) <= 0) {
               LogWriter.write(level, new StringBuilder("[Purchases] - "),
                     "[Test store] Purchase failure simulated successfully in Test Store.");
            }

            CryptoStream stream = purchaseContext.getStream();
            if (stream != null) {
               stream.onError(new KnownError(Status.TestStoreSimulatedPurchaseError, "Simulated error successfully."));
            }

            return unit;
         }
         default: {
            CryptoStream stream = purchaseContext.getStream();
            if (stream != null) {
               stream.onError(new KnownError(Status.PurchaseCancelledError, "Purchase cancelled by user"));
            }

            return unit;
         }
      }
   }
}
