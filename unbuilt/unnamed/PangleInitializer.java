/*
 * Coordinates one-time initialization of the Pangle SDK for the mediation adapter. The first valid
 * request starts PAGSdk.init with this object as its callback. Requests that arrive while that
 * call runs are queued, and the SDK's success or fail reply is passed to every queued
 * InitCallback. After a success, later requests succeed at once. After a failure, both flags are
 * cleared, so the next request starts a fresh init.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.gms.ads.AdError;

import java.util.ArrayList;

public final class PangleInitializer implements PAGSdk.PAGInitCallback {
    public static PangleInitializer instance;
    /**
     * initializing and initialized are never both true. Together they decide whether initialize
     * queues the caller, succeeds at once, or starts a new init.
     */
    public boolean initializing = false;
    public boolean initialized = false;

    public final ArrayList pendingCallbacks = new ArrayList();

    @Override
    public final void fail(int code, String message) {
        this.initializing = false;
        this.initialized = false;
        AdError error = AdErrors.sdkError(code, message);
        // size is read once, and the queue is cleared after the loop, so each queued callback
        // hears the failure exactly once.
        int size = this.pendingCallbacks.size();
        for (int index = 0; index < size; index++) {
            ((InitCallback) this.pendingCallbacks.get(index)).onFailure(error);
        }
        this.pendingCallbacks.clear();
    }

    public final void initialize(Context context, String appId, InitCallback initCallback) {
        // An empty or null app ID fails only this caller with error code 101, leaving the flags
        // and the queue unchanged.
        if (TextUtils.isEmpty(appId)) {
            AdError error = AdErrors.adapterError(101, "Failed to initialize Pangle SDK. Missing or invalid App ID.");
            Log.w(PangleMediationAdapter.TAG, error.toString());
            initCallback.onFailure(error);
        } else if (this.initializing) {
            this.pendingCallbacks.add(initCallback);
        } else if (this.initialized) {
            initCallback.onSuccess();
        } else {
            this.initializing = true;
            // The caller is queued before init starts, so it is included when success or fail
            // drains the queue.
            this.pendingCallbacks.add(initCallback);
            PAGSdk.init(context, new PAGConfig.Builder().appId(appId).setAdxId("207").setUserData("[{\"name\":\"mediation\",\"value\":\"google\"},{\"name\":\"adapter_version\",\"value\":\"8.0.0.5.0\"}]").build(), this);
        }
    }

    @Override
    public final void success() {
        this.initializing = false;
        this.initialized = true;
        // Flags are updated before the callbacks run, so a callback that calls initialize again
        // gets onSuccess at once.
        int size = this.pendingCallbacks.size();
        for (int index = 0; index < size; index++) {
            ((InitCallback) this.pendingCallbacks.get(index)).onSuccess();
        }
        this.pendingCallbacks.clear();
    }
}
