package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * Declares no members; subclasses supply everything Function3 requires.
 */
public abstract class AbstractInterceptor implements Function3 {

}
