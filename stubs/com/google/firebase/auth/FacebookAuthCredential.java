// Stand-in for Firebase Auth's FacebookAuthCredential (firebase-auth not served): holds the access
// token that the Facebook Login stand-in issued.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {
    final String accessToken;

    FacebookAuthCredential(String accessToken) { this.accessToken = accessToken; }

    @Override
    public String getProvider() { return FacebookAuthProvider.PROVIDER_ID; }
}
