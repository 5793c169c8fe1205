package com.alreno.arplan.cloud.sync

import kotlinx.coroutines.Job

/** Suspends the current coroutine until the provided job completes. */
internal suspend fun Job.joinSyncJob() {
    // Returns once the job completes, whether it succeeded, failed or was cancelled. The job's
    // exception is not rethrown.
    join()
}
