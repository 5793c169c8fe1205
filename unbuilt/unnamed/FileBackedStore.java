/*
 * An abstract FileHolder subclass whose constructor only passes the file up.
 */
package unnamed;

import java.io.File;

public abstract class FileBackedStore extends FileHolder {
    public FileBackedStore(File file) {
        super(file);
    }
}
