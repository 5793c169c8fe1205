/*
 * File helpers for exporting: they build a sibling temp path, create and delete paths, check that
 * files are non-empty, move files and sanitize names. exportAtomically chains them as copy to
 * temp, check, move over the destination and check again, removing leftovers on failure. Problems
 * are reported through HashHelper.loge.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class FileSafety {
    /**
     * Matches every character that is not a letter, digit, dot, underscore, space or hyphen.
     */
    public static final Regex UNSAFE_CHARS = new Regex("[^\\p{L}\\p{N}._ -]");

    public static final File tempFileFor(File targetFile) {
        File parentDir = targetFile.getParentFile();
        // The temp file sits in the target's own directory, so plan.pdf gets plan.pdf.tmp. Without
        // a parent directory the result is null.
        if (parentDir != null) return new File(parentDir, targetFile.getName() + ".tmp");
        HashHelper.loge(("Missing parent directory for: " + targetFile.getAbsolutePath()));
        return null;
    }

    public static final void ensureDirectory(File dir) {
        // mkdirs returns false for a directory that already exists, so isDirectory separates that
        // case from a real failure.
        if (!dir.mkdirs() && !dir.isDirectory())
            HashHelper.loge(("Unable to create: " + dir.getAbsolutePath()));
    }

    public static final void clearExisting(File file) {
        if (file.exists() && !FileUtils.deleteRecursively(file))
            HashHelper.loge(("Unable to clean: " + file.getAbsolutePath()));
    }

    // Best-effort delete; any failure is ignored.
    public static final void clearQuietly(File file) {
        try {
            if (file.exists() && !FileUtils.deleteRecursively(file))
                throw new IOException(("Unable to clean: " + file.getAbsolutePath()));
        } catch (Throwable e) {
        }
    }

    public static final void requireNonEmpty(File file) {
        if (!file.exists() || file.length() <= 0L)
            HashHelper.loge(("Failed to generate " + file.getAbsolutePath()));
    }

    public static final void moveFile(File source, File target) {
        // The existing target is removed first, because File.renameTo can fail on some platforms
        // when the destination exists.
        clearExisting(target);
        if (!source.renameTo(target)) {
            clearQuietly(source);
            // Only a zero-length target is deleted here, so a non-empty file at the target path is
            // left in place.
            if (target.exists() && target.length() <= 0L)
                clearQuietly(target);
            String formatted = "Unable to move temp export file " + source.getAbsolutePath() + " to " + target.getAbsolutePath();
            HashHelper.loge(formatted);
            throw new IllegalStateException(formatted);
        }
    }

    public static final String sanitizeFileName(String projectName) {
        String normalizedName = TextUtils.trim(projectName == null ? "" : projectName).toString();
        if (TextUtils.isBlank(normalizedName))
            return "sketch";

        // Null becomes empty before trimming. For example, "  My/Plan: v2 " yields "My_Plan_ v2",
        // while blank input or a result of . or .. yields "sketch".
        String sanitized = UNSAFE_CHARS.replace(normalizedName, "_");
        if (TextUtils.isBlank(sanitized) || sanitized.equals(".") || sanitized.equals("..")) {
            return "sketch";
        }
        return sanitized;
    }

    /**
     * Copies [source] into a temp file beside [destination], then moves the temp file into
     * place. On failure the temp file and any zero-byte file at [destination] are removed
     * and the exception is rethrown.
     */
    public static final void exportAtomically(File source, File destination) {
        File temp = tempFileFor(destination);
        clearExisting(temp);
        try {
            FileCopier.copy(source.getAbsolutePath(), temp.getAbsolutePath());
            requireNonEmpty(temp);
            moveFile(temp, destination);
            requireNonEmpty(destination);
        } catch (Throwable e) {
            clearQuietly(temp);
            if (destination.exists() && destination.length() <= 0L) clearQuietly(destination);
            throw e;
        }
    }

}
