/*
 * Receives completion, error and named-result notifications, each carrying a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void onCompleted(Bundle bundle);

    void onError(Bundle bundle);

    void onResult(String string, Bundle bundle);
}
