/*
 * Starts emoji metadata loading away from the caller. initialize runs an ExecutorTask on a
 * single-thread pool that shuts itself down when idle. initializeAsync submits a FlagRequest
 * through RequestManager and returns every failure as a failed result rather than throwing.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements MetadataLoader {

    public final Context context;

    public EmojiInitializer(Context context) {
        // Keeps the application context rather than the passed one.
        this.context = context.getApplicationContext();
    }

    public EmojiInitializer(Context context, boolean sync) {
        this.context = context;
    }

    @Override
    public void initialize(TextMeasurer textMeasurer) {
        String string = "EmojiCompatInitializer";
        NamedThreadFactory threadFactory = new NamedThreadFactory(string);
        // No core threads and at most one worker, whose thread ends after 15 idle seconds; the
        // unbounded deque queues any extra tasks behind it.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new ExecutorTask(this, textMeasurer, threadPoolExecutor, (byte) 8));
    }

    public PendingResult initializeAsync(boolean sync) {
        FlagRequest request;
        try {
            request = new FlagRequest(sync);
            RequestManager manager = RequestManager.from(this.context);
            // A missing manager becomes a failed result with IllegalStateException, and any
            // exception from building or submitting is caught and wrapped the same way.
            if (manager != null) {
                return manager.submit(request);
            }
            return Results.failed(new IllegalStateException());
        } catch (Exception e3) {
            return Results.failed(e3);
        }
    }
}
