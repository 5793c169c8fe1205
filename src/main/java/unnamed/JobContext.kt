package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/** A job whose children fail alone, the root of the application's scope. */
class JobContext(job: CompletableJob) : CompletableJob by job
