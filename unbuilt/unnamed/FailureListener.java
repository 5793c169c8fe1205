/*
 * A task failure callback whose target is chosen by kind. Kind 0 passes the exception to a static
 * helper on the RemoteConfigManager held in arg. Any other kind fails the TaskCompletionSource
 * held in arg with that exception.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class FailureListener implements OnFailureListener {
    public final byte kind;
    public final Object arg;

    /**
     * arg must be the type that kind expects, or onFailure throws a ClassCastException.
     */
    public FailureListener(Object arg, byte kind) {
        super();
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onFailure(Exception e) {
        byte kind = this.kind;
        Object arg = this.arg;

        switch (kind) {
            case 0:
                RemoteConfigManager.a(((RemoteConfigManager) arg), e);
                break;
            default:
                ((TaskCompletionSource) arg).setException(e);
        }
    }
}
