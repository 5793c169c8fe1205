/*
 * Asks each bar style whether the view's resources are in dark mode, then hands both answers, the
 * activity's window and the view to the strategy's setUp, which lays the window out edge to edge
 * and colours the bars to match.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** Kind 1: applies the bar styles through the strategy, for the resources' current night mode. */
public final class EdgeToEdgeRunnable implements Runnable {
    public final EdgeToEdgeStrategy strategy;
    public final SystemBarStyle statusBarStyle;
    public final SystemBarStyle navigationBarStyle;
    public final Activity activity;
    public final View view;
    public final byte kind;

    public EdgeToEdgeRunnable(EdgeToEdgeStrategy strategy, SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Activity activity, View view, byte kind) {
        this.strategy = strategy;
        this.statusBarStyle = statusBarStyle;
        this.navigationBarStyle = navigationBarStyle;
        this.activity = activity;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Reading the resources at run time lets a rerun after a configuration change pick up the
        // new night mode.
        boolean statusBarIsDark = statusBarStyle.detectDarkMode.invoke(view.getResources());
        boolean navigationBarIsDark = navigationBarStyle.detectDarkMode.invoke(view.getResources());
        strategy.setUp(statusBarStyle, navigationBarStyle, activity.getWindow(), view, statusBarIsDark, navigationBarIsDark);
    }
}
