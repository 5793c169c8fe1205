// Stand-in for Firebase Storage's StorageTask (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): the transfer runs on the stand-in's
// own thread; listeners run where the caller asks (on the main thread when no executor is given),
// and each task ends once, in success, failure or cancellation (a StorageException ERROR_CANCELED).
package com.google.firebase.storage;

import android.app.Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Unlike Firebase, there is no progress listener, pause, resume or snapshot while the task runs.
 */
public abstract class StorageTask<R> extends CancellableTask<R> {
    private final TaskCompletionSource<R> source = new TaskCompletionSource<>();
    private final Task<R> task = source.getTask();
    private volatile boolean started;

    void start(Callable<R> work) {
        FirebaseStorage.worker().execute(() -> {
            synchronized (this) {
                if (task.isComplete()) return;
                started = true;
            }
            try {
                source.trySetResult(work.call());
            } catch (Exception e) {
                source.trySetException(e instanceof StorageException ? e : new StorageException(StorageException.ERROR_UNKNOWN, String.valueOf(e.getMessage())));
            }
        });
    }

    @Override
    public synchronized boolean cancel() {
        // Firebase can cancel a transfer in progress; here cancelling works only before the worker
        // thread starts the work, and gives false afterwards.
        if (task.isComplete() || started) return false;
        return source.trySetException(new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled."));
    }

    @Override public boolean isInProgress() { return !task.isComplete(); }

    @Override public boolean isCanceled() {
        return task.getException() instanceof StorageException
                && ((StorageException) task.getException()).getErrorCode() == StorageException.ERROR_CANCELED;
    }

    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }
    @Override public Exception getException() { return task.getException(); }
    @Override public R getResult() { return task.getResult(); }
    @Override public <X extends Throwable> R getResult(Class<X> c) throws X { return task.getResult(c); }

    @Override public StorageTask<R> addOnSuccessListener(OnSuccessListener<? super R> l) { task.addOnSuccessListener(l); return this; }
    @Override public StorageTask<R> addOnSuccessListener(Activity a, OnSuccessListener<? super R> l) { task.addOnSuccessListener(a, l); return this; }
    @Override public StorageTask<R> addOnSuccessListener(Executor e, OnSuccessListener<? super R> l) { task.addOnSuccessListener(e, l); return this; }
    @Override public StorageTask<R> addOnFailureListener(OnFailureListener l) { task.addOnFailureListener(l); return this; }
    @Override public StorageTask<R> addOnFailureListener(Activity a, OnFailureListener l) { task.addOnFailureListener(a, l); return this; }
    @Override public StorageTask<R> addOnFailureListener(Executor e, OnFailureListener l) { task.addOnFailureListener(e, l); return this; }
    @Override public StorageTask<R> addOnCompleteListener(OnCompleteListener<R> l) { task.addOnCompleteListener(l); return this; }
    @Override public StorageTask<R> addOnCompleteListener(Activity a, OnCompleteListener<R> l) { task.addOnCompleteListener(a, l); return this; }
    @Override public StorageTask<R> addOnCompleteListener(Executor e, OnCompleteListener<R> l) { task.addOnCompleteListener(e, l); return this; }
}
