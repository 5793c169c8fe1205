// Stand-in for Google User Messaging Platform (com.google.android.ump), because the SDK and its
// consent server are out of reach here. It answers as the server does for a device where no consent
// form is required: status NOT_REQUIRED, so ads may be requested and no form is shown.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }
}
