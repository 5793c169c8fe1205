/*
 * Declares a binder callback that takes an array of strings; its descriptor is built by replacing
 * each '$' with '.'.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public
interface MultiInstanceInvalidationCallback extends IInterface
{
  String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace ('$', '.');

  void onInvalidation (String[] strings) throws RemoteException;
}
