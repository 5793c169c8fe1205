/*
 * Implements kzd.zza with two behaviors chosen by the kind byte, reading its five stored objects
 * as different types for each kind. Kind 0 sets uri as the data of an intent wrapped in an
 * AdOverlayInfoParcel, notifies renderer.e and returns a future of the built component. Any other
 * kind takes a cbd result and either delegates to the result's next step, reuses a claimed pending
 * entry's future, or submits a request to qsc.k.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzo;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class f3d implements kzd {
    /**
     * Fixed at construction: 0 selects the overlay branch and every other value the result branch;
     * b to f are cast to match, so a wrong kind fails with ClassCastException.
     */
    public final byte a;

    public final Object b;

    public final Object c;

    public final Object d;

    public final Object e;

    public final Object f;

    public f3d(final Object first, final Object second, final Object third, final Object fourth, final Object fifth, final byte kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
        this.f = fifth;
    }

    @Override
    public final vx4 zza(final Object obj) {
        switch (this.a) {
            default: {
                final r6e manager = (r6e) this.b;
                final u0d request = (u0d) this.c;
                final abd state = (abd) this.d;
                final ibd params = (ibd) this.e;
                final omc current = (omc) this.f;
                final cbd result = (cbd) obj;
                u0d nextRequest = request;
                // A null result skips all queue work and resubmits the original request to qsc.k,
                // still recording current in manager.f.
                if (result != null) {
                    final ndd key = result.a;
                    // nextState copies state's first six fields and replaces the seventh with the
                    // result's key, the value later compared against a pending entry's key.
                    final abd nextState = new abd(state.a, state.b, state.c, state.d, state.e, state.f, key);
                    final mdd nextStep = result.c;
                    // With a next step, manager.f is cleared, nextState is queued and manager.W
                    // handles the step with the original request; qsc.k is not called.
                    if (nextStep != null) {
                        manager.f = null;
                        final igb queue = (igb) manager.e;
                        synchronized (queue) {
                            ((ArrayDeque) queue.d).add(nextState);
                        }
                        return manager.W(nextStep, request);
                    }
                    final igb queue = (igb) manager.e;
                    jyd cached = null;
                    synchronized (queue) {
                        queue.a = 2;
                        final nhd pending;
                        // Java monitors are reentrant, so taking queue's lock again inside the
                        // outer block cannot deadlock.
                        synchronized (queue) {
                            pending = (nhd) queue.e;
                        }
                        // An unclaimed pending entry for the same key is taken over instead of starting anew.
                        if (pending != null) {
                            synchronized (pending) {
                                // Checking both flags and setting pending.a happen under pending's
                                // lock, so at most one caller claims a given entry.
                                if (!pending.b && !pending.a) {
                                    final ndd pendingKey = ((abd) pending.c).g;
                                    if (pendingKey != null && pendingKey.equals(key)) {
                                        pending.a = true;
                                        cached = (jyd) pending.d;
                                    }
                                }
                            }
                        }
                    }
                    // A claimed entry's future is chained with pzb on executor manager.g and
                    // returned; nextState is not queued on this path.
                    if (cached != null) {
                        manager.f = null;
                        return xe9.s(cached, new pzb(manager, (byte) 11), (Executor) manager.g);
                    }
                    synchronized (queue) {
                        ((ArrayDeque) queue.d).add(nextState);
                    }
                    nextRequest = new u0d((hbd) request.c, result.b, false, (byte) 4);
                }
                final vx4 future = ((qsc) manager.c).k(nextRequest, params, current);
                // manager.f is set only after qsc.k returns, so if k throws, f keeps the value it
                // had.
                manager.f = current;
                return future;
            }
            case 0: {

                final g3d renderer = (g3d) this.b;
                final Uri uri = (Uri) this.c;
                final lcd response = (lcd) this.d;
                final ecd adInfo = (ecd) this.e;
                final gcd options = (gcd) this.f;
                try {
                    final Intent intent = new dx1().a().a;
                    intent.setData(uri);
                    final com.google.android.gms.ads.internal.overlay.zzc overlayInfo = new com.google.android.gms.ads.internal.overlay.zzc(intent, null);
                    final nac overlayHolder = new nac();
                    final pqc component = (pqc) renderer.c;
                    final aue adParams = new aue(response, adInfo, null);
                    final e3d listener = new e3d();
                    listener.a = overlayHolder;
                    listener.b = adInfo;
                    listener.c = renderer;
                    final ggc adComponent = new ggc(((hgc) component).b, ((hgc) component).c, adParams, new ina(listener, null, (byte) 23));
                    overlayHolder.zzc(new AdOverlayInfoParcel(overlayInfo, null, (znc) adComponent.t.zzb(), null, new VersionInfoParcel(0, 0, false), null, null, options.b));
                    ((dcd) renderer.e).c(2, 3);
                    return xe9.f(adComponent.n());
                }
                catch (final Throwable t) {
                    final int ignored = com.google.android.gms.ads.internal.util.zze.zza;
                    // Any failure while building the overlay is logged and rethrown, so no
                    // fallback future is returned.
                    zzo.zzg("Error in CustomTabsAdRenderer", t);
                    throw t;
                }
            }
        }
    }
}
