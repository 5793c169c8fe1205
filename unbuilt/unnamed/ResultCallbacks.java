/*
 * Callbacks for completion, an error, a transaction with its scope and options, or options alone.
 */
package unnamed;

public interface ResultCallbacks {
    void onComplete();

    void onError(CallbackError error);

    void onTransaction(Transaction transaction, TransactionScope scope, Options options);

    void onOptions(Options options);
}
