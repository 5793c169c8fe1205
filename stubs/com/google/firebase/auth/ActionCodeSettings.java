// Stand-in for Firebase Auth's ActionCodeSettings (firebase-auth not served): where the links in the
// local account store's mails continue to.
package com.google.firebase.auth;

public class ActionCodeSettings {
    final String url;
    final String androidPackageName;
    final boolean handleCodeInApp;
    final String dynamicLinkDomain;

    private ActionCodeSettings(Builder b) {
        url = b.url;
        androidPackageName = b.androidPackageName;
        handleCodeInApp = b.handleCodeInApp;
        dynamicLinkDomain = b.dynamicLinkDomain;
    }

    public String getUrl() { return url; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        String url;
        String androidPackageName;
        boolean handleCodeInApp;
        String dynamicLinkDomain;

        public Builder setUrl(String url) { this.url = url; return this; }

        /**
         * Unlike the real builder, which keeps all three arguments, this one ignores
         * installIfNotAvailable and minimumVersion and stores only the package name.
         */
        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            this.androidPackageName = packageName;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) { this.handleCodeInApp = status; return this; }

        public Builder setDynamicLinkDomain(String domain) { this.dynamicLinkDomain = domain; return this; }

        public ActionCodeSettings build() { return new ActionCodeSettings(this); }
    }
}
