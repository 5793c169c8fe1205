package ut;

import com.alreno.arplan.AppDelegate;

/** The app delegate set at start-up. */
public final class AppDelegateHolder {
    public static AppDelegate delegate;

    private AppDelegateHolder() {}
}
