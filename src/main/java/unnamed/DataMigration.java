/*
 * Declares three suspending migration steps, each completing through a trailing Continuation
 * argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface DataMigration {
    Object cleanUp(Continuation p1);

    Object migrate(Object p1, Continuation p2);

    Object shouldMigrate(Object p1, Continuation p2);
}
