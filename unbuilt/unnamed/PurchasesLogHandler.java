/*
 * Two-argument callback run when a purchase request finishes. Kind 0 expects a PurchaseResult; any
 * other kind expects a PurchaseError. Each branch first logs a message about the captured entry
 * under a fixed LogIntent. It then forwards the outcome to the captured PurchaseCallback through
 * the dispatcher, but only when that entry is the last element of the captured list. Warning, info
 * and debug output is filtered by LogConfig.minLevel, while error intents always reach Log.e under
 * a fixed tag.
 */
package unnamed;

import android.util.Log;

import java.util.List;

public final class PurchasesLogHandler extends AbstractEnumEntry implements SuspendBlock {
    public final List messages;
    public final PurchaseRequest logEntry;
    public final CallbackDispatcher dispatcher;
    public final PurchaseCallback callback;
    public final byte kind;

    /**
     * The list, entry, dispatcher and callback are captured once and shared by both branches; b
     * selects the success or error branch.
     */
    public PurchasesLogHandler(List list, PurchaseRequest logEntry, CallbackDispatcher dispatcher, PurchaseCallback callback, byte b) {
        // Passes 2 to the base, matching the two arguments invoke takes.
        super(2);
        this.kind = b;
        this.messages = list;
        this.logEntry = logEntry;
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object payload) {
        byte b = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        PurchaseCallback purchaseCallback = this.callback;
        CallbackDispatcher callbackDispatcher = this.dispatcher;
        List list = this.messages;
        PurchaseRequest entry = this.logEntry;
        switch (b) {
            case 0: {
                // A wrong type throws ClassCastException, and a null argument fails the getClass()
                // checks with NullPointerException before anything is logged.
                PurchaseRequest request = (PurchaseRequest) obj;
                PurchaseResult result = (PurchaseResult) payload;
                request.getClass();
                result.getClass();
                // The intent is fixed to DEBUG, so of this switch only the DEBUG group runs.
                LogIntent logIntent = LogIntent.DEBUG;
                // The message is built lazily; invoke() is called only inside a branch that
                // actually logs, so filtered levels never format the text.
                PurchaseLogMessage messageSupplier = new PurchaseLogMessage(logIntent, entry, (byte) 0);
                switch (logIntent) {
                    // Error intents log without consulting minLevel.
                    case GOOGLE_ERROR: {
                        Log.e("[Purchases] - ERROR", (String) messageSupplier.invoke());
                        break;
                    }
                    case GOOGLE_WARNING: {
                        LogLevel level = LogLevel.WARN;
                        // Logs only when LogConfig.minLevel sorts at or before WARN in LogLevel's
                        // declared order.
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.w(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) messageSupplier.invoke());
                            break;
                        }
                        break;
                    }
                    case INFO: {
                        LogLevel level = LogLevel.INFO;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.i(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) messageSupplier.invoke());
                            break;
                        }
                        break;
                    }
                    case DEBUG:
                    case PURCHASE:
                    case RC_SUCCESS:
                    case USER: {
                        LogLevel level = LogLevel.DEBUG;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            // The tag combines the level with the "[Purchases] - " prefix through
                            // LogTagBuilder.
                            String tag = LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - "));
                            String msg = (String) messageSupplier.invoke();
                            Log.d(tag, msg);
                            break;
                        }
                        break;
                    }
                    case RC_ERROR: {
                        Log.e("[Purchases] - ERROR", (String) messageSupplier.invoke());
                        break;
                    }
                    case RC_PURCHASE_SUCCESS: {
                        LogLevel level = LogLevel.INFO;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.i(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) messageSupplier.invoke());
                            break;
                        }
                        break;
                    }
                    case WARNING:
                    case AMAZON_WARNING:
                    case GALAXY_WARNING: {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.w(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) messageSupplier.invoke());
                            break;
                        }
                        break;
                    }
                    case AMAZON_ERROR:
                    case GALAXY_ERROR: {
                        Log.e("[Purchases] - ERROR", (String) messageSupplier.invoke());
                        break;
                    }
                }
                // Only the handler whose entry is the list's last element notifies the callback;
                // for a list [a, b], the handler for a just logs, and the one for b dispatches.
                if (EqualityHelper.areEqual(CollectionsKtUtil.lastOrNull(list), entry)) {
                    // Wraps the callback and the result in a CallbackRunnable of kind 12 and
                    // passes it to the dispatcher.
                    callbackDispatcher.dispatch(new CallbackRunnable(purchaseCallback, result, (byte) 12));
                }
                return unit;
            }
            default: {
                PurchaseRequest request = (PurchaseRequest) obj;
                // The second argument must be a PurchaseError in this branch; a null fails the
                // getClass() check below.
                PurchaseError error = (PurchaseError) payload;
                request.getClass();
                error.getClass();
                // The intent is fixed to RC_ERROR, so the switch below always reaches the
                // unconditional Log.e case.
                LogIntent logIntent = LogIntent.RC_ERROR;
                // The message is built from the intent, the captured entry and the error.
                PurchaseErrorLogMessage message = new PurchaseErrorLogMessage(logIntent, entry, error, (byte) 0);
                switch (logIntent) {
                    case GOOGLE_ERROR: {
                        Log.e("[Purchases] - ERROR", (String) message.invoke());
                        break;
                    }
                    case GOOGLE_WARNING: {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.w(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            break;
                        }
                        break;
                    }
                    case INFO: {
                        LogLevel level = LogLevel.INFO;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.i(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            break;
                        }
                        break;
                    }
                    case DEBUG:
                    case PURCHASE:
                    case RC_SUCCESS:
                    case USER: {
                        LogLevel level = LogLevel.DEBUG;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            String tag = LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - "));
                            String msg = (String) message.invoke();
                            Log.d(tag, msg);
                            break;
                        }
                        break;
                    }
                    case RC_ERROR: {
                        // Logged whatever LogConfig.minLevel is set to.
                        Log.e("[Purchases] - ERROR", (String) message.invoke());
                        break;
                    }
                    case RC_PURCHASE_SUCCESS: {
                        LogLevel level = LogLevel.INFO;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.i(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            break;
                        }
                        break;
                    }
                    case WARNING:
                    case AMAZON_WARNING:
                    case GALAXY_WARNING: {
                        LogLevel level = LogLevel.WARN;
                        if (LogConfig.minLevel.compareTo(level) <= 0) {
                            Log.w(LogTagBuilder.buildTag(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                            break;
                        }
                        break;
                    }
                    case AMAZON_ERROR:
                    case GALAXY_ERROR: {
                        Log.e("[Purchases] - ERROR", (String) message.invoke());
                        break;
                    }
                }
                // The same last-entry rule as the success branch decides whether the error reaches
                // the callback.
                if (EqualityHelper.areEqual(CollectionsKtUtil.lastOrNull(list), entry)) {
                    // Sends a PurchaseErrorCall of kind 0 that carries the callback and the error.
                    callbackDispatcher.dispatch(new PurchaseErrorCall(purchaseCallback, error, (byte) 0));
                    return unit;
                }
                return unit;
            }
        }
    }
}
