// Stand-in for Firebase Auth's UserInfo (firebase-auth not served): one provider entry of a user.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();
    String getProviderId();
    String getDisplayName();
    Uri getPhotoUrl();
    String getEmail();
    String getPhoneNumber();
    boolean isEmailVerified();
}
