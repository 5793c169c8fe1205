// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth is not served here and Google's sign-in servers are out of reach): reads the account that the stand-in chooser
// returned in its result intent; no account (cancelled, or no Google account on the device) gives
// an ApiException with the chooser's status code.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID) == null) {
            int code = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra(SignInHubActivity.EXTRA_STATUS, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            return Tasks.forException(new ApiException(new Status(code)));
        }
        return Tasks.forResult(new GoogleSignInAccount(
                data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID),
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInHubActivity.EXTRA_NAME),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)));
    }
}
