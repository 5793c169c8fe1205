package flow;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measuring flow shared by the AR screen and the work it starts: the screen registers itself
 * as flow.activity, and long tasks (plan generation) run one at a time off the UI thread.
 */
public final class MeasureFlowProvider {
    public static final Flow flow = new Flow();

    private MeasureFlowProvider() { }

    public static final class Flow {
        public Activity activity;
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void execute(Runnable task) {
            executor.execute(task);
        }
    }
}
