// Stand-in for the Facebook SDK's LoginManager (the Facebook SDK is not served here and Facebook's servers are out of reach): opens the stand-in login screen
// (com.facebook.FacebookActivity) for a result and turns that result into the registered
// callback's onSuccess / onCancel / onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static LoginManager instance;
    private AccessToken current;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public AccessToken getCurrentAccessToken() { return current; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                // The token is kept only in this instance's field, whereas the SDK also stores it
                // as the app-wide current AccessToken, which survives a restart.
                current = new AccessToken(token, data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
                ArrayList<String> granted = data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
                callback.onSuccess(new LoginResult(current, new HashSet<>(granted == null ? new ArrayList<>() : granted)));
            } else if (data != null && data.getStringExtra(FacebookActivity.EXTRA_ERROR) != null) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    private static Intent intent(android.content.Context context, Collection<String> permissions) {
        return new Intent(context, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(intent(activity, permissions), CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(intent(fragment.requireContext(), permissions), CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    /**
     * Only this instance's token is cleared here, whereas the SDK's logOut also clears the stored
     * current AccessToken and Profile.
     */
    public void logOut() { current = null; }
}
