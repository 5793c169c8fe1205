/*
 * Checks that both CancellableTask and CancellableTaskProgressLabelling tell their finish action
 * whether the run was cancelled through the progress dialog. Each task's work blocks on a
 * CountDownLatch, so the test can click cancel and then yes while the work is still running, and
 * only then release it. run then polls until the finish action has stored its flag. A run left
 * alone must report false, and a confirmed cancel must report true.
 */
package com.alreno.arplan.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alreno.arplan.R;
import com.alreno.arplan.utils.interfaces.OnFinishCancellableAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BiConsumer;

/** The export tasks' progress dialogs: the finish action tells a run cancelled there from one left to finish. */
@RunWith(RobolectricTestRunner.class)
public class CancellableTaskTest {

    @Test
    public void finishTellsACancelledRunFromAFinishedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle(2000);   // past the confirm dialog's click debounce
        BiConsumer<OnFinishCancellableAction, CountDownLatch> plain = (done, go) -> new CancellableTask(R.string.pdf_creation, R.string.please_wait, 1)
                .start_new_task(activity, done, new ProgressCancellableRunnable() { public void run() { await(go); } });
        BiConsumer<OnFinishCancellableAction, CountDownLatch> staged = (done, go) -> new CancellableTaskProgressLabelling(List.of(new Stage("PDF")))
                .start_new_task(activity, done, new ProgressStagedCancellableRunnable() { public void run() { await(go); } });
        for (BiConsumer<OnFinishCancellableAction, CountDownLatch> task : List.of(plain, staged)) {
            assertEquals(Boolean.FALSE, run(task, false));
            assertEquals(Boolean.TRUE, run(task, true));
        }
    }

    /** Starts the task, its work held until the progress dialog's cancel is confirmed (or not); returns what the finish action was told. */
    private static Boolean run(BiConsumer<OnFinishCancellableAction, CountDownLatch> task, boolean cancel) throws InterruptedException {
        // A one-element array, so the lambda can store into it; null means the finish action has
        // not run yet.
        Boolean[] cancelled = {null};
        CountDownLatch go = new CountDownLatch(1);
        task.accept(c -> cancelled[0] = c, go);
        if (cancel) {
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
            // Advances the main looper so anything the clicks posted runs before the work is
            // released.
            idle(200);
        }
        go.countDown();
        // Up to 200 rounds of 10 ms sleep plus 10 ms of looper time; if the finish action never
        // runs, null comes back and the TRUE or FALSE assertion fails.
        for (int i = 0; i < 200 && cancelled[0] == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return cancelled[0];
    }

    private static void await(CountDownLatch go) {
        try {
            go.await();
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, so the interruption stays visible to the code running
            // the task.
            Thread.currentThread().interrupt();
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
