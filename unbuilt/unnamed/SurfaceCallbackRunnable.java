/*
 * Runnable that, each time it runs, sends the listener one event name chosen by the byte given at
 * construction.
 */
package unnamed;

public final class SurfaceCallbackRunnable implements Runnable {
    public final byte event;
    public final SurfaceListener listener;

    public SurfaceCallbackRunnable(SurfaceListener listener, byte b) {
        event = b;
        this.listener = listener;
    }

    @Override
    public final void run() {
        byte b = event;
        SurfaceListener surfaceListener = listener;
        // 0 sends surfaceCreated, 1 sends surfaceDestroyed, and any other value, such as 2, sends
        // firstFrameRendered.
        switch (b) {
            case 0:
                surfaceListener.dispatch("surfaceCreated");
                break;
            case 1:
                surfaceListener.dispatch("surfaceDestroyed");
                break;
            default:
                surfaceListener.dispatch("firstFrameRendered");
                break;
        }
    }
}
