package unnamed;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Background task that reads program 1 from the loader's store. Mode 0 resolves that program's
 * files and returns them with its metadata, or null when no program is stored. Any other mode
 * returns the stored program, or the default instance when none exists.
 */
public final class FileLoadingTask implements Callable {
    public final byte mode;
    public final ProgramLoader loader;

    public FileLoadingTask(ProgramLoader loader, byte mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final Object call() {
        byte mode = this.mode;
        ProgramLoader programLoader = this.loader;
        switch (mode) {
            case 0:
                ProgramStore store = programLoader.store;
                // A missing program is logged with code 15315 and yields null, so mode-0 callers
                // must handle null.
                ProgramInfo program = store.getProgram(1);
                if (program != null) {
                    String id = program.getMetadata().getId();
                    // "pcam.jar" is preferred; "pcam" is used when the jar is missing, and that
                    // fallback is not checked for existence.
                    File file = FileLocator.resolve(id, "pcam.jar", store.getBaseDir());
                    // getClass throws NullPointerException if the resolver returns null.
                    file.getClass();
                    if (!file.exists()) {
                        file = FileLocator.resolve(id, "pcam", store.getBaseDir());
                        file.getClass();
                    }
                    File optFile = FileLocator.resolve(id, "pcopt", store.getBaseDir());
                    optFile.getClass();
                    // An empty file name resolves the program's own directory under the base dir.
                    File dir = FileLocator.resolve(id, "", store.getBaseDir());
                    dir.getClass();
                    return new ProgramFiles(program.getMetadata(), file, dir, optFile);
                }
                store.logger.log(15315);
                return null;
            default:
                ProgramInfo stored = programLoader.store.getProgram(1);
                // This branch never returns null.
                return stored == null ? ProgramInfo.getDefaultInstance() : stored;
        }
    }
}
