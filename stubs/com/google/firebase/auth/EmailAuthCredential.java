// Stand-in for Firebase Auth's EmailAuthCredential (firebase-auth not served): email + password,
// checked by the local account store.
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {
    final String email;
    final String password;

    EmailAuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public String getProvider() { return EmailAuthProvider.PROVIDER_ID; }
}
