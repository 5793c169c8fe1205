/*
 * Zero-argument function that builds a message: the joined items of an ErrorCode, a space, then
 * the stored purchase formatted into a restored or synced sentence.
 */
package unnamed;

public final class PurchaseMessageLambda extends FunctionBase implements Thunk {
    public final PurchaseRecord kind;
    public final ErrorCode purchases;
    public final byte value;

    @Override
    public final Object invoke() {
        StringBuilder sb;
        // Variant 0 gives the restored wording, and every other byte value gives the synced
        // wording.
        switch (this.value) {
            case 0:
                // Items are joined with an empty separator, so they run together before the space.
                sb = new StringBuilder(ArrayUtil.joinToString(this.purchases.items(), "", null, null, null, 62));
                sb.append(' ');
                return HashUtilKt.appendFormatted(new Object[]{this.kind}, 1, "Purchase %s restored", sb);
            default:
                sb = new StringBuilder(ArrayUtil.joinToString(this.purchases.items(), "", null, null, null, 62));
                sb.append(' ');
                return HashUtilKt.appendFormatted(new Object[]{this.kind}, 1, "Purchase %s synced", sb);
        }
    }

    public PurchaseMessageLambda(ErrorCode errorCode, PurchaseRecord purchase, byte variant) {
        super(0);
        this.value = variant;
        this.purchases = errorCode;
        this.kind = purchase;
    }
}
