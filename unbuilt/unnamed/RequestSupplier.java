package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.internal.util.client.zzu;

/**
 * Supplies a value chosen by its kind tag. Kind 0 looks up PackageInfo for the package in the
 * supplied ApplicationInfo and returns null when the package is not found. Kind 1 builds a zzu
 * from the context and a supplied string. Every other kind, including 2 set by the two-argument
 * constructor, wraps the supplied RequestComponent in a DelegateWrapper.
 */
public final class RequestSupplier implements ValueFactory {
    public final byte kind;
    public final ValueProvider contextSupplier;
    public final ContextModule contextProvider;

    public RequestSupplier(ContextModule contextProvider, ValueProvider contextSupplier) {
        // Fixing kind at 2 routes every get call from this constructor to create.
        kind = 2;
        this.contextSupplier = contextSupplier;
        this.contextProvider = contextProvider;
    }

    public DelegateWrapper create() {
        // The cast throws ClassCastException unless the supplier yields a RequestComponent.
        RequestComponent requestFactory = (RequestComponent) contextSupplier.get();
        contextProvider.getContext();
        return new DelegateWrapper(requestFactory, (byte) 15);
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        ValueProvider contextSupplier = this.contextSupplier;
        ContextModule contextProvider = this.contextProvider;
        switch (kind) {
            case 0:
                Context context = contextProvider.getContext();
                ApplicationInfo info = (ApplicationInfo) contextSupplier.get();
                PackageInfo packageInfo = null;

                try {
                    // NameNotFoundException is swallowed, so an unknown package name yields null
                    // rather than an exception.
                    packageInfo = PackageWrappers.forContext(context).getPackageInfo(0, info.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                }

                return packageInfo;
            case 1:
                return new zzu(contextProvider.getContext(), (String) contextSupplier.get());
            default:
                return create();
        }
    }

    public RequestSupplier(ContextModule contextProvider, ValueProvider contextSupplier, byte kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.contextSupplier = contextSupplier;
    }
}
