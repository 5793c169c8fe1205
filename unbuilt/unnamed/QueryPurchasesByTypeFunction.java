/*
 * Given a BillingClient, starts an asynchronous query for purchases of the product type stored in
 * the owner's state. If that type yields no query parameters, it reports an error through the
 * owner instead.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QueryPurchasesByTypeFunction extends FunctionBase implements Callback1 {
    public final PurchaseOwner owner;

    public QueryPurchasesByTypeFunction(PurchaseOwner purchaseOwner) {
        super(1);
        this.owner = purchaseOwner;
    }

    @Override
    public final Object invoke(Object obj) {
        BillingClient billingClient = (BillingClient) obj;
        // The getClass call only forces a NullPointerException when the client is null.
        billingClient.getClass();
        PurchaseOwner purchaseOwner = this.owner;
        PurchaseState purchaseState = (PurchaseState) purchaseOwner.state;
        String str = purchaseState.productType;
        // A null result means the product type could not be turned into query parameters; b also
        // serves as the flag checked below.
        QueryPurchasesParams b = PurchaseQueryParams.forProductType(str);
        Unit unit = Unit.INSTANCE;
        if (b == null) {
            b = null;
        } else {
            PurchaseResultCallbackWrapper purchaseResultCallbackWrapper = new PurchaseResultCallbackWrapper(purchaseOwner, (byte) 1);
            // A fresh flag and start time are created for each request and handed, along with the
            // product type, to the continuation that receives the result.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            Date date = new Date();
            billingClient.queryPurchasesAsync(b, new InstallationFetchContinuation(atomicBoolean, purchaseOwner, str, date, purchaseResultCallbackWrapper));
        }
        if (b == null) {
            Log.e("[Purchases] - ERROR", String.format("Invalid product type passed to %s.", Arrays.copyOf(new Object[]{"queryPurchasesByType"}, 1)));
            // Response code 5 is the billing library's DEVELOPER_ERROR, and it is reported through
            // the owner's error path without any query being made.
            BillingResult build = BillingResult.newBuilder().setResponseCode(5).build();
            build.getClass();
            PurchaseErrorHandler.notifyError(purchaseOwner, build, PurchaseErrorKind.DEFAULT, null, 12);
        }
        return unit;
    }
}
