/*
 * Runnable that packs one of several deferred actions into a kind byte, an int argument and a
 * target object; run casts the target to the type that kind implies and acts on it. Kind 1 repeats
 * a package version lookup by resubmitting itself with a larger argument. Kinds 3 and 4 forward a
 * visibility value to a listener. The default branch builds an action and posts it to another
 * looper's handler.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.concurrent.Future;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run: 0 to 6 have their own cases, and any other value falls to the
     * default branch, which expects a ServiceClient target.
     */
    public final byte kind;
    /**
     * Meaning depends on kind: attempt number and delay in seconds for kind 1, a visibility value
     * for kinds 3 and 4, an index into pocketEngine.a for kind 6.
     */
    public final int argument;
    /**
     * Must have the type that kind casts to, or run throws ClassCastException.
     */
    public final Object target;

    public BackgroundTask(byte kind, int argument, Object target) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Builds a kind 6 task whose argument indexes the engine's array.
     */
    public BackgroundTask(fwe target, int color, boolean start) {
        this.kind = 6;
        this.target = target;
        this.argument = color;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ((jia) target).b(argument);
            case 1 -> {
                ymb callback = (ymb) target;
                mkb info = null;
                // Argument 0 runs the lookup at once; attempt N sleeps N seconds first, so
                // attempts 1 to 4 wait 1, 2, 3 and 4 seconds.
                if (argument > 0) {
                    try {
                        // An interrupt only cuts the wait short; the lookup still runs.
                        Thread.sleep(argument * 1000);
                    } catch (InterruptedException e) {
                        // Do nothing
                    }
                }
                // Any failure in the lookup, such as a missing package, leaves info null, which
                // then counts as a result to retry.
                try {
                    Context context = callback.a;
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    info = ih9.j(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable ignored) {
                }
                // The result is published even when it fails the checks, so callback.h may hold
                // null or a rejected value while retries run.
                callback.h = info;
                // Retry with a growing delay until a valid result arrives
                if (argument < 4 && (info == null
                        || !info.Y()
                        || info.t0().equals("0000000000000000000000000000000000000000000000000000000000000000")
                        || !info.x0()
                        || !info.y0().y()
                        || info.y0().z() == -2L)) {
                    // The argument < 4 test caps the chain: starting from 0 the task runs at most
                    // five times and sleeps 10 seconds in total. Resubmission happens only while
                    // callback.l is true.
                    int delay = argument + 1;
                    if (callback.l) {
                        Future<?> future = callback.b.submit(new BackgroundTask((byte) 1, delay, callback));
                        if (delay == 0) {
                            callback.i = future;
                        }
                    }
                }
            }
            case 2 -> {
                ptb parentCheck = (ptb) target;
                int cctNavCount = argument;
                // No event is sent when d is null; both keys are set on the wrapper before w() is
                // called.
                axc tm = parentCheck.d;
                if (tm != null) {
                    CryptoInfoWrapper wrapper = tm.a();
                    wrapper.u("action", "cct_nav");
                    wrapper.u("cct_navs", String.valueOf(cctNavCount));
                    wrapper.w();
                }
            }
            case 3 -> {
                abc imageView = (abc) target;
                int visibility = argument;
                SurfaceListener rendererListener = imageView.q;
                if (rendererListener != null) {
                    rendererListener.onWindowVisibilityChanged(visibility);
                }
            }
            case 4 -> {
                ubc imageView = (ubc) target;
                int visibility = argument;
                SurfaceListener rendererListener = imageView.g;
                if (rendererListener != null) {
                    rendererListener.onWindowVisibilityChanged(visibility);
                }
            }
            // Passes one more than the argument, so argument 0 calls b(1).
            case 5 -> ((vpd) target).b(argument + 1);
            case 6 -> {
                fwe pocketEngine = (fwe) target;
                s5f handler = pocketEngine.s;
                byte b = ((cjf) pocketEngine.a[argument].e).b;
                handler.k(handler.o(), 1033, new r2e((byte) 27));
            }
            default -> {
                ServiceClient serviceClient = (ServiceClient) target;
                int color = argument;
                String str = ucd.a;
                xre owner = (xre) serviceClient.secondary;
                qre message = new qre(color);
                PointRenderBatch batch = owner.a.A;
                qad callerHandler = (qad) batch.c;
                // The comparison handed to pn9.r is true only when run executes on the looper of
                // the caller handler.
                pn9.r(Looper.myLooper() == callerHandler.a.getLooper());
                // The counter is raised before the action is built, whether or not the target
                // thread is still alive to receive it.
                batch.a += 1;
                lia action = new lia(batch, message, false, (byte) 21);
                qad targetHandler = (qad) batch.b;
                // Posting is skipped when the target handler's thread has died, but batch.A(color)
                // still runs below.
                if (targetHandler.a.getLooper().getThread().isAlive()) {
                    targetHandler.e(action);
                }
                Integer num = (Integer) batch.e;
                batch.A(color);
            }
        }
    }
}
