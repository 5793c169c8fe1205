/*
 * Loads one archive folder from disk into memory: its display name from a text file, its
 * modification and creation dates, and the project models in its subdirectories. Each project is
 * tried first at the location Paths.convertOldPathToNewPath gives, and otherwise copied there from
 * the old location. The constructors run read_data, which moves the folder's metadata files first,
 * reads name, dates and projects from the given path, derives one sync status from the projects,
 * and only at the end switches path_to_this to the new location. Later calls rename the folder,
 * add projects or delete it.
 */
package com.alreno.arplan.archive.models;

import android.util.Log;

import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.archive.helpers.CreationDateRestorer;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.utils.ProgressCancellableRunnable;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TxtUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class FolderModel {
    /**
     * Both files sit directly inside the folder, and their paths are built by plain concatenation,
     * so path_to_this must end with a separator, as create ensures.
     */
    public static final String creation_date_filename = "creation_date.txt", folder_name_filename = "name.txt";

    private List<ProjectModel> items; //список проектов в папке
    private String name; // общее имя папки
    /**
     * path_to_this_new stays null until the folder's metadata files are known to exist at the
     * converted path; read_data then adopts it as path_to_this.
     */
    private String path_to_this_new, path_to_this; // путь до папки
    private Date modificationDate, creationDate;//текущая дата модификации папки
    private SyncStatus syncStatus;
    private boolean is_empty, deleted;

    public boolean runAnimation = false;
    private float translation = 0;

    public FolderModel(String path_to_this_folder, ProgressCancellableRunnable progress_callback) {
        this.path_to_this = path_to_this_folder;
        setDeleted(false);
        read_data(progress_callback);
    }
    public FolderModel(String path_to_this_folder) {
        this.path_to_this = path_to_this_folder;
        setDeleted(false);
        read_data();
    }

    public String getNameFilePath(){return path_to_this + folder_name_filename;}

    /**
     * Example: a folder with no projects and an empty name.txt counts as corrupted, as does any
     * folder after delete_folder.
     */
    public boolean isCorrupted(){return deleted || (is_empty && name.length()==0);}
    public boolean isDeleted(){return deleted;}
    public String getName(){return name;}
    public String getCornerPath(){return path_to_this;}
    public List<ProjectModel> getItems(){return items;}
    public SyncStatus getSyncStatus(){ return syncStatus; }
    public boolean isIs_empty() { return is_empty; }
    public Date getModificationDate(){ return modificationDate; }
    public Date getCreationDate(){ return creationDate; }
    /**
     * Linear search by equals; it returns 0 both when the first item matches and when none does.
     */
    public int getProjID(RoomDataModel room_data_model){
        int counter = 0;
        for (ProjectModel item_model : items) {
            if (room_data_model.equals(item_model))
                return counter;
            counter++;
        }
        return 0;
    }
    public String getCreationDateFilePath(){return path_to_this + creation_date_filename;}
    public float getTranslation() {
        return translation;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
    public void setFodlerName(String f_name){ name = f_name; }
    public void setLoadingStatus(SyncStatus newLoadingStatus){
        syncStatus = newLoadingStatus;
    }
    public void setTranslation(float translation) {
        this.translation = translation;
    }


    /**
     * Takes the latest modified time StorageUtils finds for the folder; on any exception the
     * previous value is kept and the stack trace printed.
     */
    public void update_modification_date(){
        try {
            modificationDate = new Date(StorageUtils.getLatestModifiedDate(new File(path_to_this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The field is set before the file is touched, so the in-memory date changes even if setting
     * the folder's timestamp throws.
     */
    public void update_modification_date(Date new_date) {
        try {
            this.modificationDate = new_date;
            (new File(path_to_this)).setLastModified(new_date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    //file io
    public static FolderModel create(String path_to_base, String folder_name){
        // The "Folder " prefix is handed to StorageUtils, which creates the directory; the
        // appended slash lets filenames be concatenated onto m_path.
        String m_path = StorageUtils.create_new_folder(path_to_base, "Folder ").getAbsolutePath() + "/";
        TxtUtils.writeStringToFile(m_path + folder_name_filename, folder_name);
        TxtUtils.writeStringToFile(m_path + creation_date_filename, ArchiveDataManager.dateCreationFormat.format(new Date()));

        // Rereads everything from disk so the returned model reflects what was just written, and
        // returns null if it reads back as corrupted.
        FolderModel folderModel = new FolderModel(m_path);
        return folderModel.isCorrupted() ? null : folderModel;
    }
    private void read_data(){
        read_data(null);
    }
    private void read_data(ProgressCancellableRunnable progress_callback){
        File file_obj = new File(path_to_this);
        // A missing folder leaves name and items null, so their getters return null for it.
        if (!file_obj.exists()) return;

        // Must run before any reading, so the metadata files are copied to the converted path
        // while path_to_this still points at the old location.
        manageAdditionalFilesPath();

        String folder_path_str = file_obj.getName();

        // Read from path_to_this, not the converted path, because the switch happens only at the
        // end of this method.
        name = TxtUtils.readStringFromFile(path_to_this + folder_name_filename, false);

        update_modification_date();
        // Runs after update_modification_date because the restorer is given modificationDate.
        creationDate = CreationDateRestorer.restore(folder_path_str, path_to_this, creation_date_filename, modificationDate, "Folder ");

        items = read_items(progress_callback);
        is_empty = items.size() == 0;

        if (is_empty)
            syncStatus = SyncStatus.UNKNOWN;
        else {
            // Any PROCESSING wins, then all SYNCED gives SYNCED, and anything else gives
            // NOT_SYNCED; e.g. {SYNCED, NOT_SYNCED} gives NOT_SYNCED and {SYNCED, PROCESSING}
            // gives PROCESSING.
            List<SyncStatus> states = items.stream().map(ProjectModel::getSyncStatus).collect(Collectors.toList());
            boolean is_any_processing = states.stream().anyMatch(s -> s == SyncStatus.PROCESSING),
                    is_all_synced = states.stream().allMatch(s -> s == SyncStatus.SYNCED);

            if (is_any_processing)
                syncStatus = SyncStatus.PROCESSING;
            else
            if (is_all_synced)
                syncStatus = SyncStatus.SYNCED;
            else
                syncStatus = SyncStatus.NOT_SYNCED;

        }

        // Switching last keeps every read above on the original path; later writes such as
        // changeName and delete_folder then go to the new location.
        if (path_to_this_new != null) path_to_this = path_to_this_new;
    }
    private List<ProjectModel> read_items(ProgressCancellableRunnable progress_runnable){
        List<ProjectModel> R = new ArrayList<>();
        File[] items_in_folder = StorageUtils.getAllDirectories(path_to_this);
        // A null or empty listing yields an empty list, which makes the folder count as empty.
        if(items_in_folder==null || items_in_folder.length<=0) return R;

        for (int item_id=0; item_id < items_in_folder.length; item_id++) {

            String item_name = items_in_folder[item_id].getName();
            String proj_path = this.path_to_this + item_name + "/";

            // upgrading the old folders structure if this project still needs it
            if(! ArchiveDataManager.not_needs_to_upgrade(proj_path, item_name) )
                AppSettings.AlrenoLog("UPGRADE", "upgrade state : " + FlatDataModel.upgradeOldFoldersStructure(proj_path, item_name)+" for "+proj_path);

            // A non-null result replaces the directory name used in proj_path.
            String checked_item_new_name = ArchiveDataManager.checkFolderName(items_in_folder[item_id], "Doc ");
            if(checked_item_new_name!=null) proj_path = this.path_to_this+checked_item_new_name+"/";

            // item_id is the loop index, so progress is reported once per directory whether or not
            // a project was added.
            manageFolderPath(proj_path, R, item_id, progress_runnable);
        }

        return R;
    }
    /**
     * Adds at most one complete project for the directory to R. The converted path is tried first.
     * If nothing readable is there, the old path is read, and a complete project is copied over
     * only when the converted path does not exist, then reread from the copy. Incomplete or
     * unreadable projects are deleted only when AppSettings.delete_incomplete_projects is set.
     */
    private void manageFolderPath(String current_path, List<ProjectModel> R, int item_id, ProgressCancellableRunnable progress_runnable){
        ProjectModel p_data = null;

        String new_path = Paths.convertOldPathToNewPath(current_path);

        ProjectModel new_p_data = ArchiveDataManager.read_project_item(new_path, ProjectModel.TYPE.FLAT);
        if (new_p_data != null) {
            if (new_p_data.isComplete()) {
                Log.d(ArchiveDataManager.TAG, "Success reading from new path: " + new_path);
                R.add(new_p_data);
            }
            else
                if (AppSettings.delete_incomplete_projects) new_p_data.delete_folder();

        } else
        {
            // Clearing the unreadable new folder lets the exists check below allow a fresh copy;
            // with the flag off, an existing new folder blocks the copy and the project is not
            // added.
            if (AppSettings.delete_incomplete_projects) StorageUtils.deleteRecursive(new_path);

            ProjectModel old_p_data = ArchiveDataManager.read_project_item(current_path, ProjectModel.TYPE.FLAT);

            if (old_p_data != null) {
                if (old_p_data.isComplete()) {
                    File new_project_file = new File(new_path);
                    if (!new_project_file.exists()){
                        Log.d(ArchiveDataManager.TAG, "Copy starting:\nold path: " + current_path + ",\nnew path: " + new_path);
                        if (StorageUtils.copy(new File(current_path), new_path)) {
                            Log.d(ArchiveDataManager.TAG, "Copy success! Path: " + new_path);
                            // The added model is read from new_path, not current_path.
                            p_data = ArchiveDataManager.read_project_item(new_path, ProjectModel.TYPE.FLAT);
                            if (p_data != null && p_data.isComplete())
                                R.add(p_data);
                        } else Log.e(ArchiveDataManager.TAG, "Copy failure! Path: " + new_path);
                    }
                }
                else
                if (AppSettings.delete_incomplete_projects) old_p_data.delete_folder();

            } else{
                if (AppSettings.delete_incomplete_projects) StorageUtils.deleteRecursive(current_path);

            }
        }
        // Runs after every branch, including skipped or deleted projects.
        if(progress_runnable!=null) progress_runnable.onProgressUpdate(item_id);

    }
    /**
     * Uses the converted path only if it already holds both name.txt and creation_date.txt;
     * otherwise copies the loose files over from the old folder.
     */
    private void manageAdditionalFilesPath(){
        String new_path = Paths.convertOldPathToNewPath(path_to_this);
        File new_folder_file = new File(new_path);
        if (new_folder_file.exists()) {
            File[] files = new_folder_file.listFiles(File::isFile);
            if (files != null) {
                List<String> names = Arrays.stream(files).map(File::getName).collect(Collectors.toList());
                if (names.contains(folder_name_filename) && names.contains(creation_date_filename))
                    path_to_this_new = new_path;
                else
                    tryToCopyAdditionalFiles(new_path);
            }else
                tryToCopyAdditionalFiles(new_path);
        }else
            tryToCopyAdditionalFiles(new_path);
    }
    /**
     * Copies each plain file (subfolders are skipped) from the old folder to its converted path;
     * one successful copy is enough to set path_to_this_new, even if others fail.
     */
    private void tryToCopyAdditionalFiles(String new_path){
        File folder_old = new File(path_to_this);
        File[] files_old = folder_old.listFiles(File::isFile);
        if (files_old != null) {
            Arrays.stream(files_old).forEach(file -> {
                String nP = Paths.convertOldPathToNewPath(file.getPath());
                Log.d(ArchiveDataManager.TAG, "Copy starting:\nold path: " + file.getPath() + ",\nnew path: " + nP);
                if (StorageUtils.copy(file, nP)){
                    path_to_this_new = new_path;
                    Log.d(ArchiveDataManager.TAG, "Copy success! Path: " + nP);
                }
                else Log.e(ArchiveDataManager.TAG, "Copy failure! Path: " + nP);
            });
        }
    }
    /**
     * Appends to the in-memory list only; nothing is written, and is_empty and syncStatus are not
     * recomputed.
     */
    public void add(RoomDataModel item){
        items.add(item);
    }
    /**
     * Skips the write when the name is unchanged; otherwise updates memory, then name.txt at the
     * current path.
     */
    public void changeName(String new_name){
        if(name.contentEquals(new_name)) return;
        setFodlerName(new_name);
        TxtUtils.writeStringToFile(path_to_this + folder_name_filename, new_name);
    }
    /**
     * Projects delete their own folders first, then the list is cleared and the whole folder tree
     * removed; afterwards isCorrupted returns true.
     */
    public void delete_folder(){
        for (ProjectModel item : items) item.delete_folder();
        delete_data();

        StorageUtils.deleteRecursive(path_to_this);
        setDeleted(true);
    }
    /**
     * The null check covers a model whose folder did not exist when it was read.
     */
    private void delete_data(){
        if (items != null) items.clear();
        is_empty = true;
    }
}
