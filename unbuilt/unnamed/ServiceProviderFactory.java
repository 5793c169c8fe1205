/*
 * Builds one of several runner objects from three injected providers, with the kind chosen by the
 * variant byte given at construction. Each provide() call reads the context supplier, the
 * parameter holder's value and the executor provider afresh and creates a new instance. The
 * parameter value and the executor provider are cast to the types each variant expects, so a
 * mismatched pairing fails with ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.Executor;

public final class ServiceProviderFactory implements InstanceProvider {
    public final ParamProvider contextProvider;
    /**
     * Values 0 and 2 build AdTaskRunner, 1 and 3 build VersionedRunner, 4 builds ConfigRunner with
     * byte 0, and any other value builds ConfigRunner with byte 1. For example, 5 or -1 take that
     * last path.
     */
    public final byte variant;
    public final ContextProvider contextSupplier;
    public final ExecutorProvider2 executorProvider;

    public ServiceProviderFactory(ContextProvider contextProvider, ParamProvider contextProvider2, ExecutorProvider2 provider4, byte b) {
        this.variant = b;
        this.contextSupplier = contextProvider;
        this.contextProvider = contextProvider2;
        this.executorProvider = provider4;
    }

    @Override
    public final Object provide() {
        byte b = this.variant;
        ParamProvider contextProvider = this.contextProvider;
        ExecutorProvider2 provider4 = this.executorProvider;
        ContextProvider contextProvider2 = this.contextSupplier;
        switch (b) {
            case 0:
                // The parameter is read from the holder's value field, not through a provide call.
                return new AdTaskRunner((Context) contextProvider2.provide(), (RequestConfig) contextProvider.value, (Executor) provider4.provide(), (byte) 1);
            case 1: {
                Context context = (Context) contextProvider2.provide();
                // For variants 1 and 3 the executor provider must be a Provider4, and its get
                // result is used in place of an Executor.
                VersionInfoParcel parcel = ((Provider4) provider4).get();
                SignalConfig signalConfig = (SignalConfig) contextProvider.value;
                SharedDependency dependency = SharedDependencies.instance;
                // The shared dependency is checked with Checks.checkNotNull before it is passed to
                // the runner.
                Checks.checkNotNull(dependency);
                return new VersionedRunner(context, parcel, signalConfig, dependency);
            }
            case 2:
                return new AdTaskRunner((Context) contextProvider2.provide(), (AdConfig) contextProvider.value, (Executor) provider4.provide(), (byte) 2);
            case 3:
                return new VersionedRunner((Context) contextProvider2.provide(), (AdConfig) contextProvider.value, ((Provider4) provider4).get());
            case 4:
                return new ConfigRunner((Context) contextProvider2.provide(), (Executor) provider4.provide(), (ExecConfig) contextProvider.value, (byte) 0);
            default:
                return new ConfigRunner((Context) contextProvider2.provide(), (Executor) provider4.provide(), (ExecConfig) contextProvider.value, (byte) 1);
        }
    }

    /**
     * Same fields as the other constructor with the executor and parameter providers in the
     * opposite argument order; both orders produce identical instances.
     */
    public ServiceProviderFactory(ContextProvider contextProvider, ExecutorProvider2 provider4, ParamProvider contextProvider2, byte b) {
        this.variant = b;
        this.contextSupplier = contextProvider;
        this.executorProvider = provider4;
        this.contextProvider = contextProvider2;
    }
}
