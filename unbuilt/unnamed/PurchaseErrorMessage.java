/*
 * Builds a purchase error message lazily. invoke joins the error code's errors, appends a space
 * and passes that text to HashUtilKt.format with the target and the cause. The opcode chosen at
 * construction picks either a restore message or a sync message.
 */
package unnamed;

public final class PurchaseErrorMessage extends FunctionBase implements Function0 {
    public final PurchasesError $cause;
    public final byte $opcode;
    public final ErrorCode $receiver;
    public final PurchaseTarget $target;

    public PurchaseErrorMessage(ErrorCode errorCode, PurchaseTarget purchaseTarget, PurchasesError purchasesError, byte b) {
        super(0);
        this.$opcode = b;
        this.$receiver = errorCode;
        this.$target = purchaseTarget;
        this.$cause = purchasesError;
    }

    @Override
    public final Object invoke() {
        byte b = this.$opcode;
        PurchasesError purchasesError = this.$cause;
        PurchaseTarget purchaseTarget = this.$target;
        ErrorCode errorCode = this.$receiver;
        // Opcode 0 gives the restore message, and any other byte value gives the sync message.
        // Both branches build the joined-errors prefix the same way.
        switch (b) {
            case 0: {
                StringBuilder builder = new StringBuilder(ArrayUtil.joinToString(errorCode.getErrors(), "", null, null, null, 62)).append(' ');
                return HashUtilKt.format(new Object[]{purchaseTarget, purchasesError}, 2, "Error restoring purchase: %s. Error: %s", builder);
            }
            default: {
                StringBuilder builder = new StringBuilder(ArrayUtil.joinToString(errorCode.getErrors(), "", null, null, null, 62)).append(' ');
                return HashUtilKt.format(new Object[]{purchaseTarget, purchasesError}, 2, "Error syncing purchases %s. Error: %s", builder);
            }
        }
    }
}
