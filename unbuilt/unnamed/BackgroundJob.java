/*
 * A Runnable whose behaviour is fixed at construction by mode. Mode 0 lowers the thread priority
 * and calls runInBackground. Any other mode calls fetch and passes its result to onResult. If
 * fetch or onResult throws JSONException, IOException, SecurityException or
 * MalformedDataException, that exception becomes a PurchasesError, which is logged and passed to
 * onError.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONException;

public abstract class BackgroundJob implements Runnable {
    public final byte mode;

    public BackgroundJob(byte kind) {
        this.mode = kind;
    }

    public abstract void runInBackground();
    public abstract void onResult(JobResult value);
    public abstract JobResult fetch() throws IOException;
    public abstract void onError(PurchasesError kind);

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // On Android a larger priority number means a lower scheduling priority, so 10
                // ranks this work below threads at the default of 0.
                android.os.Process.setThreadPriority(10);
                runInBackground();
                break;
            default:
                try {
                    if (false) {
                        throw (JSONException) null;
                    }
                    if (false) {
                        throw (MalformedDataException) null;
                    }
                    onResult(fetch());
                } catch (JSONException e) {
                    // Each catch branch runs the same three steps and only the caught type
                    // differs; any other RuntimeException leaves run unhandled.
                    PurchasesError error = ChannelUtils.toPurchasesError(e);
                    DelayKt.logPurchasesError(error);
                    onError(error);
                } catch (IOException e2) {
                    PurchasesError error2 = ChannelUtils.toPurchasesError(e2);
                    DelayKt.logPurchasesError(error2);
                    onError(error2);
                } catch (SecurityException e3) {
                    PurchasesError error3 = ChannelUtils.toPurchasesError(e3);
                    DelayKt.logPurchasesError(error3);
                    onError(error3);
                } catch (MalformedDataException w) {
                    PurchasesError error = ChannelUtils.toPurchasesError(w);
                    DelayKt.logPurchasesError(error);
                    onError(error);
                }
        }
    }
}
