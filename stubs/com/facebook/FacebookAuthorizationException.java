// Stand-in for the Facebook SDK's FacebookAuthorizationException (the Facebook SDK is not served here and Facebook's servers are out of reach): the login was refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) { super(message); }
}
