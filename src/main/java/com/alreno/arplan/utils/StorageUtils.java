/*
 * Static file-system helpers built on java.io.File: existence checks, recursive copy and move of
 * files or folder trees, recursive delete, folder creation, directory listing, collision-free
 * naming, and writing a Bitmap as an image file. The path-string methods join a folder path and a
 * name by plain concatenation, so folder paths passed in are expected to end with a separator.
 * copyFile and moveTo recurse over directory trees and report one boolean for the whole tree. I/O
 * failures are logged, not thrown. Image writes can run on one shared background thread held in a
 * static field.
 */
package com.alreno.arplan.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.archive.ArchiveDataManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StorageUtils {
    /**
     * One worker thread shared by every writeImageToStorageAsync call, so queued image writes run
     * one at a time, in the order submitted, off the caller's thread.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    //---------------------------------------------------------------------------------------

    public static boolean check_existancy(String path){
        File tempFile = new File(path);
        return tempFile.exists();
    }
    //---------------------------------------------------------------------------------------
    public static boolean check_existancy(String path, String folderName, String fileType){
        // path must already end with a separator; for example "/data/plans/", "plan", "png" checks
        // /data/plans/plan.png.
        path += folderName + "." + fileType;
        File tempFile = new File(path);
        return tempFile.exists();
    }
    //---------------------------------------------------------------------------------------

    public static boolean copy(File src, String dest) {
        // Returns false early for a missing source or an empty destination string; the actual
        // work, including directory trees, is done by copyFile.
        if (!src.exists()) return false;
        if(dest==null || dest.length()<1) return false;
        File dest_file = new File(dest);
        return copyFile(src, dest_file);
    }
    //---------------------------------------------------------------------------------------
    public static boolean copy(String src_path, String dest_path) {
        // Same checks as the File overload, plus a null or empty source path, before delegating to
        // copyFile.
        if(src_path==null || src_path.length()<1) return false;
        final File src = new File(src_path);
        if (!src.exists()) return false;
        if(dest_path==null || dest_path.length()<1) return false;
        File dest = new File(dest_path);
        return copyFile(src, dest);
    }

    //---------------------------------------------------------------------------------------
    public static boolean copyFile(final File src, final File dest){

        // A directory is copied by creating the target folder and recursing into each entry;
        // anything else is copied byte by byte.
        if(src.isDirectory()){
            boolean is_all_succesfully_coppied = true;
            // if directory not exists, create it
            if(!dest.exists()){
                // mkdir creates only the last path element, so at the top level the parent of dest
                // must already exist; deeper levels are created by this recursion before their
                // children.
                dest.mkdir();
            }
            final String[] files = src.list();
            final String src_dir = src.getAbsolutePath()+"/";
            if(files != null){
                for(String file_name: files){
                    String file_abs_path = src_dir + file_name;
                    // Skips the entry that is dest itself, which occurs when a folder is copied
                    // into its own subfolder; without this the copy would descend into the
                    // destination it is building.
                    if(file_abs_path.contentEquals(dest.getAbsolutePath()))
                        continue;
                    File srcFile = new File(src, file_name);
                    File destFile = new File(dest, file_name);
                    // stop copying the remaining entries after the first failure
                    is_all_succesfully_coppied = is_all_succesfully_coppied && copyFile(srcFile, destFile);
                }
            }
            return is_all_succesfully_coppied;
        }
        else {

            boolean success=true;
            try {
                // Creates missing parent folders; a failure here is logged and makes the result
                // false, but the byte copy below is still attempted.
                dest.getParentFile().mkdirs();
                dest.createNewFile();
            } catch (Exception e){
                e.printStackTrace();
                AppSettings.AlrenoLog("TEST", "Failed to create file in new location " + e.getMessage());
                success = false;
            }

            try( InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dest) ){

                // Copies in 1 KB chunks until read returns -1 at end of stream; try-with-resources
                // closes both streams even when a read or write fails.
                byte[] buf = new byte[1024];
                int length;
                while( (length = in.read(buf)) > 0 ){
                    out.write(buf, 0, length);
                }
            }
            catch (IOException e){
                e.printStackTrace();
                AppSettings.AlrenoLog("TEST", "Failed to copy file to new location " + e.getMessage());
                success = false;
            }
            // true only when neither the file creation nor the byte copy failed.
            return success;
        }
    }
    //---------------------------------------------------------------------------------------
    public static String createNewName(String full_path, final String file_name){
        // The candidate is file_name followed by the current date, formatted by
        // ArchiveDataManager.dateCreationFormat.
        String date = ArchiveDataManager.dateCreationFormat.format(new Date());
        String name = file_name + date;
        String full_name = full_path + name;
        File folder = new File(full_name);
        File[] contain = folder.listFiles();

        int file_num = 1;
        // если папка с созданным именем уже существует или там существуют файлы дублирующие название,
        // добавляем к названию файла существования единичку

        while (folder.exists() && contain != null) {
            // listFiles returns non-null only for an existing directory, so the loop moves on only
            // while the candidate is an existing folder; a plain file with that name does not
            // block it. Example, with date text D: if "PlanD" is taken, "PlanD (1)" is tried next,
            // then "PlanD (2)".
            name = file_name + date + " (" + (file_num) + ")";
            full_name = full_path + name;
            folder = new File(full_name);
            contain = folder.listFiles();
            file_num++;
        }
        // Only the name is returned, not the full path, and nothing is created.
        return name;
    }
    //---------------------------------------------------------------------------------------
    public static String createUniqueDirectoryName(final String full_path, final String file_name){
        // Names are checked only when full_path is an existing directory; otherwise file_name is
        // returned unchanged.
        File folder = new File(full_path);
        File check_for_existance = new File(full_path + file_name + "/");

        int file_num = 0;
        // если папка с созданным именем уже существует или там существуют файлы дублирующие название,
        // добавляем к названию файла существования единичку
        if(folder.exists() && folder.isDirectory()){
            // Unlike createNewName, any existing entry, whether file or folder, blocks the name.
            while(check_for_existance.exists()){
                check_for_existance = new File(full_path + file_name+ "(" + (file_num) + ")" + "/");
                file_num++;
            }
        }
        // Candidates are file_name, then file_name(0), file_name(1) and so on, with no space
        // before the bracket, and file_num ends one past the free index. Example: if "a" exists
        // and "a(0)" is free, the loop runs once, file_num is 1, and "a(0)" is returned.
        if(file_num == 0) return file_name;
        else return file_name + "(" + (file_num - 1) + ")";
    }
    //---------------------------------------------------------------------------------------
    public static String createUniqueFileName( String path_except_fileName, String fileName, String fileExtension){
        // Returns fileName unchanged when fileName.fileExtension does not exist in the folder.
        if(!check_existancy(path_except_fileName, fileName, fileExtension))   return fileName;

        String path_with_filename = path_except_fileName + fileName + "." + fileExtension;
        File temp = new File(path_with_filename);

        File folder_path = new File(path_except_fileName);
        int file_num = 1;
        if(folder_path.exists()){
            // если папка с созданным именем уже существует или там существуют файлы дублирующие название,
            // добавляем к названию файла существования единичку
            while(temp.exists()){
                // Candidates are "name (1).ext", "name (2).ext" and so on; file_num is raised
                // after each, so it ends one past the free suffix.
                String new_name = fileName + " (" + (file_num) + ")" + "." + fileExtension;
                path_with_filename = path_except_fileName + new_name;
                temp = new File(path_with_filename);
                file_num++;
            }
        }
        // The result has no extension. Example: if "scan.jpg" and "scan (1).jpg" exist, (1) and
        // (2) are tried, file_num ends at 3, and "scan (2)" is returned.
        return fileName + " (" + (file_num - 1) + ")";
    }
    //---------------------------------------------------------------------------------------
    public static File create_new_folder(String directory, String folder_name){
        // directory must end with a separator; the folder gets a date-stamped unique name from
        // createNewName and is created together with any missing parents.
        directory += createNewName(directory, folder_name) + "/";
        return makeFolder(directory);
    }
    //---------------------------------------------------------------------------------------
    public static void deleteInside(String directory){
        // Empties a folder but keeps the folder itself; a missing path or a plain file is left
        // untouched.
        File folder = new File(directory);
        if(!folder.exists()) return;
        if(folder.isDirectory()){
            File[] list = folder.listFiles();
            if(list != null)
                for(File file: list){
                    deleteRecursive(file);
                }
        }
    }
    //---------------------------------------------------------------------------------------
    public static boolean deleteRecursive(File file){
        // A null or already missing file counts as deleted.
        if(file == null)
            return true;
        if(!file.exists())
            return true;
        boolean is_all_childs_deleted = true;
        if (file.isDirectory()){
            // Children are deleted first because File.delete removes only empty directories.
            File[] ff = file.listFiles();
            if(ff!=null)
                for (File f : ff){
                    // The recursive call is evaluated before the &&, so every child is still
                    // attempted after an earlier failure.
                    is_all_childs_deleted =  deleteRecursive(f) && is_all_childs_deleted;
                }
        }

        // file.delete() is evaluated first, so the entry is tried even when a child failed; the
        // result is true only if every deletion succeeded.
        return file.delete() && is_all_childs_deleted;
    }

    public static boolean deleteRecursive(String path){
        if(path==null) return true;
        // Paths shorter than three characters, such as "/" or "", report success without deleting
        // anything.
        if(path.length()<3) return true;
        File fileOrDirectory = new File(path);
        return deleteRecursive(fileOrDirectory);
    }
    //---------------------------------------------------------------------------------------
    public static File makeFolder(String path){
        // mkdirs also creates missing parents; its result is ignored, so the File is returned
        // whether or not creation succeeded.
        File folder = new File(path);
        if(!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
    //---------------------------------------------------------------------------------------
    public static void makeFolder(File folder){
        if(!folder.exists()) {
            folder.mkdirs();
        }
    }
    //---------------------------------------------------------------------------------------
    public static File[] getAllDirectories(String folder_path){

        FileFilter directoryFilter = File::isDirectory;
        File folder = new File(folder_path);
        // Returns null for a missing folder; listFiles also returns null when the path is not a
        // directory or cannot be read.
        if(!folder.exists()) return null;
        return folder.listFiles(directoryFilter);
    }

    public static File[] getAllDirectoriesAndFiles(String folder_path) {

        // Keeps directories and normal files and leaves out entries that are neither.
        FileFilter filter = (File pathname) -> (pathname.isDirectory() || pathname.isFile());

        File folder = new File(folder_path);
        if (!folder.exists())
            return null;
        return folder.listFiles(filter);
    }

    public static File[] getAllFiles(String folder_path) {

        // Keeps every entry that is not a directory.
        FileFilter filesFilter = (File pathname) -> pathname.isDirectory() == false;
        File folder = new File(folder_path);
        if (!folder.exists()) return null;
        return folder.listFiles(filesFilter);
    }

    public static File[] getAllFiles(File parent_folder, String containsString) {
        if (parent_folder == null) return null;
        if (!parent_folder.exists()) return null;
        return parent_folder.listFiles((File pathname) -> {
            // The match is a case-sensitive substring test on the entry name only.
            boolean contains = pathname.getName().contains(containsString);
            return (pathname.isDirectory() == false) && contains;
        });
    }

    //---------------------------------------------------------------------------------------

    public static boolean moveTo(File from, File to, boolean delleteAfter){
        // A directory is rebuilt at the destination and each entry is moved recursively; a file is
        // copied byte by byte and then removed when delleteAfter is true.
        if(from.isDirectory()){
            boolean is_all_succesfully_coppied = true;
            // if directory not exists, create it
            if(!to.exists()){
                to.mkdir();
            }
            final String[] files = from.list();
            final String src_dir = from.getAbsolutePath()+"/";
            if(files != null){
                for(String file_name: files){
                    String file_abs_path = src_dir + file_name;
                    if(file_abs_path.contentEquals(to.getAbsolutePath()))
                        continue;
                    File srcFile = new File(from, file_name);
                    File destFile = new File(to, file_name);
                    // Child entries are always moved with deletion, whatever delleteAfter is, so
                    // after a directory move with false the source folder stays but the contents
                    // that moved are removed. moveTo runs before the &&, so every child is still
                    // attempted after a failure.
                    if( moveTo(srcFile, destFile, true) && is_all_succesfully_coppied){
                        is_all_succesfully_coppied = true;
                    }
                    else is_all_succesfully_coppied = false;
                }
            }
            // The source tree is deleted only when every child moved; any failure leaves from in
            // place.
            if(delleteAfter)
                return (is_all_succesfully_coppied && deleteRecursive(from));
            else return is_all_succesfully_coppied;
        }
        else {
            boolean success=true;

            // Unlike copyFile, no parent folders are created here, so the parent of to must exist,
            // or opening the output fails and the result is false.
            try (InputStream in = new FileInputStream(from);
                 OutputStream out = new FileOutputStream(to)) {

                byte[] buf = new byte[1024];
                int length;
                while ((length = in.read(buf)) > 0) {
                    out.write(buf, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppSettings.AlrenoLog("TEST", "Failed to copy file to new location " + e.getMessage());
                success = false;
            }

            // The source file is deleted only after a successful copy.
            if(delleteAfter)
                return (delleteAfter && success && deleteRecursive(from));
            else return success;
        }
    }
    //---------------------------------------------------------------------------------------
    public static boolean moveTo(String from_str, String to_str){
        File from = new File(from_str);
        if (!from.exists()) return false;
        File to = new File(to_str);
        // With false a single file is copied and kept; for a directory, the child handling above
        // still applies.
        return moveTo( from,  to, false);
    }
    //---------------------------------------------------------------------------------------
    public static boolean moveTo(File from, String to_str){
        if (!from.exists()) return false;
        File to = new File(to_str);
        // Same as the String overload, for a File that is already built.
        return moveTo( from,  to, false);
    }
    //---------------------------------------------------------------------------------------
    public static long getLatestModifiedDate(File file)
    {
        // file must be a readable directory, because the loop needs the array that listFiles
        // returns.
        File[] files = file.listFiles();
        long latest = 0L;
        for (File child : files) {
            // a folder counts with the newest date found inside it
            long date = (child.isDirectory())? getLatestModifiedDate(child) : child.lastModified();
            if (date > latest)
                latest = date;
        }
        // The folder's own time counts too. Example: a folder at 100 holding a file at 150 and a
        // subfolder at 120 that holds a file at 300 gives 300.
        return Math.max(latest, file.lastModified());
    }
    //---------------------------------------------------------------------------------------
    public static void writeImageToStorage(final Bitmap bitmapImage, String filePath){
        writeImageToStorage(bitmapImage, filePath, Bitmap.CompressFormat.JPEG);
    }
    public static void writeImageToStorage(final Bitmap bitmapImage, String filePath, final Bitmap.CompressFormat compressFormat){
        Bitmap bmp = bitmapImage;
        try(FileOutputStream fout = new FileOutputStream(filePath)){
            // Quality 100 is the highest setting; the PNG format ignores it.
            bmp.compress(compressFormat, 100, fout);
            fout.flush();
        }
        catch (IOException e){
            // A write failure is only logged; the caller gets no signal.
            Log.e("TEST", "Error of writing image data to folder: "+filePath);
            e.printStackTrace();
        }
        if(AppSettings.draw_logs_permission){
            Log.e("TEST", "writeImageToStorage end");
        }
    }
    //---------------------------------------------------------------------------------------
    public static void writeImageToStorageAsync(final Bitmap bitmapImage, String filePath){

        // The bitmap is read later on the worker thread, so it must stay unrecycled and unchanged
        // until the write runs.
        EXECUTOR_SERVICE.execute(()->{
            Bitmap bmp = bitmapImage;
            StorageUtils.writeImageToStorage(bmp, filePath);
        });

    }
}
