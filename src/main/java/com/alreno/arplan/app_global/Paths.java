/*
 * Builds the absolute paths for the app's "ARPlan 3D" data tree, such as the project folders, temp
 * files, PDF output, rate file and sync data file, and keeps them in static fields. init must run
 * with an Activity before the static getters, the SD branch of the storage checks or zipSavepaths
 * are used, since those fields stay null until then; init also creates the main folders. The LOCAL
 * helpers instead work out their paths from a Context each time, under the app's external files
 * dir. ZipSavepaths lays out an export tree under Temp/Zip with one subfolder per room, and a
 * single background thread deletes leftover mp4 files from Temp.
 */
package com.alreno.arplan.app_global;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.alreno.arplan.cloud.utils.SharedPreferencesManager;
import com.alreno.arplan.utils.PermissionHelper;
import com.alreno.arplan.utils.StorageUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Paths {
    public static final String FOLDER_DEFAULT = "Recent";
    private static final String PROJECTS_DIRNAME = "Projects";
    private static final String TEMP_DIRNAME = "Temp", TEMP_ZIP_DIRNAME="Zip";
    public static final String THREED_VIEWS_DIRNAME = "ThreeD";
    public static final String DEFAULT_PROJECTS_FOLDER_PREFIX = "Folder";
    public static final String TEMP_FILENAME = "temp.jpg", TEMP_PNG_FILENAME = "temp.png", TEMP_VIDEO_FILENAME = "video.mp4", TEMP_PDF_FILENAME = "temp_pdf.pdf", TEMP_PLAN_FILENAME = "temp_plan.jpg", TEMP_PLAN_2_FILENAME = "temp_plan_2.jpg", TEMP_EXTERNAL_TRANSFORMATION_FILENAME = "transform.txt";
    public static final String SYNC_DATA_FILENAME = "sync_data.txt";
    public static final String PHOTO_DIRNAME = "Photo";
    private static final String rate_filename = "Rate.txt";
    private static final String PDF_DIRNAME = "PDF";
    /**
     * All of these are set only by init; the folder paths end with "/" so that file names can be
     * appended directly.
     */
    public static String path, pathOld, pathToRootNew, pathToProjectsFolder, pathToDefaultProjectFolder, pathToPlansPDF, pathToTempPNG, path_to_rate_file, pathToTempJPG, pathToTempPlanPDF, pathToTempPlan2PDF, pathToTempMP4, pathToTempPDF, pathToTempZip, pathToTempExternalTransformationJSON,pathToTemp, pathToSyncDataFile;
    public static ZipSavepaths zipSavepaths;
    public enum STORAGE_TYPE{
        LOCAL,
        SD
    }

    /**
     * With one worker thread, cleanup tasks run one at a time in the order they were submitted,
     * off the caller's thread.
     */
    private final static ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();


    public static String getPath() {
        return path;
    }
    public static String getPathOld() {
        return pathOld;
    }
    public static String getPathToProjectsFolder() {
        return pathToProjectsFolder;
    }
    public static String getPathToDefaultProjectFolder() {
        return pathToDefaultProjectFolder;
    }
    public static String getPathToSyncDataFile() {
        return pathToSyncDataFile;
    }
    /**
     * Works without init, e.g. "<external files dir>/ARPlan 3D/Projects/".
     */
    public static String getPathToLocalProjectsFolder(@NonNull Context context){
        String path = context.getExternalFilesDir(null)
                .getAbsolutePath() + "/ARPlan 3D/";
        return path+PROJECTS_DIRNAME+"/";
    }
    /**
     * Same base as getPathToLocalProjectsFolder plus "Recent/", the folder that both project
     * checks scan first.
     */
    public static String getPathToDefaultLocalProjectFolder(@NonNull Context context){
        String path = context.getExternalFilesDir(null)
                .getAbsolutePath() + "/ARPlan 3D/";
        String path_1 = path+PROJECTS_DIRNAME+"/";
        @NonNull String path_2 = path_1+FOLDER_DEFAULT+"/";
        return path_2;
    }

    /**
     * The AppData names are appended to the root with no separator added, so the root passed in
     * should end with "/", as Temp/Zip/ does when built in init.
     */
    public static class ZipSavepaths {

        public String path_to_zip_root, pdfGeneral, general_info_path,
                path_to_flat_floorplan, path_to_flat_threed, path_to_photo;

        public ZipSavepaths(String path_to_zip_root) {
            this.path_to_zip_root = path_to_zip_root;
            // For example, the root plus AppData.pdf_report plus ".pdf" gives the general report
            // file directly in the zip root.
            pdfGeneral = this.path_to_zip_root + AppData.pdf_report + ".pdf";

            path_to_flat_floorplan = this.path_to_zip_root + AppData.floor;
            path_to_flat_threed = this.path_to_zip_root + AppData.plan3D;
            path_to_photo = this.path_to_zip_root + AppData.photo;
        }

        public RoomPaths generateRoomPaths(String room_name) {
            return new RoomPaths(room_name);
        }

        /**
         * This is an inner, non-static class, so each RoomPaths reads path_to_zip_root from the
         * ZipSavepaths that created it.
         */
        public class RoomPaths {
            public String pathToRoot, floorPlanPath, wallsPath, threedPath, photoPath;

            public RoomPaths(String room_name) {
                init_paths(room_name);
            }

            /**
             * Creates the room folder on disk as a side effect, so calling generateRoomPaths
             * touches storage, not just strings.
             */
            public void init_paths(String room_name) {
                pathToRoot = path_to_zip_root + room_name + "/";
                StorageUtils.makeFolder(pathToRoot);
                floorPlanPath = path_to_zip_root + room_name + "/" + AppData.floor;
                wallsPath = path_to_zip_root + room_name + "/" + AppData.Walls;
                threedPath = path_to_zip_root + room_name + "/" + AppData.plan3D;
                photoPath = path_to_zip_root + room_name + "/" + AppData.photo;
            }
        }
    }

    /**
     * LOCAL uses paths worked out from the Context, while SD uses the static paths chosen by init,
     * so init must have run first.
     */
    public static boolean check_projects_in_storage(@NonNull Context context, @NonNull STORAGE_TYPE storage_type){
        if(storage_type == STORAGE_TYPE.LOCAL){
            return check_projects_in_storage(getPathToDefaultLocalProjectFolder(context), getPathToLocalProjectsFolder(context));
        }
        else
            return check_projects_in_storage(getPathToDefaultProjectFolder(), getPathToProjectsFolder());
    }

    public static int get_projects_number_in_current_storage(@NonNull Context context, @NonNull STORAGE_TYPE storage_type){
        if(storage_type == STORAGE_TYPE.LOCAL){
            return get_projects_number_in_current_storage(getPathToDefaultLocalProjectFolder(context), getPathToLocalProjectsFolder(context));
        }
        else
            return get_projects_number_in_current_storage(getPathToDefaultProjectFolder(), getPathToProjectsFolder());
    }


    /**
     * Returns on the first project found. That is any directory directly inside Recent, or any
     * directory one level down inside another subfolder of Projects. Recent is skipped in the loop
     * because it was already checked, and a null listing counts as empty.
     */
    public static boolean check_projects_in_storage(@NonNull String pathToDefaultProjectFolder, @NonNull String pathToProjectsFolder){

        File[] projects = StorageUtils.getAllDirectories(pathToDefaultProjectFolder);
        if(projects != null && projects.length>0){
            return true;
        }
        projects = StorageUtils.getAllDirectories(pathToProjectsFolder);
        if(projects != null){
            if(projects.length>0){
                for(File f : projects){
                    if(!f.getName().contentEquals(FOLDER_DEFAULT)) {
                        File[] subfolder_projects = StorageUtils.getAllDirectories(f.getAbsolutePath() + "/");
                        if(subfolder_projects != null && subfolder_projects.length>0){
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        else
            return false;
    }

    /**
     * For example, Recent holds 2 directories, Projects holds Recent, A with 3 directories and B
     * with none, so n = 2 + 3 + 0 = 5. Recent is skipped in the loop so it isn't counted twice.
     */
    public static int get_projects_number_in_current_storage(@NonNull String pathToDefaultProjectFolder, @NonNull String pathToProjectsFolder){
        int n=0;
        File[] projects = StorageUtils.getAllDirectories(pathToDefaultProjectFolder);
        if(projects != null){
            n+=projects.length;
        }
        projects = StorageUtils.getAllDirectories(pathToProjectsFolder);
        if(projects != null){
            if(projects.length>0){
                for(File f : projects){
                    if(!f.getName().contentEquals(FOLDER_DEFAULT)) {
                        File[] subfolder_projects = StorageUtils.getAllDirectories(f.getAbsolutePath() + "/");
                        if(subfolder_projects != null && subfolder_projects.length>0){
                            n += subfolder_projects.length;
                        }
                    }
                }
            }
        }
        return n;
    }

    public static void init(final Activity activity){
        // Picks the root in order. If the copy-success flag is set, it uses the app's Documents
        // dir; otherwise, with read/write permission, the shared external storage root; otherwise
        // the app's external files dir.
        final String path = SharedPreferencesManager.INSTANCE.isCopySuccess() ? activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() : PermissionHelper.hasReadWritePermissions(activity) ? Environment.getExternalStorageDirectory().getPath() : activity
                .getExternalFilesDir(null)
                .getAbsolutePath();

        // pathToRootNew is always the app's Documents dir, whichever root was chosen above;
        // convertOldPathToNewPath and the sync data file rely on it.
        pathToRootNew = activity
                .getExternalFilesDir(
                        Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath();
        Paths.path = path + "/ARPlan 3D/";
        StorageUtils.makeFolder(path);

        Paths.pathToProjectsFolder = Paths.path + PROJECTS_DIRNAME + "/";
        Paths.pathToDefaultProjectFolder = Paths.pathToProjectsFolder + FOLDER_DEFAULT + "/";
        StorageUtils.makeFolder(Paths.getPathToDefaultProjectFolder());

        Paths.pathToTemp = Paths.path + TEMP_DIRNAME + "/";
        StorageUtils.makeFolder(Paths.pathToTemp);
        Paths.pathToTempJPG = Paths.pathToTemp + TEMP_FILENAME;
        Paths.pathToTempPNG = Paths.pathToTemp + TEMP_PNG_FILENAME;
        Paths.pathToTempExternalTransformationJSON = Paths.pathToTemp + TEMP_EXTERNAL_TRANSFORMATION_FILENAME;
        Paths.pathToTempZip = Paths.pathToTemp + TEMP_ZIP_DIRNAME + "/";
        // Built once here and bound to this Temp/Zip path; later exports reuse the same instance.
        Paths.zipSavepaths = new Paths.ZipSavepaths(Paths.pathToTempZip);

        StorageUtils.makeFolder(Paths.pathToTempZip);
        // These temp outputs sit directly in Temp, next to temp.jpg and temp.png.
        Paths.pathToTempPlanPDF = Paths.path + TEMP_DIRNAME + "/" + "temp_plan.jpg";
        Paths.pathToTempPlan2PDF = Paths.path + TEMP_DIRNAME + "/" + "temp_plan_2.jpg";
        Paths.pathToTempMP4 = Paths.path + TEMP_DIRNAME + "/" + "video.mp4";
        Paths.pathToTempPDF = Paths.path + TEMP_DIRNAME + "/" + "temp_pdf.pdf";
        Paths.pathToPlansPDF = Paths.path + PDF_DIRNAME + "/";
        StorageUtils.makeFolder(Paths.pathToPlansPDF);
        Paths.path_to_rate_file = Paths.path + rate_filename;
        // The sync file is placed under pathToRootNew, not under Paths.path, so it doesn't move
        // when the chosen root changes.
        Paths.pathToSyncDataFile = pathToRootNew + "/ARPlan 3D/"+SYNC_DATA_FILENAME;
    }

    /**
     * Keeps oldPath from the character just before "ARPlan 3D", normally the slash, and prefixes
     * the new root. For example, "/storage/emulated/0/ARPlan 3D/Projects/x" becomes pathToRootNew
     * + "/ARPlan 3D/Projects/x". If "ARPlan 3D" is absent, indexOf gives -1 and substring(-2)
     * throws StringIndexOutOfBoundsException.
     */
    public static String convertOldPathToNewPath(String oldPath){
       return Paths.pathToRootNew + oldPath.substring(oldPath.indexOf("ARPlan 3D") - 1);
    }

    /**
     * Returns at once; the scan runs later on the single executor thread. It deletes every .mp4 in
     * Temp except video.mp4, the current temp video, ignores the result of each delete and prints
     * any exception.
     */
    public static void delete_unused_videofiles(){
        EXECUTOR_SERVICE.execute(()-> {
                    try {
                        File[] older_videofiles = new File(pathToTemp).listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File file) {
                                return file.getPath().endsWith(".mp4") && !file.getName().contentEquals(TEMP_VIDEO_FILENAME);
                            }
                        });
                        // listFiles returns null when Temp doesn't exist or can't be read; then
                        // nothing is deleted.
                        if (older_videofiles != null) {
                            for (int i = 0; i < older_videofiles.length; i++) {
                                older_videofiles[i].delete();
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
        });
    }

    /**
     * videoName is given without an extension, e.g. "clip1" gives "<path>Temp/clip1.mp4". The
     * result is built from path, so it needs init first, and only TEMP_VIDEO_FILENAME survives
     * delete_unused_videofiles.
     */
    public static String getVideoFullFilePath(String videoName){
        return path + TEMP_DIRNAME + "/" + videoName + ".mp4";
    }
}
