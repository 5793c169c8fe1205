/*
 * Pairs a Looper with an AndroidCryptoHelper task runner; the shared MAIN_INSTANCE is built at
 * class initialisation from the main looper and a helper created with code 27.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadDispatcher {
    public static final MainThreadDispatcher MAIN_INSTANCE;
    public final Looper looper;
    public final AndroidCryptoHelper taskRunner;

    static {
        AndroidCryptoHelper direct = new AndroidCryptoHelper((byte) 27);
        Looper mainLooper = Looper.getMainLooper();
        MAIN_INSTANCE = new MainThreadDispatcher(direct, mainLooper);
    }

    public MainThreadDispatcher(AndroidCryptoHelper taskRunner, Looper looper) {
        this.taskRunner = taskRunner;
        this.looper = looper;
    }
}
