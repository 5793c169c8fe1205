// Stand-in for the Facebook SDK's CallbackManagerImpl (the Facebook SDK is not served here and Facebook's servers are out of reach).
package com.facebook.internal;

import android.content.Intent;
import com.facebook.CallbackManager;
import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** The login request code the SDK uses (0xface). */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public CallbackManagerImpl() {}

    public void registerCallback(int requestCode, Callback callback) { callbacks.put(requestCode, callback); }

    public void unregisterCallback(int requestCode) { callbacks.remove(requestCode); }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
