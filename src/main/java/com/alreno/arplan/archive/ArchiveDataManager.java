/*
 * Reads the on-disk archive of user folders and projects into models, and writes or moves project
 * data. read_archive_data lists the projects folder. A "Recent" entry is redirected to the default
 * project folder and read by read_items, which upgrades old layouts, fixes deprecated date names
 * through checkFolderName and hands each path to manageProjectPath. That method loads the project
 * via read_project_item and migrates it from the old path to the new one. Other entries become
 * FolderModels. Progress goes to OnProgressArchiveReading and ProgressCancellableRunnable, and the
 * static sync list is filled only by getSyncFileData. Paths are joined by concatenation, so folder
 * paths end with a slash.
 */
package com.alreno.arplan.archive;

import android.app.Activity;
import android.util.Log;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.helpers.CreationDateRestorer;
import com.alreno.arplan.archive.interfaces.OnProgressArchiveReading;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.cloud.auth.AuthManager;
import com.alreno.arplan.cloud.model.SyncDataModel;
import com.alreno.arplan.cloud.sync.SyncDataFileManager;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.room.info_section.CustomLocationManager;
import com.alreno.arplan.utils.CancellableTask;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.ProgressCancellableRunnable;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TxtUtils;
import com.alreno.arplan.utils.interfaces.OnFinishCancellableAction;
import com.alreno.arplan.utils.interfaces.OnProgressUpdate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Class for managing all the saved data (folders, projects, consisting from line points, walls, features, rooms etc):
 * creating the appropriate folder structures;
 * programmatically reading data from them (creating project models);
*/
public class ArchiveDataManager {

    public static final  String TAG = "||||" + "ArchiveDataManager" + " :";
    /**
     * Date patterns of earlier naming schemes, kept as public constants; they differ in field
     * order and in the separator placed between hour and minute.
     */
    public final static SimpleDateFormat DEPRECATED_DATE_FORMAT = new SimpleDateFormat("E, dd MMM yyyy HH:mm");
    public final static SimpleDateFormat veryDeprecatedFolderNamesDateFormat = new SimpleDateFormat("dd.MM.yyyy HH_mm");
    public final static SimpleDateFormat deprecatedDateFormat2 = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    public final static SimpleDateFormat deprecatedDateFormat3 = new SimpleDateFormat("dd.MM.yyyy HH-mm");
    /**
     * Pattern written into creation_date.txt by write_plan_to_archive; hours, minutes and seconds
     * are separated by spaces, so the text holds no colon.
     */
    public final static SimpleDateFormat dateCreationFormat = new SimpleDateFormat("dd.MM.yyyy HH mm ss");
    /**
     * Name fragment that marks a project folder; not_needs_to_upgrade looks for it in subfolder
     * names, and read_items passes it to checkFolderName.
     */
    public static final String proj_folder_prefix = "Doc ";
    /**
     * Prefix passed to checkFolderName for the user folders listed directly under the projects
     * folder.
     */
    public static final String folder_prefix = "Folder ";

    /**
     * Renames a folder, under the same parent, whenever CreationDateRestorer rewrites its name.
     * Returns the new name only when a rename happened and succeeded; an unchanged name and a
     * failed rename both give null, so callers fall back to the name as listed.
     */
    public static String checkFolderName(File folder, String folder_prefix) {
        // checking the archive for bad folder names due to deprecated date format (use "HH-mm" instead of "HH:mm")
        // and renaming those folder names with "HH-mm" to names with "HH:mm"
        String old_folder_name = folder.getName();
        String parent_folder_path = folder.getParentFile().getAbsolutePath() + "/";
        String new_folder_name =  CreationDateRestorer.check_deprecation_projid(folder_prefix, old_folder_name);
        if(!old_folder_name.contentEquals(new_folder_name)){
            // execute such renaming:
            String new_folder_path = parent_folder_path + new_folder_name + "/";
            if( !folder.renameTo(new File(new_folder_path)) ){
                AppSettings.AlrenoLog("TEST", "rename failed");
                return null;
            }
            return new_folder_name;
        }
        return null;
    }

    /**
     * Cached sync list, static so every instance shares it; it stays null until getSyncFileData
     * runs.
     */
    private static List<SyncDataModel> syncDataModelList;

    /**
     * Returns the cached list without refreshing it, so getSyncFileData must have run first.
     */
    public static List<SyncDataModel> getSyncList() {
        return syncDataModelList;
    }

    /**
     * Reads one project folder as a FLAT project, preferring the path from
     * Paths.convertOldPathToNewPath and falling back to the old path. A complete project found at
     * the old path is copied to the new path when nothing exists there, and the copy is read back.
     * Each model added to projects_out is announced with its index, and folderIndex is reported to
     * the cancellable runnable whether or not anything was added.
     */
    private static void manageProjectPath(String folder_path, List<ProjectModel> projects_out, int folderIndex, OnProgressArchiveReading progressUpdateListener,
                                          ProgressCancellableRunnable progressCancellableRunnable) {
        String bad_project_folder_path_new = Paths.convertOldPathToNewPath(folder_path);
        ProjectModel.TYPE projectType = ProjectModel.TYPE.FLAT;
        ProjectModel temp_proj_model = read_project_item(bad_project_folder_path_new, projectType);
        if (temp_proj_model != null) {
            if (temp_proj_model.isComplete()) {
                Log.d(TAG, "Success reading from new path: " + bad_project_folder_path_new);
                // new path cause project is correct :
                projects_out.add(temp_proj_model);
                // After the add the list holds at least one item, so size()-1 is the index of the
                // model just added; the third project gives 2.
                if(progressUpdateListener !=null)
                    progressUpdateListener.onProgressUpdateProjects(projects_out.size() != 0 ? projects_out.size() - 1 : 0, temp_proj_model);
            } else {
                // Incomplete projects are removed only when the app setting allows it; otherwise
                // they are simply not listed.
                if (AppSettings.delete_incomplete_projects) {
                    StorageUtils.deleteRecursive(bad_project_folder_path_new);
                }
            }
        } else {
            // A null read means the new path is missing, is not a directory, or holds a project
            // that is deleted, or that is both incomplete and unnamed.
            if (AppSettings.delete_incomplete_projects) {
                StorageUtils.deleteRecursive(bad_project_folder_path_new);
            }

            // trying the old folder path if reading from the new one has failed
            temp_proj_model = read_project_item(folder_path, projectType);
            if (temp_proj_model != null) {
                // copy old folder to new one if necessary:
                if (temp_proj_model.isComplete()) {
                    // executing copy old-path folder to new path:
                    File old_folder = new File(folder_path);
                    File new_folder = new File(bad_project_folder_path_new);
                    // If the new folder already exists, the project read from the old path is not
                    // added to the output.
                    if (!new_folder.exists()) {
                        Log.d(TAG, "Copy starting:\n" + "old path: " + folder_path + ",\nnew path: " + bad_project_folder_path_new);
                        if (StorageUtils.copy(old_folder, bad_project_folder_path_new)) {
                            Log.d(TAG, "Copy success! Path: " + bad_project_folder_path_new);
                            // in case if it is successful:
                            temp_proj_model = read_project_item(bad_project_folder_path_new, projectType);
                            if (temp_proj_model != null && temp_proj_model.isComplete()) {
                                projects_out.add(temp_proj_model);
                                if(progressUpdateListener !=null)
                                    progressUpdateListener.onProgressUpdateProjects(projects_out.size() != 0 ? projects_out.size() - 1 : 0, temp_proj_model);
                            }
                        } else {
                            // otherwise
                            projects_out.add(temp_proj_model);
                            if(progressUpdateListener !=null)
                                progressUpdateListener.onProgressUpdateProjects(projects_out.size() != 0 ? projects_out.size() - 1 : 0, temp_proj_model);
                            Log.e(TAG, "Copy failure! Path: " + bad_project_folder_path_new);
                        }
                    }
                } else {
                    // if it isn't correct, then delete folder
                    if (AppSettings.delete_incomplete_projects) {
                        StorageUtils.deleteRecursive(folder_path);
                    }
                }
            } else {
                // if it isn't correct, delete folder
                if (AppSettings.delete_incomplete_projects) {
                    StorageUtils.deleteRecursive(folder_path);
                }
            }
        }
        // Progress counts scanned folders, not projects added.
        if (progressCancellableRunnable != null)
            progressCancellableRunnable.onProgressUpdate(folderIndex);
    }
    /**
     * Returns true as soon as any subdirectory name contains the project prefix, which marks the
     * current layout. A missing or empty directory listing returns false, and that makes
     * read_items run the upgrade.
     */
    public static boolean not_needs_to_upgrade(String folder_path, String folder_name){
        File[] read_project_items = StorageUtils.getAllDirectories(folder_path);
        if(read_project_items!=null)

            for (File projectItemFromOldFolder : read_project_items)
                if (projectItemFromOldFolder.getName().contains(proj_folder_prefix))
                    return true;
        return false;
    }
    private FolderModel read_folder_item(String folder_path, ProgressCancellableRunnable progressCancellableRunnable){
        return new FolderModel(folder_path, progressCancellableRunnable);
    }
    /**
     * Scans one directory of project folders, upgrading old layouts and repairing names before
     * each folder is read. Returns null when the directory has no subfolders; otherwise returns
     * the projects accepted by manageProjectPath, and that list may be empty.
     */
    private List<ProjectModel> read_items(String folder_path, OnProgressArchiveReading progressUpdateListener, ProgressCancellableRunnable progressCancellableRunnable){
        File[] read_project_items = StorageUtils.getAllDirectories(folder_path);
        AppSettings.AlrenoLog("TEST", "default projects count = " + (read_project_items != null ? read_project_items.length : 0));
        List<ProjectModel> read_items = new ArrayList<>();
        if ( read_project_items != null && read_project_items.length > 0 ) {
            // cycle of reading the existing project-folders:
            for (int i = 0; i < read_project_items.length; i++) {
                // check the folder names:

                String current_folder_name = read_project_items[i].getName();
                String current_folder_path = folder_path + read_project_items[i].getName()+"/";
                // Folders with no "Doc " subfolder are treated as the old layout and converted in
                // place; the result is only logged, and reading continues either way.
                if(!not_needs_to_upgrade(current_folder_path, current_folder_name)){
                   boolean success = FlatDataModel.upgradeOldFoldersStructure(current_folder_path, current_folder_name);
                   AppSettings.AlrenoLog("UPGRADE", "upgrade state : "+success + " for " + current_folder_path);
                }



                // checking the archive for bad folder names due to deprecated date format (use "HH-mm" instead of "HH:mm")
                // and renaming those folder names with "HH-mm" do folder names with "HH:mm"
                String new_folder_name =  checkFolderName(read_project_items[i], proj_folder_prefix);
                // Uses the renamed path when the rename succeeded, otherwise the path as listed.
                String bad_project_folder_path = new_folder_name != null ? folder_path + new_folder_name + "/" : current_folder_path;
                // The loop index is passed as folderIndex, so progress tracks the position in this
                // listing.
                manageProjectPath(bad_project_folder_path, read_items, i, progressUpdateListener, progressCancellableRunnable);
            }
        }
        else return null;
        return read_items;
    }
    /**
     * Collects qualifying internal codes from every project in every folder under the projects
     * folder. The "Recent" entry is read from the default project folder instead of from its own
     * contents. Returns an empty list when nothing qualifies.
     */
    public static List<Long> read_project_codes(){
        String projects_folder_path = Paths.getPathToProjectsFolder();
        String default_project_folder_path = Paths.getPathToDefaultProjectFolder();
        File[] read_folder_items = StorageUtils.getAllDirectories(projects_folder_path);
        List<Long> read_codes = new ArrayList<>();
        if ( read_folder_items != null && read_folder_items.length > 0 ) {
            // cycle of reading the existing folders:
            for (int i = 0; i < read_folder_items.length; i++) {
                String current_folder_name = read_folder_items[i].getName();
                String current_folder_path = projects_folder_path + read_folder_items[i].getName()+"/";

                if(current_folder_name.contentEquals("Recent")){
                    // if it's a recent folderwith default projects, then just read project folders from default_project_folder_path:
                    read_codes.addAll( read_special_codes(default_project_folder_path) );
                }
                else{
                    read_codes.addAll( read_special_codes(current_folder_path) );
                }
            }
        }
        return read_codes;
    }
    /**
     * Builds a model of the given type from a directory. The model is accepted when it is not
     * marked deleted and is either complete or has a non-empty name. Sync status comes from the
     * first sync entry whose path is a prefix of the project path, and only while a user is signed
     * in; otherwise it is NOT_SYNCED.
     */
    public static ProjectModel read_project_item(String project_folder_path, ProjectModel.TYPE type){
        File file = new File(project_folder_path);
        if(!file.exists()) return null;
        if(!file.isDirectory()) return null;
        ProjectModel projectModel = null;
        if(type == ProjectModel.TYPE.FLAT){
            projectModel = new FlatDataModel(project_folder_path);
        }
        else if(type == ProjectModel.TYPE.ROOM){
            projectModel = new RoomDataModel(project_folder_path);
        }
        if((projectModel.isComplete() || projectModel.getName().length()!=0) && !projectModel.isDeleted()) {
            ProjectModel finalProjectModel = projectModel;
            // Prefix matching lets an entry for /x/Folder A/ cover /x/Folder A/Doc B/; when
            // several entries match, list order decides which one wins.
            SyncDataModel syncDataModel = SyncDataFileManager.INSTANCE.getSyncDataList().stream().filter(syncData -> finalProjectModel.getPathToFolder().startsWith(syncData.getPath())).findFirst().orElse(null);
            projectModel.setSyncStatus(syncDataModel != null && AuthManager.INSTANCE.isUserSignedIn() ? syncDataModel.getSyncStatus() : SyncStatus.NOT_SYNCED);
            return projectModel;
        }
        return null;
    }
    /**
     * Reads the AdditionalDocumentInfo of each subfolder and keeps internal codes that are
     * non-zero multiples of 73; 146 is kept, while 0 and 100 are not. Subfolders without readable
     * info are skipped.
     */
    private static List<Long> read_special_codes(String folder_path) {
        File[] project_folders = StorageUtils.getAllDirectories(folder_path);
        List<Long> read_codes = new ArrayList<>();
        if (project_folders != null && project_folders.length > 0) {
            // cycle of reading the codes of every folder:
            for (int i = 0; i < project_folders.length; i++) {
                long internal_code;
                String current_project_folder_path = folder_path + project_folders[i].getName()+"/";
                AdditionalDocumentInfo additionalDocumentInfo = ProjectModel.readInfoFromFileRet(current_project_folder_path);
                if(additionalDocumentInfo!=null){
                    internal_code = additionalDocumentInfo.internal_code;
                    // 0 % 73 is also 0, so only the separate non-zero check keeps a zero code out.
                    if ((internal_code % 73L == 0) && (internal_code != 0))
                        read_codes.add(internal_code);
                }
            }
        }
        return read_codes;
    }

    /**
     * Writes a new project's files into project_path, which must end with a slash, then reads the
     * folder back as a RoomDataModel. Returns that model only when it is complete; an incomplete
     * read-back or any exception shows an error toast and returns null.
     */
    public static RoomDataModel write_plan_to_archive(Activity activity, String project_path, String planName, PlanData planData){
        try {
            TxtUtils.writeStringToFile(project_path + "name.txt", planName);
            // writing saveddata.txt file
            PlanSavedData psd = new PlanSavedData(planData, "", "");
            JsonUtils.saveDataToFile(project_path + "saveddata.txt", psd, PlanSavedData.class);

            // write creation date file:
            TxtUtils.writeStringToFile(project_path + "creation_date.txt", dateCreationFormat.format(new Date()));

            // write additional info (GPS based if available, default otherwise):
            if (CustomLocationManager.is_have_all_needed_to_get_coords(activity)) {
                // pseudo asynch request:
                AdditionalDocumentInfo.generate_based_on_gps(activity, additionalDocumentInfo -> {
                    JsonUtils.saveDataToFile(project_path + "additional_info.txt", additionalDocumentInfo);
                });
                // The one-second pause gives the location callback time to write
                // additional_info.txt before the read-back below. Nothing else here waits for the
                // callback, and the sleep blocks the calling thread.
                Thread.sleep(1000);
            }
            else JsonUtils.saveDataToFile(project_path + "additional_info.txt",
                    AdditionalDocumentInfo.generate_default());

            // finally read the written project back:
            RoomDataModel roomDataModel = new RoomDataModel(project_path);
            if (roomDataModel.isComplete()) {
                return roomDataModel;
            } else {
                AlrenoToast.showErrorToast(activity);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlrenoToast.showErrorToast(activity);
            return null;
        }
    }
    /**
     * Moves project folders from local storage to the SD-card projects folder inside a
     * CancellableTask sized by the local project count. A "Recent" entry is handled by copying
     * each project from the local default folder into the SD default folder. The loop checks
     * run_flag before each folder, so cancellation stops work between folders.
     */
    public void copy_projects_from_local_to_sd(final Activity activity, OnFinishCancellableAction onFinishAction,
                                               OnProgressUpdate progressUpdateListener){
        int total_proj_body_number = Paths.get_projects_number_in_current_storage(activity, Paths.STORAGE_TYPE.LOCAL);

        // new copy operation task (of all projects from local storage to SD card):
        new CancellableTask(R.string.restore_document_title, R.string.recovering, total_proj_body_number
        ).start_new_task(activity, onFinishAction, new ProgressCancellableRunnable() {
            @Override
            public void run() {
                String locallStorage_projects_folder_path = Paths.getPathToLocalProjectsFolder(activity);
                String locallStorage_default_project_folder_path = Paths.getPathToDefaultLocalProjectFolder(activity);

                String sdCardStorage_projects_folder_path = Paths.getPathToProjectsFolder();
                String sdCardStorage_default_project_folder_path = Paths.getPathToDefaultProjectFolder();

                File[] read_folder_items = StorageUtils.getAllDirectories(locallStorage_projects_folder_path);
                int progress = 0;
                publishProgress(progress);
                for (int i = 0; i < read_folder_items.length && run_flag; i++) {
                    String current_folder_name =  read_folder_items[i].getName();
                    boolean all_copied = true;
                    if(current_folder_name.contentEquals("Recent")){
                        // if it's a recent folder with default projects, then just copy projects from there:
                        File[] projects_list_in_recent_folder = StorageUtils.getAllDirectories(locallStorage_default_project_folder_path);
                        if(projects_list_in_recent_folder!=null){
                            for(File cur_proj_folder : projects_list_in_recent_folder){
                                boolean copy_state = StorageUtils.copy(cur_proj_folder, sdCardStorage_default_project_folder_path+cur_proj_folder.getName()+"/");
                                AppSettings.AlrenoLog("TEST", "from loc to sd copy result = " + copy_state);
                                if(!copy_state) all_copied = false;
                            }
                        }
                    }
                    else{
                        boolean copy_state = StorageUtils.copy(read_folder_items[i], sdCardStorage_projects_folder_path+current_folder_name+"/");
                        AppSettings.AlrenoLog("TEST", "from loc to sd copy result = " + copy_state);
                        all_copied = copy_state;
                    }
                    // The local folder is removed only when every copy succeeded, so each pass
                    // moves the folder rather than duplicating it.
                    if(all_copied) StorageUtils.deleteRecursive(read_folder_items[i]);

                    // Progress is computed before the current folder is counted, so with 4 folders
                    // the values published are 0, 25, 50 and 75; this loop never publishes 100.
                    progress = (int) (i * 100.0f / read_folder_items.length);
                    publishProgress(progress);
                    if(progressUpdateListener!=null)
                        progressUpdateListener.onProgressUpdate(progress);
                }
            }
        });
    }
    /**
     * Delegates to FolderModel.create; nothing is read or cached here.
     */
    public FolderModel create_new_folder(String main_folder_path, String dir){
        return FolderModel.create(main_folder_path, dir);
    }

    /**
     * Reloads the sync data file and caches its list for getSyncList; read_project_item does not
     * use this cache and queries SyncDataFileManager itself.
     */
    public void getSyncFileData() {
        SyncDataFileManager.INSTANCE.reinitSyncDataFile();
        syncDataModelList = SyncDataFileManager.INSTANCE.getSyncDataList();
    }

    /* reads Archive Data from the default folder paths:
     */
    public StorageData read_archive_data(){
        String projects_folder_path = Paths.getPathToProjectsFolder();
        String default_project_folder_path = Paths.getPathToDefaultProjectFolder();
        return read_archive_data(projects_folder_path, default_project_folder_path);
    }
    /**
     * Synchronous read with no progress reporting and no cancellation.
     */
    public StorageData read_archive_data(String projects_folder_path, String default_project_folder_path){
        return this.read_archive_data(projects_folder_path, default_project_folder_path, false, null, null);
    }
    /**
     * Lists the projects folder and returns null when it has no subfolders. The "Recent" entry
     * supplies the project list through read_items; every other entry is read as a FolderModel
     * after its name is checked. With no "Recent" entry the project list is empty, and with an
     * empty default folder it is null.
     */
    public StorageData read_archive_data(String projects_folder_path, String default_project_folder_path, boolean is_add, ProgressCancellableRunnable progressCancellableRunnable,
                                         OnProgressArchiveReading progressUpdateListener){
        File[] read_folder_items = StorageUtils.getAllDirectories(projects_folder_path);
        if ( read_folder_items != null && read_folder_items.length > 0 ) {
            if(progressCancellableRunnable!=null) progressCancellableRunnable.publishProgress(0);
            List<ProjectModel> read_items = new ArrayList<>();
            List<FolderModel> folders = new ArrayList<>();
            // cycle of reading the existing folders:
            for (int i = 0; i < read_folder_items.length; i++) {
                // skip if cancelled:
                if(progressCancellableRunnable!=null && !progressCancellableRunnable.run_flag) continue;

                String current_folder_name =  read_folder_items[i].getName();
                if(current_folder_name.contentEquals("Recent")){
                    // if it's a recent folder with default projects, then just read project folders from default_project_folder_path:
                    read_items = read_items( default_project_folder_path, progressUpdateListener, progressCancellableRunnable );
                }
                else{
                    // check and if necessary rename the folder-folders, to check if the dates inside their names are valid (not from deprecated format),
                    // and if necessary, rename them back to the normal format:
                    String new_folder_name =  checkFolderName(read_folder_items[i], folder_prefix);

                    // then reading the folder:
                    FolderModel cur_folder = read_folder_item( projects_folder_path + (new_folder_name == null ? current_folder_name : new_folder_name) + "/",
                            progressCancellableRunnable );

                    // Corrupted folders are left out of the result, but the listener below is
                    // still told about them, with the index of the last accepted folder or 0.
                    if(!cur_folder.isCorrupted()) folders.add(cur_folder);
                    if(progressUpdateListener!=null)
                        progressUpdateListener.onProgressUpdateFolders( folders.size()==0 ? 0 :  folders.size() - 1, cur_folder);
                }
            }
            return new StorageData(read_items, folders);
        } else {
            return null;
        }
    }

    /**
     * Reads the default archive locations, optionally inside a progress task.
     */
    public void read_archive_data(Activity activity, boolean with_progress, OnFinishCancellableAction onFinishAction,
                                  OnProgressArchiveReading progressUpdateListener){
        read_archive_data(activity, with_progress, false, Paths.getPathToProjectsFolder(),
                Paths.getPathToDefaultProjectFolder(), onFinishAction, progressUpdateListener);
    }
    /**
     * Neither branch returns the StorageData, so callers get the read items only through
     * progressUpdateListener. With progress, the scan runs in a CancellableTask sized by the
     * project count. Without it, the scan runs on the calling thread and onFinish(false) follows.
     */
    public void read_archive_data(Activity activity, boolean with_progress, boolean is_add, String projects_folder_path,
                                  String default_project_folder_path, OnFinishCancellableAction onFinishAction,
                                  OnProgressArchiveReading progressUpdateListener){
        AppSettings.AlrenoLog("TEST","read_archive_data");
        if(with_progress){
            int total_proj_body_number = Paths.get_projects_number_in_current_storage(default_project_folder_path, projects_folder_path);
            new CancellableTask(R.string.restore_document_title, R.string.recovering, total_proj_body_number
            ).start_new_task(activity, onFinishAction, new ProgressCancellableRunnable() {
                @Override
                public void run() {
                    // Inside the anonymous runnable, this is the runnable itself and is passed as
                    // the progress and cancellation handle; ArchiveDataManager.this names the
                    // enclosing manager.
                    ArchiveDataManager.this.read_archive_data(projects_folder_path, default_project_folder_path, is_add, this, progressUpdateListener);
                }
            });
        }
        else{
            read_archive_data(projects_folder_path, default_project_folder_path, is_add, null, progressUpdateListener);
            if(onFinishAction!=null)
                onFinishAction.onFinish(false);
        }
    }

}
