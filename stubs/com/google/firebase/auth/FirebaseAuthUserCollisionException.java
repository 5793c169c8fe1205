// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (firebase-auth not served): an account or credential is already in use.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
