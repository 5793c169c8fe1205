// Stand-in for the Facebook SDK's FacebookCallback (the Facebook SDK is not served here and Facebook's servers are out of reach).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
