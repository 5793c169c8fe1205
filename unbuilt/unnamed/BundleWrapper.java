/*
 * Builds a MessengerIpcClient from either a Bundle or a state owner's registry state and keeps it
 * in parcel.
 */
package unnamed;

import android.os.Bundle;

public final class BundleWrapper {
    public final MessengerIpcClient parcel;

    public BundleWrapper(Bundle bundle) {
        bundle.getClass();
        // Lets parcelables in the bundle load with this class's loader.
        bundle.setClassLoader(BundleWrapper.class.getClassLoader());
        this.parcel = new MessengerIpcClient(bundle);
    }

    public BundleWrapper(StateOwnerSource source) {
        this.parcel = new MessengerIpcClient(source, source.owner.registry.state);
    }
}
