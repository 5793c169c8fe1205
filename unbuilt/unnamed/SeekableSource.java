/*
 * Opens an input at a position; release does nothing unless overridden.
 */
package unnamed;

import java.io.IOException;

public interface SeekableSource {
    SourceResult open(SourceInput input, long position) throws IOException;

    default void release() {
    }
}
