// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served here and its server is
// out of reach): a credential that the local account store (LocalAccountStore) checks.
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    public String getSignInMethod() { return getProvider(); }
}
