/*
 * Static helpers for copying, moving, deleting and inspecting files and directory trees through
 * java.io.File. Copy and move recurse the same way: a directory is recreated at the target and
 * each entry is handled under the same name, while plain files are streamed across in 1 KB chunks.
 * Moving reuses deleteRecursively to drop each source once its copy succeeded. Failures are mostly
 * reported as false or null rather than thrown.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class FileUtils {
    // The simple class name behind a "||||" prefix, giving "||||FileUtils".
    public static final String logTag = "||||".concat(FileUtils.class.getSimpleName());

    // One worker thread, so tasks submitted here run one at a time in submission order; nothing in
    // this class submits to it.
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * @return true if successfully, false otherwise.
     */
    public static boolean copyFileToPath(File sourceFile, String targetPath) {
        // A missing source or an empty target path returns false before any work; a null target
        // path throws NullPointerException here.
        if(!sourceFile.exists() || targetPath.length() < 1)
            return false;
        return copyRecursively(sourceFile, new File(targetPath));
    }

    /**
     * @return true if successfully, false otherwise.
     */
    public static boolean copyFilePathToPath(String sourcePath, String targetPath) {
        // An empty source path is rejected before a File is built; the rest matches
        // copyFileToPath.
        if(sourcePath.length() < 1)
            return false;
        final File sourceFile = new File(sourcePath);
        return sourceFile.exists() && targetPath.length() >= 1 && copyRecursively(sourceFile, new File(targetPath));
    }

    // Copies a file or a whole tree to targetFile and returns true only if each entry it copies is
    // created and fully written.
    public static boolean copyRecursively(File sourceFile, File targetFile) {
        if(sourceFile.isDirectory()) {
            // mkdir makes only the last level and its result is ignored; a missing parent chain is
            // later made by mkdirs in the file branch as children are copied.
            if(!targetFile.exists())
                targetFile.mkdir();

            final String[] files = sourceFile.list();
            final String sourcePath = sourceFile.getAbsolutePath() + "/";
            boolean allCopied = true;

            if(files != null) {
                for(String file : files) {
                    // The child's absolute path is built as a string so it can be compared with
                    // the target: copying /a into /a/b meets /a/b while listing /a, and skipping
                    // it stops the copy from recursing into itself forever.
                    final String path = sourcePath.concat(file);
                    // skip the target itself when it lies inside the source
                    if(!path.contentEquals(targetFile.getAbsolutePath()))
                        allCopied = allCopied && copyRecursively(new File(sourceFile, file), new File(targetFile, file));
                }
            }

            return allCopied;
        }

        // Tracks whether the parent directories and the file could be prepared; a failure here
        // still lets the copy run, but the method then returns false.
        boolean created = true;
        try {
            // getParentFile() is null for a bare name with no parent, so the NullPointerException
            // is caught below and counts as a failed creation.
            targetFile.getParentFile().mkdirs();
            targetFile.createNewFile();
        }
        catch(Exception e) {
            e.printStackTrace();
            e.getMessage();
            created = false;
        }

        // FileOutputStream truncates an existing target; a missing source throws
        // FileNotFoundException, which lands in the catch and yields false.
        try(InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(targetFile)) {
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; both streams close
            // automatically, even on failure.
            while((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
            return created;
        }
        catch(IOException io) {
            io.printStackTrace();
            io.getMessage();
        }

        return false;
    }

    /**
     * @param file File or directory
     * @return true if completed successfully, false otherwise.
     */
    public static boolean deleteRecursively(File file) {
        // A null or already absent file counts as deleted, so the result is true.
        if(file == null)
            return true;
        if(!file.exists()) {
            return true;
        }
        boolean allDeleted = true;
        // Children are removed first because File.delete fails on a non-empty directory.
        if(file.isDirectory()) {
            File[] children = file.listFiles();
            if(children != null) {
                // The recursive call comes before &&, so every child is attempted even after one
                // fails.
                for(File child : children)
                    allDeleted = deleteRecursively(child) && allDeleted;
            }
        }
        // The entry's own delete is tried regardless; false if it or any child failed.
        return file.delete() && allDeleted;
    }

    public static File[] listDirectories(String path) {
        final java.io.FileFilter filter = File::isDirectory;
        // Paths shorter than two characters, such as "" or "/", are rejected with null, as is a
        // directory that does not exist.
        if(path == null || path.length() < 2) {
            Log.e(logTag, "getAllDirectories :: path == null || path.length() < 2");
            return null;
        }
        final File dir = new File(path);
        if(!dir.exists()) {
            Log.e(logTag, "getAllDirectories :: !dir.exists()");
            return null;
        }
        // Only subdirectories are returned; listFiles gives null when the path is a plain file or
        // cannot be read.
        return dir.listFiles(filter);
    }

    // Returns the newest modification time in the tree; a plain file has no listing, so its own
    // time comes back. Example: a directory stamped 100 holding a file at 250 and a subfolder
    // whose file is at 300 yields 300.
    public static long lastModifiedRecursive(File file) {
        final File[] files = file.listFiles();
        long lastModified = 0;
        if(files != null) {
            for(File child : files) {
                final long time = child.isDirectory() ? lastModifiedRecursive(child) : child.lastModified();
                if(time > lastModified) lastModified = time;
            }
        }
        // An empty directory yields its own time; a missing file gives 0 from lastModified.
        return Math.max(lastModified, file.lastModified());
    }

    // Copies like copyRecursively, then removes the source only when deleteSource is set and the
    // copy succeeded.
    public static boolean moveRecursively(File sourceFile, File targetFile, boolean deleteSource) {
        if(sourceFile.isDirectory()) {
            if(!targetFile.exists()) targetFile.mkdir();

            final String[] files = sourceFile.list();
            final String sourcePath = sourceFile.getAbsolutePath() + "/";
            boolean allCopied = true;

            if(files != null) {
                for(String file : files) {
                    final String path = sourcePath.concat(file);
                    if(!path.contentEquals(targetFile.getAbsolutePath())) {
                        // The recursive call comes first, so every child is attempted even after a
                        // failure.
                        allCopied = moveRecursively(new File(sourceFile,file), new File(targetFile,file), deleteSource) && allCopied;
                    }
                }
            }
            if(deleteSource) {
                // Children moved with deleteSource are already gone, so this mainly removes the
                // emptied directory; the && keeps the source when any child failed.
                return allCopied && deleteRecursively(sourceFile);
            }
            return allCopied;
        }
        else {
            boolean c = false;
            // Unlike copyRecursively, no parent directories are made here, so for a top-level file
            // move the target's parent must already exist.
            try(InputStream in = new FileInputStream(sourceFile); OutputStream out = new FileOutputStream(targetFile)) {
                byte[] buf = new byte[1024];
                int len;
                while((len = in.read(buf))>0){
                    out.write(buf, 0, len);
                }
                c = true;
            } catch(IOException e) {
                e.printStackTrace();
                e.getMessage();
            }
            // The source file is deleted only after a complete copy, so a failed copy leaves it in
            // place.
            return deleteSource ? (c && deleteRecursively(sourceFile)) : c;
        }
    }
}
