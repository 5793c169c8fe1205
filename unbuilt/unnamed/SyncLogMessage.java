/*
 * Produces log message text on demand: a SyncLogMessage holds a numeric type and an ErrorCode, and
 * the string is built only when invoke runs, not when the object is constructed. invoke reads both
 * fields, maps the type to a fixed message, and places the ErrorCode's prefix parts, joined with
 * an empty separator, in front of it. The fields are final and no other state exists. Each call
 * therefore rebuilds the text from the current result of getPrefixParts, and building twice costs
 * two joins.
 */
package unnamed;

/**
 * Builds one log line lazily when invoked; type picks the text and errorCode supplies the prefix.
 */
public final class SyncLogMessage extends Lambda implements Function0 {
    /**
     * Any byte is accepted here with no range check, because values that have no case of their own
     * fall through to the default message at the end of the switch.
     */
    public final byte type;
    /**
     * Only dereferenced inside invoke, so a null errorCode is not caught at construction and
     * instead throws a NullPointerException when invoke calls getPrefixParts.
     */
    public final ErrorCode errorCode;

    /**
     * Parameters arrive in the order errorCode, then type byte, which is the reverse of the field
     * declarations, so callers must pass them in that order.
     */
    public SyncLogMessage(ErrorCode errorCode, byte b) {
        // Arity zero matches the Function0 contract, whose invoke takes no arguments.
        super(0);
        this.type = b;
        this.errorCode = errorCode;
    }

    @Override
    public final Object invoke() {
        byte b = this.type;
        ErrorCode errorCode = this.errorCode;
        // Every branch starts with errorCode's prefix parts joined with no separator, then a space
        // and the message. Types 0, 3 and 4 give the same text.
        switch (b) {
            case 0:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " No pending purchases to sync";
            case 1:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Skipping automatic synchronization.";
            case 2:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Updating pending purchase queue";
            case 3:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " No pending purchases to sync";
            case 4:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " No pending purchases to sync";
            case 5:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Product data is empty";
            case 6:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Debug logging enabled";
            case 7:
                // Types 7 and 8 insert a value through a format string instead of plain
                // concatenation. The space is appended first so it still separates prefix and
                // message.
                StringBuilder sb = new StringBuilder(ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62));
                sb.append(' ');
                // This read of the shared configuration instance happens only on the type 7 path
                // and runs before the formatted text is appended.
                MultiHolder multiHolder = SdkConfig.instance;
                // The single argument fills the one %s, so this yields the prefix, a space, then
                // "SDK Version - " followed by the literal.
                return HashUtilKt.appendFormatted(new Object[]{"10.20.0"}, 1, "SDK Version - %s", sb);
            case 8:
                StringBuilder sb2 = new StringBuilder(ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62));
                sb2.append(' ');
                // Gives the prefix followed by " collectDeviceIdentifiers called".
                return HashUtilKt.appendFormatted(new Object[]{"collectDeviceIdentifiers"}, 1, "%s called", sb2);
            case 9:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " App backgrounded";
            case 10:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " App foregrounded";
            case 11:
                // The message says the cached CustomerInfo is stale and a network update follows
                // in the foreground, and it is chosen only when the type byte is exactly 11.
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " CustomerInfo cache is stale, updating from network in foreground.";
            case 12:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Restoring purchases";
            case 13:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " allowSharingPlayStoreAccount is set to false and restorePurchases has been called. This will 'alias' any app user id's sharing the same receipt. Are you sure you want to do this? More info here: https://errors.rev.cat/allowsSharingPlayStoreAccount";
            case 14:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Restoring purchases not available in test store. Returning current CustomerInfo.";
            case 15:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " No purchases found to restore. This will happen if the user does not have any active subscriptions or unconsumed one-time products.Please make sure you're using the correct Store account (Google/Amazon) and that you have configured your one-time products correctly as either consumables (that can be purchased multiple times) or non-consumables (that can only be purchased one by each user) in the RevenueCat dashboard. This will return the current CustomerInfo.";
            case 16:
                // The embedded newline characters split this message over several printed lines,
                // and the prefix appears only before the first of them.
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Automatic syncing of purchases has been disabled. \nRevenueCat won’t observe the new purchases from the store, and it will not sync any purchase \nautomatically. Call syncPurchases whenever a new transaction is completed so the \nreceipt is sent to RevenueCat’s backend. Consumables disappear from the receipt \nafter the transaction is finished, so make sure purchases are synced before \nfinishing any consumable transaction, otherwise RevenueCat won’t register the \npurchase.";
            case 17:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " finishTransactions is set to false and a purchase has been started. Are you sure you want to do this? More info here: https://errors.rev.cat/finishTransactions";
            case 18:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Syncing purchases not available in test store. Returning current CustomerInfo.";
            case 19:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " productId list is empty, skipping queryProductDetailsAsync call";
            case 20:
                // Types 19 and 20 both describe empty inputs but keep separate texts, so a reader
                // of the log can tell which one was logged by its wording.
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Purchase history is empty.";
            case 21:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Starting shared preferences migration from legacy to RevenueCat-specific preferences";
            case 22:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Finished shared preferences migration from legacy to RevenueCat-specific preferences";
            case 23:
                // This is the highest listed type. Adding a new message means adding a case here,
                // because otherwise the new value silently gets the default text.
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " No subscriber attributes to synchronize.";
            // Any unlisted type lands here, including negative bytes and values above 23.
            default:
                return ArrayUtil.joinToString(errorCode.getPrefixParts(), "", null, null, null, 62) + " Syncing purchases";
        }
    }
}
