package utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Files of a measurement: folders, free file names, and one background thread for slow writes. */
public final class FileUtils {
    /** Writes (photos) run here one after another, off the UI and GL threads. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private FileUtils() { }

    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The first name prefix + N (N = 1, 2, ...) with no file folder/prefixN.extension yet; the
     * extension is not part of the result.
     */
    public static String uniqueFileName(String folder, String prefix, String extension) {
        int n = 1;
        while (new File(folder, prefix + n + "." + extension).exists()) n++;
        return prefix + n;
    }
}
