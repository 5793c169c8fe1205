/*
 * Acknowledges one purchase when invoked with a BillingClient. It reads the purchase token from
 * the owner's purchase record, builds the acknowledgement parameters and hands them to the client,
 * with a callback bound to the same owner. It returns UnitValue.INSTANCE at once, and the outcome
 * arrives later through AcknowledgeCallback.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

public final class AcknowledgePurchaseAction extends FunctionBase implements Callback1 {
    public final PurchaseOwner owner;

    public AcknowledgePurchaseAction(PurchaseOwner owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be a BillingClient; the getClass call makes a null argument fail
        // before any parameters are built.
        BillingClient client = (BillingClient) o;
        client.getClass();
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        PurchaseOwner owner = this.owner;
        AcknowledgePurchaseParams params = builder.setPurchaseToken(((PurchaseRecord) owner.purchase).purchaseToken).build();
        params.getClass();
        client.acknowledgePurchase(params, new AcknowledgeCallback(owner, (byte) 0));
        return UnitValue.INSTANCE;
    }
}
