// Stand-in for the Facebook SDK's CallbackManager (the Facebook SDK is not served here and Facebook's servers are out of reach): hands activity results to the callbacks
// registered for their request codes.
package com.facebook;

import android.content.Intent;
import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() { return new CallbackManagerImpl(); }
    }
}
