/*
 * Maps string keys to integer request codes and routes activity results to callbacks registered
 * under those keys. register assigns a code through generateRequestCode, stores the contract and
 * callback, and replays results that arrived while no callback was held. onActivityResult hands a
 * result straight to the callback only when the key has one and is in launchedKeys. Otherwise it
 * parks the raw data and code for the next register. unregister clears the key's state but keeps
 * its request code while the key is still in launchedKeys.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ActivityResultRegistry {
    /**
     * Request code to key. keyToRequestCode holds the reverse, and generateRequestCode and
     * unregister update both maps together.
     */
    public final LinkedHashMap requestCodeToKey = new LinkedHashMap();
    public final LinkedHashMap keyToRequestCode = new LinkedHashMap();
    public final LinkedHashMap keyToLauncher = new LinkedHashMap<>();
    public final ArrayList launchedKeys = new ArrayList();
    public final transient LinkedHashMap keyToContract = new LinkedHashMap<>();
    /**
     * Results that register passes to the callback exactly as stored, without parsing.
     */
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    /**
     * Raw intent and result code per key, written by onActivityResult and parsed in register with
     * the newly registered contract.
     */
    public final Bundle pendingResultsBundle = new Bundle();

    /**
     * Returns false only for a code this registry never assigned. Any known code is consumed,
     * either delivered now or parked.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        String key = (String) this.requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        ResultCallbackHolder callbackWrapper = (ResultCallbackHolder) this.keyToContract.get(key);
        if ((callbackWrapper != null ? callbackWrapper.callback : null) != null) {
            ArrayList launchedKeys = this.launchedKeys;
            if (launchedKeys.contains(key)) {
                // Removing the key after delivery means a second result for it is parked instead.
                callbackWrapper.callback.onActivityResult(callbackWrapper.contract.parseResult(data, resultCode));
                launchedKeys.remove(key);
                return true;
            }
        }
        // No active receiver: keep the raw result until a callback is registered.
        this.pendingResults.remove(key);
        ResultRecord result = new ResultRecord(data, resultCode);
        this.pendingResultsBundle.putParcelable(key, result);
        return true;
    }

    public abstract void onLaunch(int requestCode, ResultContract contract, Object input);

    /**
     * A null key throws NullPointerException. Stored results are delivered first, then raw ones
     * through this contract, both synchronously within this call and removed so each arrives once.
     */
    public final RegisteredLauncher register(String key, ResultContract contract, ResultCallback callback) {
        key.getClass();
        generateRequestCode(key);
        ResultCallbackHolder callbackWrapper = new ResultCallbackHolder(contract, callback);
        this.keyToContract.put(key, callbackWrapper);
        LinkedHashMap pending = this.pendingResults;
        if (pending.containsKey(key)) {
            Object pendingResult = pending.get(key);
            pending.remove(key);
            callback.onActivityResult(pendingResult);
        }
        Bundle bundle = this.pendingResultsBundle;
        ResultRecord result = (ResultRecord) SharedHelpers3.getParcelableCompat(bundle, key, ResultRecord.class);
        if (result != null) {
            bundle.remove(key);
            int resultCode = result.resultCode;
            callback.onActivityResult(contract.parseResult(result.data, resultCode));
        }
        return new RegisteredLauncher(this, key, contract, (byte) 1);
    }

    /**
     * A key that already has a code keeps it. Otherwise the first sequence value not used by
     * another key becomes its code in both maps. For example, if the sequence yields 7 and 7 is
     * taken, the next value is tried.
     */
    public final void generateRequestCode(String key) {
        LinkedHashMap keyToRequestCode = this.keyToRequestCode;
        if ((Integer) keyToRequestCode.get(key) != null) {
            return;
        }
        SeedLambda generatorFunction = new SeedLambda((byte) 0);
        GeneratedSequence sequence = new GeneratedSequence(generatorFunction, new StepLambda(generatorFunction, (byte) 3), (byte) 1);
        Iterator iterator = new SequenceIterable(sequence).iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Number candidateNumber = (Number) iterator.next();
            Integer candidate = candidateNumber.intValue();
            Map requestCodeToKey = this.requestCodeToKey;
            if (!requestCodeToKey.containsKey(candidate)) {
                int requestCode = candidateNumber.intValue();
                requestCodeToKey.put(requestCode, key);
                keyToRequestCode.put(key, requestCode);
                return;
            }
        }
        // Reached only when the sequence ends without yielding an unused code.
        CoroutineScope2.noSuchElement("Sequence contains no element matching the predicate.");
    }

    /**
     * A key still in launchedKeys keeps its code, so a late result still maps to it and is parked.
     * The contract, pending results and observers are removed either way.
     */
    public final void unregister(String key) {
        key.getClass();
        if (!this.launchedKeys.contains(key)) {
            Integer requestCode = (Integer) this.keyToRequestCode.remove(key);
            if (requestCode != null) {
                this.requestCodeToKey.remove(requestCode);
            }
        }
        this.keyToContract.remove(key);
        LinkedHashMap pending = this.pendingResults;
        if (pending.containsKey(key)) {
            Log.w("ActivityResultRegistry", Attributes.builderOf("Dropping pending result for request ", key, ": ").append(pending.get(key)).toString());
            pending.remove(key);
        }
        Bundle bundle = this.pendingResultsBundle;
        if (bundle.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + ((ResultRecord) SharedHelpers3.getParcelableCompat(bundle, key, ResultRecord.class)));
            bundle.remove(key);
        }
        // Observers are removed from their lifecycle before the binding is dropped.
        LinkedHashMap keyToLauncher = this.keyToLauncher;
        LifecycleBinding lifecycleWrapper = (LifecycleBinding) keyToLauncher.get(key);
        if (lifecycleWrapper != null) {
            ArrayList observers = lifecycleWrapper.observers;
            int size = observers.size();
            int i = 0;
            while (i < size) {
                Object item = observers.get(i);
                i++;
                LifecycleListener observer = (LifecycleListener) item;
                lifecycleWrapper.lifecycle.removeObserver(observer);
            }
            observers.clear();
            keyToLauncher.remove(key);
        }
    }
}
