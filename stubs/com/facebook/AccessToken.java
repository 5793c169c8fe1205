// Stand-in for the Facebook SDK's AccessToken (the Facebook SDK is not served here and Facebook's servers are out of reach): the token the stand-in login screen issued
// (Base64url JSON naming the account: id, name), which the Firebase Auth stand-in reads.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() { return token; }

    public String getUserId() { return userId; }
}
