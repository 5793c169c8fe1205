package unnamed

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * A composable lambda (the Compose runtime's ComposableLambdaImpl) under the name the callers
 * use: key, whether it is tracked, and the block it calls.
 */
class ke1(key: Int, tracked: Boolean, block: Any) : ComposableLambda by composableLambdaInstance(key, tracked, block)
