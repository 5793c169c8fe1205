package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow

/** Read-only view of a shared flow (kotlinx asSharedFlow()); job is unused, as in kotlinx. */
class Sh0<T>(private val flow: SharedFlow<T>, @Suppress("UNUSED_PARAMETER") job: Job?) : SharedFlow<T> by flow
