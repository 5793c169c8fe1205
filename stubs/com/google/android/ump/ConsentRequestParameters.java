// Stand-in for Google User Messaging Platform (com.google.android.ump), because the SDK and its
// consent server are out of reach here. It answers as the server does for a device where no consent
// form is required: status NOT_REQUIRED, so ads may be requested and no form is shown.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() { }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
