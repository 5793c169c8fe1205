/*
 * Represents one archive folder on disk and the project items stored in its subdirectories. Each
 * constructor calls read_data. That method first finds or copies the folder's name and
 * creation-date files at the location given by Paths.convertOldPathToNewPath, then reads the name
 * and the modification and creation dates. It then loads each item subdirectory, upgrading old
 * structures and moving items from old paths to new ones, and combines the items' sync states into
 * one folder status. path_to_this keeps the given path while reading and switches to the new path
 * only at the end, so item paths built during loading start from the original location.
 */
package com.alreno.arplan.archive_custom.models;

import android.util.Log;

import com.alreno.arplan.archive_custom.ArchiveDataManager;
import com.alreno.arplan.archive_custom.helpers.CreationDateRestorer;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.settings.Paths;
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
     * Both files sit directly inside the folder; create writes them, and read_data reads the name
     * back from the first one.
     */
    public static final String folder_name_filename = "name.txt", creation_date_filename = "creation_date.txt";
    /**
     * Folder path ending with a separator, because file and subfolder names are appended to it
     * directly.
     */
    private String path_to_this;
    private String name;
    private Date creationDate;
    private Date modificationDate;
    /**
     * Holds only the items that loaded complete; stays null when the folder didn't exist at load
     * time.
     */
    private List<DataModel> items;
    private boolean is_empty;
    private boolean deleted;
    public boolean runAnimation = false;
    private SyncStatus syncStatus;
    /**
     * Converted path, set when the name and date files are found there or copied there; read_data
     * copies it into path_to_this as its last step.
     */
    private String path_to_this_new;


    public FolderModel(String path) {
        this.path_to_this = path;
        setDeleted(false);
        read_data();
    }

    public FolderModel(String path, ProgressCancellableRunnable task) {
        this.path_to_this = path;
        setDeleted(false);
        read_data(task);
    }
    /**
     * Creates a new directory using the "Folder " prefix and writes the default name and the
     * current date, formatted with ArchiveDataManager.dateCreationFormat. It then builds the
     * model, which reads both files back.
     */
    public static FolderModel create(String path_to_folders_root, String default_folder_name) {
        File new_folder_dir = StorageUtils.create_new_folder(path_to_folders_root, "Folder ");
        String path_to_folder = new_folder_dir.getAbsolutePath() +"/";

        TxtUtils.writeStringToFile(path_to_folder+folder_name_filename, default_folder_name);
        String date_string = ArchiveDataManager.dateCreationFormat.format(new Date());
        TxtUtils.writeStringToFile(path_to_folder+creation_date_filename, date_string);

        return new FolderModel(path_to_folder);
    }

    /**
     * Uses the latest modification time that StorageUtils finds under the folder; on failure the
     * previous value stays, and on the first load that value is null.
     */
    public void update_modification_date(){
        try {
            modificationDate = new Date(StorageUtils.getLatestModifiedDate(new File(path_to_this)));
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Sets the field first and then stamps the directory; a null date leaves the field null and
     * the directory untouched, because the exception is caught.
     */
    public void update_modification_date(Date modif_date){
        try {
            modificationDate = modif_date;
            new File(path_to_this).setLastModified(modif_date.getTime());
        } catch (Exception e) {e.printStackTrace();}
    }

    private void read_data(){
        read_data(null);
    }
    /**
     * A missing directory leaves the name, dates, items and sync status unset. The modification
     * date is computed before the creation date because CreationDateRestorer receives it, along
     * with the folder name and the "Folder " prefix.
     */
    private void read_data(ProgressCancellableRunnable task){
        File folderModelFile = new File(path_to_this);
        if(!folderModelFile.exists())
            return;

        manageAdditionalFilesPath();

        final String folder_name_from_path = folderModelFile.getName();

        final String path_to_name_file = path_to_this + folder_name_filename;
        name = TxtUtils.readStringFromFile(path_to_name_file, false);

        update_modification_date();
        creationDate = CreationDateRestorer.restore(folder_name_from_path, path_to_this, creation_date_filename, modificationDate, "Folder ");

        items = read_items(task);
        // No items gives UNKNOWN, and any PROCESSING item takes priority over everything else.
        // Otherwise all SYNCED gives SYNCED and any other mix gives NOT_SYNCED: SYNCED plus
        // PROCESSING yields PROCESSING, while SYNCED plus NOT_SYNCED yields NOT_SYNCED.
        is_empty = items.size() == 0;
        if(is_empty){
            setLoadingStatus(SyncStatus.UNKNOWN);
        } else {
            final List<SyncStatus> syncStatuses = items.stream().map(DataModel::getSyncStatus).collect(Collectors.toList());

            boolean hasProcessing = syncStatuses.stream().anyMatch(syncStatus -> syncStatus == SyncStatus.PROCESSING);
            boolean allSynced = syncStatuses.stream().allMatch(syncStatus -> syncStatus == SyncStatus.SYNCED);

            if (hasProcessing) {
                setLoadingStatus(SyncStatus.PROCESSING);
            } else if (allSynced) {
                setLoadingStatus(SyncStatus.SYNCED);
            } else
                setLoadingStatus(SyncStatus.NOT_SYNCED);
        }

        //Update actual path to this folder because of it can be changed by the manageAdditionalFilesPath method:
        if (path_to_this_new != null)
            path_to_this = path_to_this_new;
    }
    /**
     * Forgets the loaded items without touching the disk; delete_folder calls it after each item
     * has removed its own folder.
     */
    private void delete_data(){
        if(items != null)
            items.clear();
        is_empty = true;
    }

    /**
     * Walks the subdirectories in the order StorageUtils returns them and passes the loop index on
     * as the progress value; items that fail to load or are incomplete are left out of the result.
     */
    private List<DataModel> read_items(ProgressCancellableRunnable task){
        List<DataModel> result_list = new ArrayList<>();

        //folder reading:
        File[] folders = StorageUtils.getAllDirectories(path_to_this);
        //item initialisation:
        if (folders != null && folders.length > 0)
            for (int i = 0; i < folders.length; i++) {
                File folder = folders[i];
                final String folder_name = folder.getName();
                String path_to_item_folder = path_to_this+folder_name+"/";
                // Folders not yet in the current structure are upgraded in place by FlatDataModel,
                // and the outcome is only logged.
                boolean migrated = ArchiveDataManager.not_needs_to_upgrade(path_to_item_folder, folder_name);
                if(!migrated)
                    AppSettings.AlrenoLog("UPGRADE", "upgrade state : "+ FlatDataModel.upgradeOldFoldersStructure(path_to_item_folder, folder_name) +" for "+path_to_item_folder);

                // Corrects the item folder name prefix if needed:
                final String prefix_corrected_folder_name = ArchiveDataManager.checkFolderName(folder, "Doc ");
                if(prefix_corrected_folder_name != null)
                    path_to_item_folder = path_to_this+prefix_corrected_folder_name+"/";

                manageFolderPath(path_to_item_folder, result_list, i, task);
            }

        return result_list;
    }

    /**
     * The converted path is tried first: a complete item found there is kept, and an incomplete
     * one is deleted when delete_incomplete_projects is set. Otherwise the old path is read, and a
     * complete old item is copied to the new path and re-read from there; it is kept only if that
     * re-read is complete. The progress callback gets the index for every item, whatever the
     * outcome.
     */
    private void manageFolderPath(String path_to_item_folder,
                                  List<DataModel> result_list, int i, ProgressCancellableRunnable task) {
        String path_to_item_folder_new = Paths.convertOldPathToNewPath(path_to_item_folder);
        DataModel dataModel = ArchiveDataManager.read_project_item(path_to_item_folder_new, DataModel.TYPE.FLAT);
        if(dataModel != null){ // success reading from new path
            if(dataModel.isComplete()) {
                Log.d("ArchiveDataManager", "Success reading from new path: " + path_to_item_folder_new);
                result_list.add(dataModel);
            } else if(AppSettings.delete_incomplete_projects)
                dataModel.delete_folder();
        } else { // reading from new path failed
            // firstly clear storage at the new path
            if(AppSettings.delete_incomplete_projects)
                StorageUtils.deleteRecursive(path_to_item_folder_new);

            // then try to read from old path instead
            dataModel = ArchiveDataManager.read_project_item(path_to_item_folder, DataModel.TYPE.FLAT);
            if(dataModel != null){
                if(dataModel.isComplete()){
                    // copy from old path to new one
                    if(!new File(path_to_item_folder_new).exists()) {
                        Log.d("ArchiveDataManager", "Copy starting:\nold path: " + path_to_item_folder + ",\n" +
                                "new path: " + path_to_item_folder_new);
                        boolean copied = StorageUtils.copy(new File(path_to_item_folder), path_to_item_folder_new);
                        if (copied) {
                            Log.d("ArchiveDataManager", "Copy success! Path: " + path_to_item_folder_new);

                            // read data from new path instead of old one
                            DataModel newDataModel = ArchiveDataManager.read_project_item(path_to_item_folder_new, DataModel.TYPE.FLAT);
                            if (newDataModel != null && newDataModel.isComplete())
                                result_list.add(newDataModel);
                        } else
                            Log.e("ArchiveDataManager", "Copy failure! Path: " + path_to_item_folder_new);
                    }
                }else if(AppSettings.delete_incomplete_projects)
                    dataModel.delete_folder();
            }else if(AppSettings.delete_incomplete_projects)
                StorageUtils.deleteRecursive(path_to_item_folder);
        }
        if(task!=null) task.onProgressUpdate(i);
    }

    /**
     * The new location is taken over directly when it already holds both the name file and the
     * creation-date file. In every other case, including a missing or unlistable directory, the
     * loose files from the old folder are copied across.
     */
    private void manageAdditionalFilesPath(){
        final String newFolderPath = Paths.convertOldPathToNewPath(path_to_this);

        // try to access additional files from new path directory:
        File newFolderDir = new File(newFolderPath);
        if (newFolderDir.exists()) {
            File[] additionalFiles = newFolderDir.listFiles(File::isFile);
            if (additionalFiles != null) {
                List<String> filenames = Arrays.stream(additionalFiles).map(File::getName).collect(Collectors.toList());
                // if additional files are in new directory - grab it for future access:
                if (filenames.contains(FolderModel.folder_name_filename) && filenames.contains(FolderModel.creation_date_filename))
                    path_to_this_new = newFolderPath;
                else // copy additional files from old path to new location
                    tryToCopyAdditionalFiles(newFolderPath);
            } else // copy additional files from old path to new location
                tryToCopyAdditionalFiles(newFolderPath);
        } else { // try to copy additional files from old path to new location
            tryToCopyAdditionalFiles(newFolderPath);
        }
    }

    /**
     * Copies each regular file directly under the old folder, leaving subfolders out; a single
     * successful copy is enough to adopt the new folder path, even if the other copies fail.
     */
    private void tryToCopyAdditionalFiles(String newFolderPath) {
        File oldFolderDir = new File(path_to_this);
        File[] additionalFiles = oldFolderDir.listFiles(File::isFile);
        if (additionalFiles != null)
            Arrays.stream(additionalFiles).forEach(addFile -> {
                String newAddFilePath = Paths.convertOldPathToNewPath(addFile.getPath());
                Log.d("ArchiveDataManager", "Copy starting:\nold path: " + addFile.getPath() + ",\n" +
                        "new path: " + newAddFilePath);
                if (StorageUtils.copy(addFile, newAddFilePath)) {
                    // grab new folder path for future access:
                    path_to_this_new = newFolderPath;

                    Log.d("ArchiveDataManager", "Copy success! Path: " + newAddFilePath);
                } else
                    Log.e("ArchiveDataManager", "Copy failure! Path: " + newAddFilePath);
            });
    }

    public String getName() { return name; }

    public Date getCreationDate() {
        return creationDate;
    }

    public boolean isIs_empty() {
        return is_empty;
    }

    public List<DataModel> getItems() {
        return items;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public void setLoadingStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Returns the position of the first item equal to current_room; 0 is returned both for the
     * first item and when nothing matches.
     */
    public int getProjID(RoomDataModel current_room) {
        int id = 0;
        for(DataModel item : items){
            if(current_room.equals(item))
                return id;
            id++;
        }
        return 0;
    }

    /**
     * Each item deletes its own folder first; then the list is cleared and the whole directory is
     * removed recursively before the model is flagged deleted.
     */
    public void delete_folder() {
        for(DataModel item : items)
            item.delete_folder();
        delete_data();
        StorageUtils.deleteRecursive(path_to_this);
        setDeleted(true);
    }

    /**
     * An unchanged name skips the write; otherwise memory is updated before name.txt is rewritten.
     */
    public void changeName(final String new_name) {
        if(name.contentEquals(new_name)) return;
        setFodlerName(new_name);
        TxtUtils.writeStringToFile(path_to_this + folder_name_filename, new_name);
    }

    public void setFodlerName(String name) {
        this.name = name;
    }

    /**
     * Appends to the in-memory list only; no file is written here.
     */
    public void add(RoomDataModel new_room) {
        items.add(new_room);
    }

    public String getCornerPath() { return path_to_this; }

    public Date getModificationDate() {
        return modificationDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Both paths are built from path_to_this, so after read_data they point at the new location
     * whenever one was adopted.
     */
    public String getNameFilePath() { return path_to_this + FolderModel.folder_name_filename; }

    public String getCreationDateFilePath() { return path_to_this + FolderModel.creation_date_filename; }
}
