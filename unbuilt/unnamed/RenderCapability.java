/*
 * Decides once, at class load, whether draw-operation support is available and stores the answer
 * in isSupported. API 29 and above answers true, and API 28 answers false, without probing. Lower
 * levels get a probe from createProbe, call its setters with values from its own getters, and
 * report false if any call throws.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;

/**
 * Probes whether the draw-operation APIs can be used on this device.
 */
public abstract class RenderCapability {
    /**
     * Evaluated during static initialization, so the probe runs at most once per class loading.
     */
    public static final boolean isSupported = checkDrawOperationSupport();

    private static boolean checkDrawOperationSupport() {
        if (Build.VERSION.SDK_INT < 29) {
            if (Build.VERSION.SDK_INT == 28) {
                return false;
            }
        } else {
            return true;
        }

        // Only levels below 28 reach the probe, where createProbe returns a RenderNodeWrapper.
        try {
            DrawOperation rp = createProbe();

            // API's are valid if they throw no exception
            rp.k(rp.a());
            rp.g(rp.f());
            rp.t(rp.N());
            rp.C(rp.v());
            rp.E(rp.x());
            rp.z(rp.n());
            rp.B(rp.c());
            rp.i(rp.d());
            rp.e(rp.h());
            rp.j(rp.q());
            rp.p(rp.m());
            rp.b(rp.l());
            rp.r(rp.G());
            rp.F(null);
            rp.s(0, 0, 0, 0);
            rp.L(false);
            rp.J();
            rp.A(new Matrix());
            rp.I();
            rp.y(rp.H(0, 0));
            if (Build.VERSION.SDK_INT >= 28) {
                l58.a.c(rp);
            }
        } catch (Throwable ignored) {
            return false;
        }
        return Build.VERSION.SDK_INT < 28 || (Boolean) m23.a.getValue();
    }

    public static DrawOperation createProbe() {
        if (Build.VERSION.SDK_INT < 29) {
            return new RenderNodeWrapper();
        }

        if (Build.VERSION.SDK_INT == 28) {
            return new di7();
        }

        return new gi7();
    }
}
