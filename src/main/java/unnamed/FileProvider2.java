package unnamed;

import java.io.File;

/**
 * Provides a {@link File}.
 */
public interface FileProvider2 {
    public File getFile();
}
