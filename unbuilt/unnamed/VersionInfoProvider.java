/*
 * Factory that builds a new VersionInfoBundle on each get, from the delegate's version info and
 * the shared default executor.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class VersionInfoProvider implements InstanceFactory {
    public final ExecutorProvider2 delegate;

    @Override
    public final VersionInfoBundle get() {
        // The delegate field is typed ExecutorProvider2 but always holds the Provider4 given to
        // the constructor, so this cast matches it.
        VersionInfoParcel versionInfo = ((Provider4) this.delegate).versionInfo();
        ExecutorProvider executor = AdExecutors.defaultExecutor;
        // Fails here if the shared executor is null, before the bundle is built.
        Preconditions2.checkNotNull(executor);
        return new VersionInfoBundle(versionInfo, executor);
    }

    public VersionInfoProvider(Provider4 provider4) {
        this.delegate = provider4;
    }
}
