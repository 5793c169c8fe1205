/*
 * Reads, migrates and writes the on-disk archive of saved plans and folders. Projects live in
 * directories under a projects root. A root entry named Recent stands for a separate default
 * project folder, and every other root entry is a user folder. Reading walks the root, renames
 * old-style folder names through CreationDateRestorer and upgrades old project layouts. It also
 * moves projects from old paths to new ones, tags each model with its sync status from
 * SyncDataFileManager, and packs the results into StorageData. Long runs go through
 * CancellableTask, whose runnable carries the cancel flag and progress reporting down the call
 * chain.
 */
package com.alreno.arplan.archive_custom;

import android.app.Activity;
import android.util.Log;

import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.helpers.CreationDateRestorer;
import com.alreno.arplan.archive_custom.interfaces.OnProgressArchiveReading;
import com.alreno.arplan.archive_custom.models.DataModel;
import com.alreno.arplan.archive_custom.models.FlatDataModel;
import com.alreno.arplan.archive_custom.models.FolderModel;
import com.alreno.arplan.archive_custom.models.RoomDataModel;
import com.alreno.arplan.archive_custom.structures.PlanSavedData;
import com.alreno.arplan.cloud.model.SyncDataModel;
import com.alreno.arplan.cloud.sync.SyncDataFileManager;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.room.info_section.CustomLocationManager;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.settings.Paths;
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

public class ArchiveDataManager {
    /**
     * These prefixes are passed to CreationDateRestorer when old folder names are checked.
     * not_needs_to_upgrade also uses proj_folder_prefix to spot a project that already has the new
     * layout.
     */
    public static final String folder_prefix = "Folder ";
    public static final String proj_folder_prefix = "Doc ";

    /**
     * Within this class only dateCreationFormat is used, to stamp creation_date.txt as
     * day.month.year followed by hours, minutes and seconds separated by spaces. These formats use
     * the default locale.
     */
    public static SimpleDateFormat deprecatedDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm"),
                                    veryDeprecatedFolderNamesDateFormat = new SimpleDateFormat("dd.MM.yyyy HH_mm"),
                                    deprecatedDateFormat2 = new SimpleDateFormat("dd.MM.yyyy HH:mm"),
                                    deprecatedDateFormat3 = new SimpleDateFormat("dd.MM.yyyy HH-mm"),
                                    dateCreationFormat = new SimpleDateFormat("dd.MM.yyyy HH mm ss");

    /**
     * path_to_new_folder must end with a separator, because file names are appended to it
     * directly, e.g. ".../p/" + "name.txt". Writes the name, the plan as JSON, the creation date
     * and additional_info.txt. It returns the folder re-read as a RoomDataModel only when that
     * model reports complete. Otherwise, or on any exception, it shows the error toast and returns
     * null.
     */
    public static RoomDataModel write_plan_to_archive(final Activity context, final String path_to_new_folder, final String projectname, final PlanData planData){
        try {
            TxtUtils.writeStringToFile(path_to_new_folder + "name.txt", projectname);

            JsonUtils.saveDataToFile(path_to_new_folder+"saveddata.txt", new PlanSavedData(planData, "", ""), PlanSavedData.class);
            TxtUtils.writeStringToFile(path_to_new_folder+"creation_date.txt", dateCreationFormat.format(new Date()));

            //write additional info
            if(CustomLocationManager.is_have_all_needed_to_get_coords(context)){//getting more info about project if we have coordinates
                // The GPS-based info reaches the file only through the listener. The one-second
                // sleep blocks this thread so that a listener called later has time to write
                // additional_info.txt before completeness is checked. An InterruptedException from
                // the sleep lands in the catch block and yields null.
                AdditionalDocumentInfo.generate_based_on_gps(context, new AdditionalDocumentInfo.onGotAdditionalInfoListener() {
                    @Override
                    public void gotIt(AdditionalDocumentInfo info) {
                        JsonUtils.saveDataToFile(path_to_new_folder+"additional_info.txt", info);
                    }
                });
                Thread.sleep(1000);
            } else {
                final AdditionalDocumentInfo default_info = AdditionalDocumentInfo.generate_default();
                JsonUtils.saveDataToFile(path_to_new_folder+"additional_info.txt", default_info);
            }

            // Re-reading the folder confirms the files written above as far as
            // RoomDataModel.isComplete requires them.
            RoomDataModel result = new RoomDataModel(path_to_new_folder);
            if(result.isComplete())
                return result;

            AlrenoToast.showErrorToast(context);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            AlrenoToast.showErrorToast(context);
            return null;
        }
    }

    public static final String TAG = "ArchiveDataManager";

    /**
     * Shared by all instances and filled only by getSyncFileData; getSyncList returns null until
     * that has run once.
     */
    private static List<SyncDataModel> syncDataModelList;

    public void getSyncFileData(){
        // The sync file is reloaded before the list is taken, so the cached list reflects the file
        // at this moment; later changes need another call.
        SyncDataFileManager.INSTANCE.reinitSyncDataFile();
        syncDataModelList = SyncDataFileManager.INSTANCE.getSyncDataList();
    }

    public static List<SyncDataModel> getSyncList() {
        return syncDataModelList;
    }

    /**
     * Moves every project directory from the local projects folder to the projects folder on
     * external storage. It runs inside a cancellable task sized by the local project count. The
     * entry named Recent is not copied as a whole: each directory of the default local project
     * folder goes into the default project folder instead.
     */
    public void copy_projects_from_local_to_sd(final Activity context, OnFinishCancellableAction onFinishCallbcak, final OnProgressUpdate progressUpdateListener) {
        int projsCountToCopy = Paths.get_projects_number_in_current_storage(context, Paths.STORAGE_TYPE.LOCAL);
        new CancellableTask(R.string.restore_document_title, R.string.recovering, projsCountToCopy).start_new_task(context, onFinishCallbcak, new ProgressCancellableRunnable() {
            @Override
            public void run() {
                String path_from = Paths.getPathToLocalProjectsFolder(context), path_from_recent = Paths.getPathToDefaultLocalProjectFolder(context),
                        path_to = Paths.getPathToProjectsFolder(), path_to_recent = Paths.getPathToDefaultProjectFolder();
                File[] files_to_copy = StorageUtils.getAllDirectories(path_from);
                publishProgress(0);
                // run_flag is cleared on cancel, so the loop stops before the next folder; folders
                // already moved stay moved and the rest stay in place.
                for (int i = 0; i < files_to_copy.length && run_flag; i++) {
                    final String name = files_to_copy[i].getName();
                    boolean copied = true;
                    //check special folder
                    if (name.contentEquals("Recent")) {
                        File[] files_from_recent = StorageUtils.getAllDirectories(path_from_recent);
                        if (files_from_recent != null) {
                            for (File file : files_from_recent) {
                                boolean ok = StorageUtils.copy(file, path_to_recent + file.getName() + "/");
                                AppSettings.AlrenoLog("TEST", "from loc to sd copy result = " + ok);
                                copied = copied && ok;
                            }
                        }
                    } else {
                        copied = StorageUtils.copy(files_to_copy[i], path_to + name + "/");
                        AppSettings.AlrenoLog("TEST", "from loc to sd copy result = " + copied);
                    }
                    // The source is deleted after the copy in both branches, but only when every
                    // copy succeeded.
                    if (copied)
                        StorageUtils.deleteRecursive(files_to_copy[i]);
                    // Progress is computed before the current index counts as done. With 4 folders
                    // the reports are 0, 25, 50 and 75, and 100 is never published here.
                    final int percentage_completed = (int) (i * 100.f / files_to_copy.length);
                    publishProgress(percentage_completed);
                    if (progressUpdateListener != null)
                        progressUpdateListener.onProgressUpdate(percentage_completed);
                }
            }
        });
    }

    /**
     * With async_load the whole read runs inside a CancellableTask sized by the project count. Its
     * runnable is passed down so cancellation and progress reach every folder and project.
     * Otherwise the read runs on the calling thread with no runnable, and onFinish(false) follows
     * right after. In both cases the StorageData result is discarded, so callers get data only
     * through progressUpdateListener.
     */
    public void read_archive_data(Activity context, boolean async_load, boolean time_check_force, final String path_to_root, final String path_to_default_proj_folder, OnFinishCancellableAction onFinishCallbcak, final OnProgressArchiveReading progressUpdateListener){
        AppSettings.AlrenoLog("TEST","read_archive_data");
        if (async_load) {
            int projsCount = Paths.get_projects_number_in_current_storage(path_to_default_proj_folder, path_to_root);
            new CancellableTask(R.string.restore_document_title, R.string.recovering, projsCount).start_new_task(context, onFinishCallbcak, new ProgressCancellableRunnable() {
                @Override
                public void run() {
                    ArchiveDataManager.this.read_archive_data(path_to_root, path_to_default_proj_folder, time_check_force, this, progressUpdateListener);
                }
            });
        } else {
            read_archive_data(path_to_root, path_to_default_proj_folder, time_check_force, null, progressUpdateListener);
            if (onFinishCallbcak != null)
                onFinishCallbcak.onFinish(false);
        }
    }
    /**
     * Uses the default projects root and the default project folder, with time_check_force false.
     */
    public void read_archive_data(Activity context, boolean async_load, OnFinishCancellableAction onFinishCallbcak, final OnProgressArchiveReading progressUpdateListener){
        read_archive_data(context, async_load, false, Paths.getPathToProjectsFolder(), Paths.getPathToDefaultProjectFolder(), onFinishCallbcak, progressUpdateListener);
    }

    /**
     * Synchronous read of the default locations with no progress or cancellation; it returns null
     * when the root has no directories.
     */
    public StorageData read_archive_data(){
        return read_archive_data(Paths.getPathToProjectsFolder(), Paths.getPathToDefaultProjectFolder());
    }

    public StorageData read_archive_data(final String path_to_root, final String path_to_default_folder){
        return read_archive_data(path_to_root, path_to_default_folder, false, null, null);
    }

    /**
     * Collects codes from every project of every folder, mapping the Recent entry to the default
     * project folder as the reader does. It returns an empty list, never null, when nothing is
     * found.
     */
    public static List<Long> read_project_codes(){
        String path_to_root = Paths.getPathToProjectsFolder(), path_to_default_folder = Paths.getPathToDefaultProjectFolder();
        File[] folders = StorageUtils.getAllDirectories(path_to_root);
        List<Long> result = new ArrayList<>();
        if(folders!=null && folders.length>0){
            for(int i = 0; i<folders.length; i++){
                String folder_name = folders[i].getName();
                final String path_to_folder_it = path_to_root+folders[i].getName()+"/";

                if(folder_name.contentEquals("Recent")){
                    List<Long> new_codes = read_special_codes(path_to_default_folder);
                    result.addAll(new_codes);
                }else{
                    List<Long> new_codes = read_special_codes(path_to_folder_it);
                    result.addAll(new_codes);
                }
            }
        }

        return result;
    }
    /**
     * Walks the root's directories once. The Recent entry fills the project list through
     * read_items, and each other directory becomes a FolderModel after a possible rename. Returns
     * null when the root is missing or has no directories. Otherwise it returns a StorageData
     * whose project list is empty without a Recent entry.
     */
    public StorageData read_archive_data(final String path_to_root, final String path_to_default_folder, boolean time_check_force, final ProgressCancellableRunnable progressCancellableRunnable, final OnProgressArchiveReading progressUpdateListener){
        File[] folders = StorageUtils.getAllDirectories(path_to_root);
        if(folders!=null && folders.length>0){
            if (progressCancellableRunnable != null) progressCancellableRunnable.publishProgress(0);
            List<DataModel> succes_projects = new ArrayList<>();
            List<FolderModel> succes_folders = new ArrayList<>();
            for(int i = 0; i<folders.length; i++){
                // After cancellation the remaining iterations are skipped one by one, so the
                // partial lists gathered so far are still returned.
                if (progressCancellableRunnable != null && !progressCancellableRunnable.run_flag) continue;

                String folder_name = folders[i].getName();

                if(folder_name.contentEquals("Recent")){
                    // The list is replaced by whatever read_items returns, including null when the
                    // default folder has no project directories.
                    succes_projects = read_items(path_to_default_folder, progressUpdateListener, progressCancellableRunnable);
                }else {
                    String new_name = checkFolderName(folders[i], folder_prefix);
                    // checkFolderName returns a name only after a successful rename; otherwise the
                    // current name is still valid and is used.
                    FolderModel folderModel = read_folder_item(path_to_root+(new_name!=null ? new_name : folders[i].getName())+"/", progressCancellableRunnable);

                    if(folderModel!=null) succes_folders.add(folderModel);
                    // Reports the index of the folder just added, e.g. 0 for the first one.
                    if (progressUpdateListener != null)
                        progressUpdateListener.onProgressUpdateFolders(succes_folders.size() == 0 ? 0 : succes_folders.size() - 1, folderModel);
                }
            }

            return new StorageData(succes_projects, succes_folders);
        }else {
            return null;
        }
    }

    /**
     * Asks CreationDateRestorer for the current-style name of folder_it. When that name differs,
     * the directory is renamed in place and the new name is returned. It returns null both when no
     * change is needed and when the rename fails, so null means keep using the existing name.
     */
    public static String checkFolderName(File folder_it, String prefix){
        final String base_name = folder_it.getName();
        final String base_path = folder_it.getParentFile().getAbsolutePath()+"/";
        String new_name = CreationDateRestorer.check_deprecation_projid(prefix, base_name);

        if (!base_name.contentEquals(new_name)) {
            String new_path = base_path + new_name+"/";
            if (!folder_it.renameTo(new File(new_path))) {
                AppSettings.AlrenoLog("TEST","rename failed");
                return null;
            }
            return new_name;
        }
        return null;
    }
    private FolderModel read_folder_item(final String path_to_item_folder, final ProgressCancellableRunnable progressCancellableRunnable){
        final FolderModel folderModel = new FolderModel(path_to_item_folder, progressCancellableRunnable);

        return folderModel;
    }


    /**
     * Keeps only codes that are nonzero multiples of 73: 146 is kept, while 0 and 100 are dropped.
     * Directories whose info reads as null are skipped.
     */
    private static List<Long> read_special_codes(String path_to_folder){
        File[] folders = StorageUtils.getAllDirectories(path_to_folder);
        List<Long> result = new ArrayList<>();
        if(folders!=null && folders.length>0){
            for(int i = 0; i<folders.length; i++) {
                final String path_to_folder_it = path_to_folder+folders[i].getName()+"/";

                AdditionalDocumentInfo info = DataModel.readInfoFromFileRet(path_to_folder_it);
                if (info != null && info.internal_code % 73 == 0 && info.internal_code != 0) {
                    result.add(info.internal_code);
                }
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when the folder is missing or has no subdirectories. For
     * each project the order matters: the layout upgrade runs under the old name, then the folder
     * may be renamed, and only the final path is passed to manageProjectPath.
     */
    private List<DataModel> read_items(String path_to_folder, final OnProgressArchiveReading progressUpdateListener, final ProgressCancellableRunnable progressCallback){
        List<DataModel> success_projects = null;
        File[] folders = StorageUtils.getAllDirectories(path_to_folder);
        AppSettings.AlrenoLog("TEST","default projects count = "+(folders != null ? folders.length : 0));
        if(folders!=null && folders.length>0){
            success_projects = new ArrayList<>();
            for(int i = 0; i<folders.length; i++) {
                String folder_name = folders[i].getName();
                String path_to_folder_it = path_to_folder+folders[i].getName()+"/";

                // Projects with no subfolder containing proj_folder_prefix are in the old layout
                // and are restructured in place; a failed upgrade is only logged.
                if(!not_needs_to_upgrade(path_to_folder_it, folder_name)){
                    boolean upgrade_state = FlatDataModel.upgradeOldFoldersStructure(path_to_folder_it, folder_name);
                    AppSettings.AlrenoLog("UPGRADE", "upgrade state : "+upgrade_state+" for "+path_to_folder_it);
                }
                //check old folder name
                final String proj_folder_previous = "Doc ";
                String new_name = checkFolderName(folders[i],  proj_folder_previous);
                // After a rename the old path no longer exists, so the path is rebuilt from the
                // new name.
                if (new_name != null) path_to_folder_it = path_to_folder+new_name+"/";

                manageProjectPath(path_to_folder_it, success_projects, i, progressUpdateListener, progressCallback);
            }
        }
        return success_projects;
    }

    /**
     * Resolves one project that may sit at its old or its new path. A complete project at the new
     * path is added directly. Otherwise the old path is tried, and a complete project there is
     * copied to the new path when nothing exists at it. The copy is then re-read and added, and
     * the old folder is left in place. Incomplete or unreadable projects are deleted only when
     * AppSettings.delete_incomplete_projects is set.
     */
    private static void manageProjectPath(String oldPathToFolder, List<DataModel> out, int loopIterIndex, final OnProgressArchiveReading progressUpdateListener, final ProgressCancellableRunnable progressCallback){
        String newPathToFolder = Paths.convertOldPathToNewPath(oldPathToFolder);

        // Try to read project from new path, then old:
        DataModel projectsDataModel = read_project_item(newPathToFolder, DataModel.TYPE.FLAT);
        if(projectsDataModel!=null){
            if(projectsDataModel.isComplete()){
                Log.d(TAG, "Success reading from new path: " + newPathToFolder);
                out.add(projectsDataModel);
                if (progressUpdateListener != null)
                    progressUpdateListener.onProgressUpdateProjects(out.size() == 0 ? 0 : out.size() - 1, projectsDataModel);
            }else{
                if(AppSettings.delete_incomplete_projects)
                    StorageUtils.deleteRecursive(newPathToFolder);
            }
        }else{
            // Delete, if it's incomplete project:
            if(AppSettings.delete_incomplete_projects)
                StorageUtils.deleteRecursive(newPathToFolder);


            // read_project_item returned null above, so the new path is missing or is not a
            // directory; the old path is tried instead.
            projectsDataModel = read_project_item(oldPathToFolder, DataModel.TYPE.FLAT);
            if(projectsDataModel!=null){
                if(projectsDataModel.isComplete()){
                    File newPathFile = new File(newPathToFolder);

                    // If this project WAS NOT found in new path, then COPY there:
                    if(!newPathFile.exists()){
                        Log.d(TAG, "Copy starting:\nold path: "+oldPathToFolder+",\nnew path: "+newPathToFolder);
                        if(StorageUtils.copy(new File(oldPathToFolder), newPathToFolder)){
                            Log.d(TAG, "Copy success! Path: "+newPathToFolder);
                            // The model is read again from the copy so that its path and sync
                            // status refer to the new location.
                            projectsDataModel = read_project_item(newPathToFolder, DataModel.TYPE.FLAT);
                            if(projectsDataModel!=null && projectsDataModel.isComplete()) {
                                out.add(projectsDataModel);
                                if (progressUpdateListener != null)
                                    progressUpdateListener.onProgressUpdateProjects(out.size() == 0 ? 0 : out.size() - 1, projectsDataModel);
                            }
                        }else{
                            Log.e(TAG, "Copy failure! Path: "+newPathToFolder);
                        }
                    }
                }else {
                    if(AppSettings.delete_incomplete_projects)
                        StorageUtils.deleteRecursive(oldPathToFolder);
                }
            }else {
                // Delete, if it's incomplete project:
                if(AppSettings.delete_incomplete_projects)
                    StorageUtils.deleteRecursive(oldPathToFolder);
            }
        }

        // Runs for every project, whether added or not, and reports the raw loop index rather than
        // a percentage, matching a task sized by project count.
        if (progressCallback != null) progressCallback.onProgressUpdate(loopIterIndex);
    }


    /**
     * True when any direct subdirectory name contains proj_folder_prefix, meaning the project
     * already has the new layout. False when there is none or the folder cannot be listed.
     */
    public static boolean not_needs_to_upgrade(String path_to_folder, String folder_name){
        File[] content = StorageUtils.getAllDirectories(path_to_folder);
        if(content!=null) {
            for (File subfolder : content) {
                if (subfolder.getName().contains(proj_folder_prefix))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the path does not exist or is not a directory. Otherwise it builds the
     * model for the given type without checking completeness; callers do that with isComplete. The
     * sync status comes from the first entry of SyncDataFileManager's current list whose path is a
     * prefix of the model's folder path, and is NOT_SYNCED when none matches.
     */
    public static DataModel read_project_item(String path_to_folder, DataModel.TYPE type){
        File file = new File(path_to_folder);
        if(!file.exists()) return null;

        if(!file.isDirectory()) return null;

        final DataModel dataModel;
        switch (type){
            case FLAT: dataModel = new FlatDataModel(path_to_folder); break;
            case ROOM: dataModel = new RoomDataModel(path_to_folder); break;
            default: dataModel = null; break;
        }

        SyncDataModel syncDataModel = SyncDataFileManager.INSTANCE.getSyncDataList().stream()
                .filter(it -> dataModel.getPathToFolder().startsWith(it.getPath()))
                .findFirst()
                .orElse(null);
        dataModel.setSyncStatus(syncDataModel == null ? SyncStatus.NOT_SYNCED : syncDataModel.getSyncStatus());

        return dataModel;
    }

    /**
     * Delegates to FolderModel.create for a folder named foldername under path_to_root.
     */
    public FolderModel create_new_folder(String path_to_root, String foldername){
        FolderModel result = FolderModel.create(path_to_root, foldername);
        return result;
    }
}
