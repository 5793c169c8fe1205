/*
 * Builds and holds, as static strings, the folder and file paths the app uses under one storage
 * root, creating the folders as it goes. init must run first: it picks the root and fills the
 * fields that the getters, the temp-video cleanup and the project counters read. It also creates
 * the ZipSavepaths, whose inner RoomPaths lay out per-room export folders. The project checks walk
 * a two-level tree, with projects as subfolders of named folders under Projects, either under the
 * root picked by init or under the app-specific directory.
 */
package com.alreno.arplan.settings;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.alreno.arplan.AppData;
import com.alreno.arplan.PermissionHelper;
import com.alreno.arplan.cloud.utils.SharedPreferencesManager;
import com.alreno.arplan.utils.StorageUtils;

import java.io.File;
import java.io.FileFilter;

public class Paths {
    private static final String PROJECTS_DIRNAME = "Projects";
    private static final String TEMP_ZIP_DIRNAME = "Zip";
    private static final String TEMP_DIRNAME = "Temp";
    private static final String PDF_DIRNAME = "PDF";
    public static final String THREED_VIEWS_DIRNAME = "ThreeD";
    public static final String PHOTO_DIRNAME = "Photo";
    /**
     * Static state filled by init; until init runs these fields are null.
     */
    public static String path, pathOld;
    public static String pathToRootNew;
    public static String pathToProjectsFolder, pathToDefaultProjectFolder;
    public static String pathToTemp, pathToTempZip;
    public static ZipSavepaths zipSavepaths;
    public static String pathToTempJPG, pathToTempPNG, pathToTempExternalTransformationJSON, pathToTempPlanPDF, pathToTempPlan2PDF, pathToTempMP4, pathToTempPDF, pathToPlansPDF;
    public static String path_to_rate_file;
    public static String pathToSyncDataFile;
    private static final String rate_filename = "Rate.txt";
    public static final String SYNC_DATA_FILENAME = "sync_data.txt";
    public static final String TEMP_FILENAME = "temp.jpg";
    public static final String TEMP_PNG_FILENAME = "temp.png";
    public static final String TEMP_EXTERNAL_TRANSFORMATION_FILENAME = "transform.txt";

    public static final String TEMP_PLAN_FILENAME = "temp_plan.jpg";
    public static final String TEMP_PLAN_2_FILENAME = "temp_plan_2.jpg";
    public static final String TEMP_PDF_FILENAME = "temp_pdf.pdf";
    public static final String TEMP_VIDEO_FILENAME = "video.mp4";

    public enum STORAGE_TYPE{
        LOCAL, // app-specific external files directory
        SD     // root chosen in init()
    }

    /**
     * Picks the root in three steps. Once SharedPreferencesManager reports a finished copy, it
     * uses the app's external Documents directory. Otherwise it uses the shared external storage
     * root when read/write permission is held, and failing that the app's own external files
     * directory. Paths are then built by plain concatenation, so root /sdcard gives /sdcard/ARPlan
     * 3D/Projects/Recent/ and /sdcard/ARPlan 3D/Temp/temp.jpg.
     */
    public static void init(Activity context){
        String privatePath;
        if (SharedPreferencesManager.INSTANCE.isCopySuccess()) {
            privatePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        }else {
            if (PermissionHelper.hasReadWritePermissions(context)) {
                privatePath = Environment.getExternalStorageDirectory().getPath();
            } else {
                privatePath = context.getExternalFilesDir(null).getAbsolutePath();
            }
        }

        // Always the Documents directory, whichever root was picked above; the sync data file and
        // convertOldPathToNewPath build on it.
        pathToRootNew = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();

        path = privatePath + "/ARPlan 3D/";
        StorageUtils.makeFolder(privatePath);
        pathToProjectsFolder = path + PROJECTS_DIRNAME + "/";
        pathToDefaultProjectFolder = pathToProjectsFolder + FOLDER_DEFAULT + "/";
        // init runs after class initialisation, so FOLDER_DEFAULT, declared further down, is
        // already "Recent" here.
        StorageUtils.makeFolder(getPathToDefaultProjectFolder());

        pathToTemp = path + TEMP_DIRNAME + "/";
        StorageUtils.makeFolder(pathToTemp);
        pathToTempJPG = pathToTemp+TEMP_FILENAME;
        pathToTempPNG = pathToTemp+TEMP_PNG_FILENAME;
        pathToTempExternalTransformationJSON = pathToTemp+TEMP_EXTERNAL_TRANSFORMATION_FILENAME;

        pathToTempZip = pathToTemp + TEMP_ZIP_DIRNAME + "/";
        StorageUtils.makeFolder(pathToTempZip);
        zipSavepaths = new ZipSavepaths(pathToTempZip);

        // These four use a literal "Temp/" that matches TEMP_DIRNAME, so they land in pathToTemp;
        // their files are not created here.
        pathToTempPlanPDF = path+"Temp/"+TEMP_PLAN_FILENAME;
        pathToTempPlan2PDF = path+"Temp/"+TEMP_PLAN_2_FILENAME;
        pathToTempMP4 = path+"Temp/"+TEMP_VIDEO_FILENAME;
        pathToTempPDF = path+"Temp/"+TEMP_PDF_FILENAME;

        pathToPlansPDF = path + PDF_DIRNAME+"/";
        StorageUtils.makeFolder(pathToPlansPDF);

        path_to_rate_file = path + rate_filename;

        // Built on pathToRootNew, so this file stays under the Documents directory even when path
        // points at shared storage.
        pathToSyncDataFile = pathToRootNew + "/ARPlan 3D/" + SYNC_DATA_FILENAME;
    }

    public static final String FOLDER_DEFAULT = "Recent";
    public static final String DEFAULT_PROJECTS_FOLDER_PREFIX = "Folder";

    /**
     * Returns at once and does the work on the AsyncTask thread pool, deleting every .mp4 in the
     * temp folder except video.mp4. If the temp folder is missing, listFiles yields null, and the
     * catch only prints the resulting exception.
     */
    public static void delete_unused_videofiles(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File [] files = new File(pathToTemp).listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.getPath().endsWith(".mp4") && !pathname.getName().contentEquals(TEMP_VIDEO_FILENAME);
                        }
                    });
                    for(int i=0; i<files.length; i++)
                        files[i].delete();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Paths inside the temp Zip folder: the constructor sets the top-level report and file paths,
     * and generateRoomPaths adds one subfolder per room.
     */
    public static class ZipSavepaths{
        public String  path_to_zip_root,
                general_info_path, path_to_photo, path_to_flat_floorplan, path_to_flat_threed, pdfGeneral;

        /**
         * Inner, non-static class that reads path_to_zip_root from its enclosing ZipSavepaths, so
         * it is created through generateRoomPaths on an instance.
         */
        public class RoomPaths{

            public String wallsPath, threedPath, floorPlanPath, photoPath, pathToRoot;

            public RoomPaths(String room_name) {
                init_paths(room_name);
            }

            /**
             * Creates the room folder and points each file path into it, so room "Kitchen" gives
             * path_to_zip_root + "Kitchen/" followed by the AppData.floor name. Calling it again
             * with another name retargets the same object.
             */
            public void init_paths(String room_name){
                pathToRoot = path_to_zip_root + room_name + "/";
                StorageUtils.makeFolder(pathToRoot);

                floorPlanPath = path_to_zip_root + room_name + "/" + AppData.floor;
                wallsPath     = path_to_zip_root + room_name + "/" + AppData.Walls;
                threedPath    = path_to_zip_root + room_name + "/" + AppData.plan3D;
                photoPath     = path_to_zip_root + room_name + "/" + AppData.photo;
            }

        }
        public RoomPaths generateRoomPaths(String room_name){
            return new RoomPaths(room_name);
        }

        public ZipSavepaths(String path_to_zipfolder){
            path_to_zip_root = path_to_zipfolder;
            pdfGeneral = path_to_zip_root + AppData.pdf_report + ".pdf";
            path_to_flat_floorplan = path_to_zip_root + AppData.floor;
            path_to_flat_threed = path_to_zip_root + AppData.plan3D;
            path_to_photo = path_to_zip_root + AppData.photo;
        }

    }
    /**
     * Before init, path is null and the concatenation yields a string starting with "null".
     */
    public static String getVideoFullFilePath(String filename){
        return path + TEMP_DIRNAME+"/"+filename+".mp4";
    }

    public static String getPathToProjectsFolder(){
        return pathToProjectsFolder;
    }

    public static String getPathToDefaultProjectFolder(){
        return pathToDefaultProjectFolder;
    }

    /**
     * Computed afresh from the app's external files directory on every call, independent of the
     * root picked by init, with the same layout as pathToDefaultProjectFolder.
     */
    public static String getPathToDefaultLocalProjectFolder(Activity context){
        String privatePath = context.getExternalFilesDir(null).getAbsolutePath() + "/ARPlan 3D/";
        return privatePath + PROJECTS_DIRNAME + "/" + FOLDER_DEFAULT + "/";
    }

    public static String getPathToLocalProjectsFolder(Activity context){
        String privatePath = context.getExternalFilesDir(null).getAbsolutePath() + "/ARPlan 3D/";
        return privatePath + PROJECTS_DIRNAME + "/";
    }

    /**
     * LOCAL reads the app-specific tree; any other value, including null, reads the tree under the
     * root that init chose.
     */
    public static boolean check_projects_in_storage(Activity context, STORAGE_TYPE storage_type){
        if (storage_type == STORAGE_TYPE.LOCAL)
            return check_projects_in_storage(getPathToDefaultLocalProjectFolder(context), getPathToLocalProjectsFolder(context));
        else {
            return check_projects_in_storage(getPathToDefaultProjectFolder(), getPathToProjectsFolder());
        }
    }

    public static int get_projects_number_in_current_storage(Activity context, STORAGE_TYPE storage_type){
        if (storage_type == STORAGE_TYPE.LOCAL)
            return get_projects_number_in_current_storage(getPathToDefaultLocalProjectFolder(context), getPathToLocalProjectsFolder(context));
        else {
            return get_projects_number_in_current_storage(getPathToDefaultProjectFolder(), getPathToProjectsFolder());
        }
    }

    /**
     * Stops at the first project found, checking Recent first and then the subdirectories of each
     * other folder; the loop skips Recent because it was already checked. A missing Projects
     * folder, or folders with no subdirectories, give false.
     */
    public static boolean check_projects_in_storage(String path_to_default_folder, String path_to_storage_folder){
        File[] files_default = StorageUtils.getAllDirectories(path_to_default_folder);
        // if default folder has projects
        if (files_default != null && files_default.length > 0)
            return true;

        File[] files_others = StorageUtils.getAllDirectories(path_to_storage_folder);
        // if storage folder doesn't exist
        if (files_others == null)
            return false;
        // if storage folder exists
        else if(files_others.length>0){
            for(File curr : files_others){
                // if curr dir is not Recent
                if(!curr.getName().contentEquals(FOLDER_DEFAULT)){
                    // get all projects from curr dir
                    File[] cur_files = StorageUtils.getAllDirectories(curr.getAbsolutePath()+"/");
                    // if curr dir has projects
                    if(cur_files != null && cur_files.length>0)
                        return true;
                }
            }
            // all folders in storage have no projects
        }

        return false;
    }

    /**
     * Same walk without stopping early, summing the subdirectories of Recent and of each other
     * folder. Recent with 2, Folder1 with 3 and an empty Folder2 give 5; missing folders count as
     * 0.
     */
    public static int get_projects_number_in_current_storage(String path_to_default_folder, String path_to_storage_folder){
        int num = 0;
        File[] files_default = StorageUtils.getAllDirectories(path_to_default_folder);
        // if default folder exists
        if (files_default != null)
            num = files_default.length;

        File[] files_others = StorageUtils.getAllDirectories(path_to_storage_folder);
        // if storage folder doesn't exist
        if (files_others == null)
            return num;
        // if storage folder exists
        else if(files_others.length>0){
            for(File curr : files_others){
                // if curr dir is not Recent
                if(!curr.getName().contentEquals(FOLDER_DEFAULT)){
                    // get all projects from curr dir
                    File[] cur_files = StorageUtils.getAllDirectories(curr.getAbsolutePath()+"/");
                    // if curr dir has projects
                    if(cur_files != null && cur_files.length>0)
                        num += cur_files.length;
                }
            }
        }

        return num;
    }

    public static String getPathOld(){
        return pathOld;
    }

    public static String getPath(){
        return path;
    }

    public static String getPathToSyncDataFile(){
        return pathToSyncDataFile;
    }

    /**
     * For example, "/storage/emulated/0/ARPlan 3D/Projects/Recent/x" keeps "/ARPlan
     * 3D/Projects/Recent/x" and prefixes it with pathToRootNew. If the input lacks "ARPlan 3D",
     * indexOf returns -1 and substring(-2) throws StringIndexOutOfBoundsException.
     */
    public static String convertOldPathToNewPath(String oldPath){
        // keep the part starting with the slash before "ARPlan 3D"
        String eraseLessPart = oldPath.substring(oldPath.indexOf("ARPlan 3D") - 1);
        return pathToRootNew + eraseLessPart;
    }

}
