// Stand-in for Firebase Auth's GoogleAuthCredential (firebase-auth not served): holds the ID token
// that the Google Sign-In stand-in issued; the local account store reads the account from it.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    final String idToken;

    GoogleAuthCredential(String idToken) { this.idToken = idToken; }

    @Override
    public String getProvider() { return GoogleAuthProvider.PROVIDER_ID; }
}
