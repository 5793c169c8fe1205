/*
 * Wraps saved state in SavedStateData, built from either a Bundle or a StateSource and its key.
 */
package unnamed;

import android.os.Bundle;

public final class BundleHolder {
  public final SavedStateData data;

  public BundleHolder(Bundle bundle) {
    // Fails with NullPointerException on a null bundle before anything else runs.
    bundle.getClass();
    bundle.setClassLoader(BundleHolder.class.getClassLoader());
    data = new SavedStateData(bundle);
  }

  public BundleHolder(StateSource signInAccount) {
    data = new SavedStateData(signInAccount, signInAccount.target.info.key);
  }


}
