/*
 * Binder interface of a multi-instance invalidation service: a client registers a callback under a
 * name and gets an int id back, unregisters with that id, and reports invalidated table names
 * tagged with it.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidationInterface extends IInterface {
  String DESCRIPTOR
      = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

  // -------- Transactions --------

  int register(androidx.room.IMultiInstanceInvalidationCallback callback, String name) throws RemoteException;

  void unregister(androidx.room.IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException;

  void onInvalidated(int clientId, String[] tables) throws RemoteException;
}
