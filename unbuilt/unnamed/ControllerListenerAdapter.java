/*
 * Forwards a callback to a static Tb method chosen by type: 0 calls Tb.e with context as a G8, any
 * other value calls Tb.f with context as an Activity.
 */
package unnamed;

import android.app.Activity;

import com.ironsource.G8;
import com.ironsource.Tb;

public final class ControllerListenerAdapter implements com.ironsource.sdk.controller.l.a {

    public final Tb target;
    public final Object context;
    public final byte type;

    public ControllerListenerAdapter(Tb tb, Object obj, byte b) {
        this.type = b;
        this.target = tb;
        this.context = obj;
    }

    @Override
    public final void a(com.ironsource.sdk.controller.f.a aVar) {
        switch (type) {
            case 0:
                Tb.e(target, (G8) context, aVar);
                return;
            default:
                Tb.f(target, (Activity) context, aVar);
        }
    }
}
