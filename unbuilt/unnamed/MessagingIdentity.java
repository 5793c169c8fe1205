/*
 * Builds a messaging identity from an app context: it opens a preferences store under a fixed name
 * and resolves the sender id. An explicit gcmSenderId takes precedence; otherwise the id is
 * derived from the application id.
 */
package unnamed;

public final class MessagingIdentity {
    public static final Logger PRIMARY_LOGGER = new Logger("");
    public static final Logger SECONDARY_LOGGER = new Logger("");
    public static final String[] SCOPES = {"*", "", "GCM", ""};
    public final PreferencesStore store;
    public final String senderId;

    public MessagingIdentity(AppContext appContext) {
        Object obj = PreferencesStore.LOCK;
        // checkNotDeleted runs before each access to the context's fields.
        appContext.checkNotDeleted();
        this.store = new PreferencesStore(appContext.applicationContext, "com.google.android.gms.appid");
        appContext.checkNotDeleted();
        AppOptions options = appContext.options;
        String str = options.gcmSenderId;
        if (str == null) {
            appContext.checkNotDeleted();
            String str2 = options.applicationId;
            // An id starting with 1: or 2: must split into exactly four colon-separated parts, and
            // its second part becomes the sender id, so 1:123:android:abc gives 123. A different
            // part count or an empty second part leaves the sender id null.
            if (str2.startsWith("1:") || str2.startsWith("2:")) {
                String[] split = str2.split(":");
                if (split.length != 4) {
                    str = null;
                } else {
                    String str3 = split[1];
                    if (str3.isEmpty()) {
                        str = null;
                    } else {
                        str = str3;
                    }
                }
            } else {
                // Any other application id is used whole as the sender id.
                str = str2;
            }
        }
        this.senderId = str;
    }
}
