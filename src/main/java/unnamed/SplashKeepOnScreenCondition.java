package unnamed;

import androidx.core.splashscreen.SplashScreen;

/** Kind 0: the splash screen's keep-on-screen condition; it keeps nothing, so the splash leaves on the first frame. */
public final class SplashKeepOnScreenCondition implements SplashScreen.KeepOnScreenCondition {
    public final byte kind;

    public SplashKeepOnScreenCondition(byte kind) {
        this.kind = kind;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        return false;
    }
}
