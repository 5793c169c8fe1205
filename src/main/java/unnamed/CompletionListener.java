/*
 * Binder-style interface declaring a single argument-free onComplete callback.
 */
package unnamed;

import android.os.IInterface;

public interface CompletionListener extends IInterface {
    void onComplete();
}
