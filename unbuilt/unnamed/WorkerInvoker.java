/*
 * Wraps a Worker as a no-argument callback: kind 0 calls doWork() and any other kind returns
 * getForegroundInfo(), both on the thread that calls invoke.
 */
package unnamed;

import androidx.work.Worker;

public final class WorkerInvoker implements wk3 {
    public final byte kind;
    public final Worker worker;

    public WorkerInvoker(Worker worker, byte kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.worker.doWork();
            default:
                return this.worker.getForegroundInfo();
        }
    }
}
