/*
 * Fetches App Check tokens through appCheckCore, which the constructor does not set; until
 * something sets it, fetchToken fails with ApiUnavailableException. The constructor registers an
 * AppCheckReadyHandler with the deferred component.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppCheckTokenManager extends TokenProviderBase {
    public final AppCheckReadyHandler tokenListener = new AppCheckReadyHandler(this);
    public AppCheckInterop appCheckCore;
    public TokenListenerRef appCheckProvider;
    public boolean forceRefresh;

    public AppCheckTokenManager(DeferredComponent component) {
        component.whenAvailable(new AppCheckReadyHandler(this));
    }

    public final synchronized Task fetchToken() {
        AppCheckInterop firebaseAppCheck = this.appCheckCore;
        if (firebaseAppCheck == null) {
            return Tasks.forException(new ApiUnavailableException("AppCheck is not available"));
        }
        boolean forceRefresh = this.forceRefresh;
        Task tokenTask = ((AppCheckClient) firebaseAppCheck).getToken(forceRefresh);
        // The force flag applies to one request only: it is cleared right after being passed to
        // getToken, so later fetches do not force a refresh unless it is set again.
        this.forceRefresh = false;

        return tokenTask.continueWithTask(ExecutorHolder.direct, new Logger2((byte) 29));
    }
}
