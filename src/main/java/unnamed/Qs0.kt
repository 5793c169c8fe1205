package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

/** A kotlinx MutableSharedFlow under the name the callers use. */
class Qs0<T>(private val flow: MutableSharedFlow<T>) : MutableSharedFlow<T> by flow
