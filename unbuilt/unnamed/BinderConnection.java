/*
 * Passes an IBinder, a descriptor and a variant byte unchanged to MapRemoteDelegate.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends MapRemoteDelegate {
   public BinderConnection(IBinder binder, String descriptor, byte variant) {
      super(binder, descriptor, variant);
   }
}
