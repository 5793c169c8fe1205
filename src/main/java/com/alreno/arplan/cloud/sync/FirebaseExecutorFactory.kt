package com.alreno.arplan.cloud.sync

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Provider of default executor for Firebase callbacks  */
internal object FirebaseExecutorFactory : () -> ExecutorService {
    /**
     * Each call creates a new single-thread executor, so callbacks given to it run one at a time,
     * in submission order.
     */
    override fun invoke() = Executors.newSingleThreadExecutor()
}
