/*
 * Ties a path to a file system and opens one source for that path on first request, then hands
 * back the same instance on later calls. A single lock guards the closed flag and the cached
 * source. After close, both d0 and g0 throw IllegalStateException. Closing releases the cached
 * source, if one was opened, and then the extra closeable, if one was given.
 */
package unnamed;

public final class CachedFileSystem implements o54 {

    public final qe6 path;

    public final g53 fileSystem;

    public final String name;

    public final AutoCloseable closeable;

    public final Object lock = new Object();

    /**
     * Stays null until g0 first runs, and is only read back by close.
     */
    public ua7 source;

    public boolean closed;

    public CachedFileSystem(qe6 path, g53 fileSystem, String name, AutoCloseable closeable) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.name = name;
        this.closeable = closeable;
    }

    @Override
    public final zca O() {
        return null;
    }

    @Override
    public final void close() {
        synchronized (this.lock) {
            // The flag is set under the lock before anything is released, so a d0 or g0 call that
            // was waiting on the lock fails instead of reopening the source.
            this.closed = true;
            ua7 bufferedSource = this.source;
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception ignored) {
                }
            }
            AutoCloseable autoCloseable = this.closeable;
            if (autoCloseable != null) {
                try {
                    i19.r(autoCloseable);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public final qe6 d0() {
        qe6 result;
        synchronized (this.lock) {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            result = this.path;
        }
        return result;
    }

    @Override
    public final g53 getFileSystem() {
        return this.fileSystem;
    }

    @Override
    public final xq0 g0() {
        ua7 bufferedSource;
        synchronized (this.lock) {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            ua7 current = this.source;
            if (current == null) {
                ul8 rawSource = this.fileSystem.b0(this.path);
                // Throws NullPointerException if b0 returned null, before anything is cached.
                rawSource.getClass();
                current = new ua7(rawSource);
                this.source = current;
            }
            bufferedSource = current;
        }
        return bufferedSource;
    }
}
