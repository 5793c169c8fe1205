package com.alreno.arplan.utils;

import net.lingala.zip4j.ZipFile;

import java.io.File;

/** Packs a folder's files and sub-folders, without the folder itself, into a ZIP file. */
public class ZipManager {

    /** Fails with an UncheckedIOException: the export task's callers declare no checked exception. */
    public static void zipDirectory(String sourceDirPath, String zipPath) {
        File zip = new File(zipPath);
        if (zip.exists() && !zip.delete())
            throw new java.io.UncheckedIOException(new java.io.IOException("can't replace " + zipPath));
        File[] children = new File(sourceDirPath).listFiles();
        try (ZipFile zipFile = new ZipFile(zip)) {
            if (children == null) return;
            for (File child : children) {
                if (child.isDirectory()) zipFile.addFolder(child);
                else zipFile.addFile(child);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
