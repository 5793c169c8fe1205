/*
 * Wraps the zip4j library to pack a directory into an archive, unpack an archive into a directory,
 * and delete an archive file. The zip and unzip methods turn a ZipException into a logged error
 * and a false result instead of throwing, and removeArchive also reports its outcome as a boolean.
 * Packing uses one static set of parameters, built once when the class loads and shared by every
 * instance, that stores entries without compression and keeps only txt and jpg files.
 */
package com.alreno.arplan.cloud.helpers;

import android.util.Log;

import com.alreno.arplan.cloud.utils.ExtensionsKt;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;

public class ZipManager {
    private static final String TAG = "ZipManager";
    private static final String DEFAULT_ERROR_MESSAGE = "ZipManager error.";
    /**
     * Shared by all instances; its settings come only from the static block below.
     */
    private static final ZipParameters zipParameters = new ZipParameters();


    static {
        zipParameters.setCompressionMethod(CompressionMethod.STORE);
        // The filter returns true for files to leave out, so returning false keeps a file.
        zipParameters.setExcludeFileFilter(file -> {
            Log.d(TAG, "filtering file... " + file.toString());

            // Directories are never excluded, so packing still descends into subfolders.
            if (file.isDirectory()) {
                return false;
            }

            final String extension = ExtensionsKt.getExtension(file);
            // Keeps only txt and jpg files: for a png both comparisons are true, so it is
            // excluded; the check is case-sensitive, so a file ending in JPG is excluded too.
            return !extension.equals("txt") && !extension.equals("jpg");
        });
    }

    public boolean removeArchive(String filePath) {
        Log.d(TAG, "remove archive start: " + filePath);
        final File file = new File(filePath);
        // A missing file yields false without a log line, so the result alone does not tell it
        // apart from a failed delete.
        if (!file.exists()) {
            return false;
        } else {
            final boolean isRemoved = file.delete();
            if (isRemoved) {
                Log.d(TAG, "remove archive success: " + filePath);
            } else {
                Log.e(TAG, "remove archive failure: " + filePath);
            }
            return isRemoved;
        }
    }

    public boolean unzip(String zipPath, String destDirPath) {
        try {
            Log.d(TAG, "unzip start: " + zipPath);
            final ZipFile zipFile = new ZipFile(zipPath);
            zipFile.extractAll(destDirPath);
            Log.d(TAG, "unzip finish: " + zipPath);
            return true;
        } catch (ZipException e) {
            Log.e(TAG, "unzip error: " + zipPath);
            // Falls back to a fixed message because the exception may carry none.
            Log.e(TAG, e.getLocalizedMessage() != null ? e.getLocalizedMessage() : DEFAULT_ERROR_MESSAGE);
        }
        return false;
    }

    public boolean zip(String sourceDirPath, String zipPath) {
        try {
            Log.d(TAG, "zip start: " + sourceDirPath);
            final ZipFile zipFile = new ZipFile(zipPath);
            final File directory = new File(sourceDirPath);
            // Only ZipException is caught; any other runtime exception from zip4j reaches the
            // caller.
            zipFile.addFolder(directory, zipParameters);
            Log.d(TAG, "zip finish: " + sourceDirPath);
            return true;
        } catch (ZipException e) {
            Log.e(TAG, "zip error: " + sourceDirPath);
            Log.e(TAG, e.getLocalizedMessage() != null ? e.getLocalizedMessage() : DEFAULT_ERROR_MESSAGE);
        }
        return false;
    }
}
