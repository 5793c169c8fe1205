// Stand-in for Firebase Storage's CancellableTask (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public abstract class CancellableTask<TResult> extends Task<TResult> {
    public abstract boolean cancel();

    public abstract boolean isInProgress();
}
