// Stand-in for the Facebook SDK's FacebookException (the Facebook SDK is not served here and Facebook's servers are out of reach).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() { super(); }

    public FacebookException(String message) { super(message); }
}
