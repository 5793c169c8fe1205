/*
 * Loads one saved project, a room or a flat, from its folder: name.txt gives the name,
 * additional_info.txt the lock info, and the Photo/ and ThreeD/ subfolders the image lists. The
 * loading constructor sets is_completed only when every check passes, and callers read it through
 * isComplete(). The copy constructor deep-copies through init, rebuilding each child as a
 * RoomDataModel or FlatDataModel by its type. For flats, read_data fills children from the "Doc "
 * subfolders. The static merge joins several flats into a new folder, shifting each plan to the
 * right of the ones before, while the transform_photoposes methods rewrite the pose file stored
 * next to each photo.
 */
package com.alreno.arplan.archive.models;

import android.app.Activity;
import android.graphics.Matrix;

import com.google.ar.core.Pose;
import com.google.ar.core.PoseJson;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.archive.helpers.CreationDateRestorer;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.math.Vector2f;
import com.alreno.math.Vector3f;
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TxtUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProjectModel {

    public enum TYPE { ROOM, FLAT }

    public final static String default_photoname = "photo";
    public final static String default_photoposename = "photo_pose";

    public String name;
    // the project info was edited, so a synced project gets an update sync
    public boolean isChanged;
    protected boolean is_completed;
    protected boolean deleted;
    private float translation = 0;
    protected String folder_name;
    protected String path_to_folder;
    protected Date creationDate;
    protected Date modificationDate;
    /**
     * Picks the branch taken in the loading constructor, read_data, init and getBoundingBox;
     * getBoundingBox and read_data cast this object or its children on the strength of it.
     */
    protected TYPE type;
    protected boolean is_locked;
    protected AdditionalDocumentInfo add_info;
    protected SyncStatus syncStatus;

    /**
     * Filled by read_data (flats) or by init (copies); the loading constructor never adds to it.
     */
    protected List<ProjectModel> children = new ArrayList<>();

    protected List<File> photofiles = new ArrayList<>();
    protected List<File> threed_view_files = new ArrayList<>();

    public static final String name_filename = "name.txt";
    public static final String creation_date_filename = "creation_date.txt";

    public boolean runAnimation = false;

    /**
     * Deep copy: init appends to this object's own fresh lists and copies add_info and each child,
     * so editing the copy leaves the source's lists and children untouched.
     */
    public ProjectModel(ProjectModel data_model){
        init(
                data_model.children,
                data_model.name,
                data_model.folder_name,
                data_model.path_to_folder,
                data_model.creationDate,
                data_model.modificationDate,
                data_model.is_completed,
                data_model.deleted,
                data_model.type,
                data_model.is_locked,
                data_model.add_info,
                data_model.photofiles,
                data_model.threed_view_files,
                data_model.syncStatus
        );
    }

    /**
     * path_to_folder must end with a separator, because file names such as name.txt are appended
     * to it directly.
     */
    public ProjectModel(String path_to_folder, TYPE type) {
        this.type = type;
        syncStatus = SyncStatus.NOT_SYNCED;

        File root_folder = new File(path_to_folder);
        boolean is_exists = root_folder.exists();

        // A missing folder leaves name and path_to_folder null as well as the project incomplete.
        if (!is_exists) {
            is_completed = false;
            return;
        }

        folder_name = root_folder.getName();
        this.path_to_folder = path_to_folder;
        name = TxtUtils.readStringFromFile(path_to_folder + name_filename, false);
        // An empty name.txt marks the folder as unfinished; delete_folder can run here because
        // path_to_folder was set just above.
        if(name.length()<1){
            is_completed = false;
            if (AppSettings.delete_incomplete_projects)
                delete_folder();
            return;
        }
        // Must run before the restore below, which is passed modificationDate and would otherwise
        // get null.
        update_modification_date();
        setDeleted(false);

        creationDate = CreationDateRestorer.restore(folder_name, path_to_folder, creation_date_filename, modificationDate, "Doc ");

        // A flat needs at least one subfolder, and a null listing counts as none; its rooms are
        // not read here but in read_data.
        if(type != TYPE.ROOM){
            File[] children_files = StorageUtils.getAllDirectories(path_to_folder);
            if (children_files == null) {
                is_completed = false;
                return;
            }
            if (children_files.length == 0) {
                is_completed = false;
                return;
            }
        }
        // Must come before update_locked_status, which reads add_info.internal_code.
        readInfoFromFile();
        update_locked_status();

        // Only .jpg files are listed; a null listing leaves the list empty rather than failing.
        File[] photos = StorageUtils.getAllFiles(StorageUtils.makeFolder(getPath_to_photodir()), ".jpg");
        if (photos != null) {
            Collections.addAll(photofiles, photos);
        }

        File[] threed_views = StorageUtils.getAllFiles(StorageUtils.makeFolder(getPath_to_threed_views()), ".jpg");
        if (threed_views != null) {
            Collections.addAll(threed_view_files, threed_views);
        }

        is_completed = true;
    }

    public void init(
            List<ProjectModel> children,
            String name,
            String folder_name,
            String path_to_folder,
            Date creationDate,
            Date modificationDate,
            boolean is_completed,
            boolean deleted,
            TYPE type,
            boolean is_locked,
            AdditionalDocumentInfo add_info,
            List<File> photofiles,
            List<File> threed_view_files,
            SyncStatus sStatus
    ){
        this.name = name;
        this.folder_name = folder_name;
        this.path_to_folder = path_to_folder;
        this.creationDate = creationDate;
        this.modificationDate = modificationDate;

        this.is_completed = is_completed;
        this.deleted = deleted;

        this.type = type;
        this.is_locked = is_locked;

        // add_info is copied rather than shared, so lock changes on the copy do not reach the
        // source.
        this.add_info = new AdditionalDocumentInfo(add_info);

        this.photofiles.addAll(photofiles);
        this.threed_view_files.addAll(threed_view_files);

        this.syncStatus = sStatus;

        this.children = new ArrayList<>();
        for(ProjectModel child : children){
            // Each child is rebuilt through its own type's copy constructor, so a child whose type
            // disagrees with its class throws ClassCastException.
            switch (child.type){
                case ROOM -> this.children.add(new RoomDataModel((RoomDataModel) child));
                case FLAT -> this.children.add(new FlatDataModel((FlatDataModel) child));
            }
        }

    }

    /**
     * Every model in the list must be a FlatDataModel. It returns the new folder's path, which is
     * used with folder names appended directly, so it must end with a separator.
     */
    public static String merge(Activity context, String name, String path_to_root, List<ProjectModel> data_models_to_merge){
        final String directory_name_piece = "Doc ";
        String merged_folder_path = FlatDataModel.createBillet(context, path_to_root, name, false);

        List<DoorConnection> door_connections_to_merge = new ArrayList<>();

        int i_plan = 0;
        float[] general_floor_bounding_box_schematic = null;
        // The running box is the bounding box as min x, min y, max x, max y. Example: running box
        // [0,0,5,4] and next flat [1,2,3,6] give offset (5-1+0.2, 0-2) = (4.2,-2), so the running
        // max x becomes 3+4.2 = 7.2 and max y max(4, 6-2) = 4.
        for(ProjectModel dataModel : data_models_to_merge){
            FlatDataModel flat = (FlatDataModel) dataModel;
            door_connections_to_merge.addAll(flat.getConnectionsGraph().getConnections());

            // The first flat keeps its position and only seeds the running box.
            if(i_plan==0)
                general_floor_bounding_box_schematic = flat.getBoundingBox();
            else{
                Vector2f offset = calculate_offset_for_new_plan(general_floor_bounding_box_schematic, flat.getBoundingBox(), new Vector2f(0.2f, 0));
                Matrix m = new Matrix();
                m.setTranslate(offset.x, offset.y);
                general_floor_bounding_box_schematic[2] = flat.getBoundingBox()[2] + offset.x;
                general_floor_bounding_box_schematic[3] = Math.max(general_floor_bounding_box_schematic[3], flat.getBoundingBox()[3] + offset.y);

                // The source flat's own vector data is shifted and saved, and this happens before
                // its room folders are copied below.
                flat.transform_native_vectordata_and_save(m);
            }

            String root_folder = flat.getPathToFolder();
            // getting all room folders
            File[] room_folders = new File(root_folder).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });

            if (room_folders != null) {
                for (File folder : room_folders) {
                    // Rooms keep their folder names in the merged flat, so two flats with a
                    // same-named room copy onto one target path.
                    if (folder.getName().contains(directory_name_piece)) {
                        // copy each room folder into the merged flat
                        StorageUtils.copy(folder, merged_folder_path + folder.getName() + "/");
                    }
                }
            }

            i_plan++;
        }
        // The door connections of all flats are stored together once, after every room has been
        // copied.
        FlatDataModel.storeConnectionsGraph(merged_folder_path, new FlatConnections(door_connections_to_merge));

        return merged_folder_path;
    }

    public void saveNameFile(){ TxtUtils.writeStringToFile(getPathToFolder() + name_filename, name); }

    protected void read_data(){

        // Rooms have no children, so only flats read subfolders.
        if(type == TYPE.ROOM) return;

        // getting all children folders
        File[] children_folders = StorageUtils.getAllDirectories(path_to_folder);
        if (children_folders == null) {
            is_completed = false;
            return;
        }
        if (children_folders.length == 0) {
            is_completed = false;
            return;
        }

        for (File folder : children_folders) {
            if (folder.getName().contains("Doc ")) {
                String room_path = path_to_folder + folder.getName() + "/";
                // When checkFolderName returns a name, the room is read from that name instead of
                // the listed one.
                String res_name = ArchiveDataManager.checkFolderName(folder, "Doc ");
                if (res_name != null)
                    room_path = path_to_folder + res_name + "/";

                switch (type) {
                    case FLAT -> {
                        RoomDataModel roomDataModel = (RoomDataModel) ArchiveDataManager.read_project_item(room_path, TYPE.ROOM);
                        if(roomDataModel != null) {
                            // Only complete rooms become children; incomplete or unreadable ones
                            // are deleted when AppSettings.delete_incomplete_projects is set.
                            if(roomDataModel.isComplete()) this.children.add(roomDataModel);
                            else if (AppSettings.delete_incomplete_projects)
                                roomDataModel.delete_folder();
                        } else if (AppSettings.delete_incomplete_projects)
                            StorageUtils.deleteRecursive(room_path);
                    }
                }
            }
        }

        // A flat with no readable room ends up incomplete even if it has subfolders.
        if(children.size() == 0)
            is_completed = false;

    }

    /**
     * Puts the new plan's min x at the reference plan's max x and lines up both min y values, then
     * adds delta.
     */
    private static Vector2f calculate_offset_for_new_plan(float[] s_plan_bounding_box, float[] new_plan_bounding_box, Vector2f delta){
        return new Vector2f(s_plan_bounding_box[2] - new_plan_bounding_box[0] + delta.x, s_plan_bounding_box[1] - new_plan_bounding_box[1] + delta.y);
    }

    /**
     * Example: this box [0,0,5,4] and a new box [1,2,3,6] give (4,-2); half the new width is 1, so
     * x becomes 5. When x is exactly 0, signum is 0 and nothing is added.
     */
    public Vector2f calculate_offset_for_new_plan(float[] new_plan_bounding_box_schematic){
        float[] s_plan_bounding_box = getBoundingBox();
        Vector2f res = new Vector2f(s_plan_bounding_box[2] - new_plan_bounding_box_schematic[0], s_plan_bounding_box[1] - new_plan_bounding_box_schematic[1]);
        float prev_plan_thickness = 0.5f * (new_plan_bounding_box_schematic[2] - new_plan_bounding_box_schematic[0]);
        res.x += prev_plan_thickness * Math.signum(res.x);
        return res;
    }

    /**
     * Each pose file shares the photo's path with .jpg replaced by .txt, so every ".jpg" in the
     * path is swapped.
     */
    public static void transform_photoposes(Pose converted_transformer, List<String> photo_filepaths){
        // One try wraps the whole loop, so an exception on one file skips all files after it.
        try {
            for(String photo_fp : photo_filepaths){
                String photopose_fp = photo_fp.replace(".jpg", ".txt");
                File photopose = new File(photopose_fp);
                if (!photopose.exists()) continue;
                PoseJson json_pose = JsonUtils.readDataFromFile(photopose_fp, PoseJson.class);
                // The stored pose is composed with the given transform, and the result overwrites
                // the same file.
                Pose converted_orig_pose = json_pose.getPose().compose(converted_transformer);
                String new_json_pose = JsonUtils.classToGsonString(new PoseJson(converted_orig_pose), PoseJson.class);
                TxtUtils.writeStringToFile(photopose_fp, new_json_pose);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The matrix acts on the horizontal x-z plane: axes are mapped as vectors (no translation) and
     * the position as a point, while every y component is kept.
     */
    public static void transform_photoposes(Matrix align_matrix, List<String> photo_filepaths){
        try {
            for(String photo_fp : photo_filepaths){
                String photopose_fp = photo_fp.replace(".jpg", ".txt");
                File photopose = new File(photopose_fp);
                if(!photopose.exists()) continue;
                PoseJson json_pose = JsonUtils.readDataFromFile(photopose_fp, PoseJson.class);
                Pose init_pose = json_pose.getPose();

                Vector2f xx = new Vector2f(init_pose.getXAxis()[0], init_pose.getXAxis()[2]);
                Vector2f yy = new Vector2f(init_pose.getYAxis()[0], init_pose.getYAxis()[2]);
                Vector2f zz = new Vector2f(init_pose.getZAxis()[0], init_pose.getZAxis()[2]);
                Vector2f tt = new Vector2f(init_pose.getTranslation()[0], init_pose.getTranslation()[2]);

                xx.transformVector(align_matrix);
                yy.transformVector(align_matrix);
                zz.transformVector(align_matrix);
                tt.transformPoint(align_matrix);

                Vector3f new_z = new Vector3f(zz.x, init_pose.getZAxis()[1], zz.y);
                Vector3f new_y = new Vector3f(yy.x, init_pose.getYAxis()[1], yy.y);
                Vector3f new_x = new Vector3f(xx.x, init_pose.getXAxis()[1], xx.y);
                Vector3f trans = new Vector3f(tt.x, init_pose.getTranslation()[1], tt.y);

                // The rotation is rebuilt from the mapped forward (z) and up (y) axes, and only
                // the rotation and the mapped position are written back.
                Quaternion new_rot = Quaternion.lookRotation(new Vector3(new_z.x, new_z.y, new_z.z), new Vector3(new_y.x, new_y.y, new_y.z));

                String new_json_pose = JsonUtils.classToGsonString(new PoseJson(new float[]{trans.x, trans.y, trans.z}, new float[]{new_rot.x, new_rot.y, new_rot.z, new_rot.w}), PoseJson.class);
                TxtUtils.writeStringToFile(photopose_fp, new_json_pose);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public float[] getBoundingBox() {
        // A flat's box covers the first contour of each child room, and every child must be a
        // RoomDataModel.
        if(type == TYPE.FLAT){
            List<Contour2D> top_contours = new ArrayList<>();
            for(ProjectModel data_model : children){
                RoomDataModel f = (RoomDataModel) data_model;
                top_contours.add(f.getPlanData().contours.get(0));
            }
            return PlanData.calculate_general_floor_bounding_box(top_contours);
        }
        else if(type == TYPE.ROOM){
            // A room recomputes its plan's box before reading it, so the result reflects the
            // current plan.
            RoomDataModel roomData = (RoomDataModel) this;
            roomData.getPlanData().calculate_general_floor_bounding_box();
            return roomData.getPlanData().generalBoundingBox;
        }
        return null;
    }

    public void setLockedStateWithSavingToFile(boolean is_locked){
        this.is_locked = is_locked;
        // Locking stores 0, and unlocking stores a newly generated code; both are written to
        // additional_info.txt at once.
        add_info.internal_code = is_locked ? 0 : AdditionalDocumentInfo.generate_special_internal_code();
        writeInfoToFile();
    }

    /**
     * Changes only the in-memory flag; nothing is written to disk.
     */
    public void setLockedState(boolean is_locked){
        this.is_locked = is_locked;
    }

    public static void writeInfoToFile(String path_to_folder, AdditionalDocumentInfo add_info){ JsonUtils.saveDataToFile(path_to_folder + "additional_info.txt", add_info); }

    public static AdditionalDocumentInfo readInfoFromFileRet(String path_to_folder){ return JsonUtils.readDataFromFile(path_to_folder + "additional_info.txt", AdditionalDocumentInfo.class); }

    /**
     * A read error or a missing file gives a default info object, which is written back so later
     * reads find it.
     */
    public void readInfoFromFile(){
        try {
            add_info = JsonUtils.readDataFromFile(path_to_folder + "additional_info.txt", AdditionalDocumentInfo.class);
        }catch (Exception e){
            e.printStackTrace();
            add_info = null;
        }
        if(add_info == null){
            add_info = AdditionalDocumentInfo.generate_default();
            writeInfoToFile();
        }
    }

    public boolean is_locked() { return  is_locked; }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void change_special_code(long special_code){
        add_info.internal_code = special_code;
        writeInfoToFile();
    }

    public void writeInfoToFile(){ JsonUtils.saveDataToFile(path_to_folder + "additional_info.txt", add_info); }

    /**
     * Pro mode never locks. Otherwise a project is locked when its code is 0 or not a multiple of
     * 73: 146 unlocks, while 0 or 100 lock.
     */
    public void update_locked_status(){ is_locked = !(AppSettings.is_pro) && (add_info.internal_code==0 || (add_info.internal_code % 73L)!=0); }

    /**
     * A null date sets modificationDate to null before the thrown exception is caught and printed.
     */
    public void update_modification_date(Date _date) {
        try {
            this.modificationDate = _date;
            File folder = new File(path_to_folder);
            folder.setLastModified(_date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update_modification_date(){
        try {
            this.modificationDate = new Date(StorageUtils.getLatestModifiedDate(new File(path_to_folder)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An unchanged name skips the write to name.txt.
     */
    public void changeProjectName(String new_name){
        if(name.contentEquals(new_name))
            return;
        setName(new_name);
        TxtUtils.writeStringToFile(path_to_folder + name_filename, new_name);
    }

    public AdditionalDocumentInfo getAdd_info() {
        return add_info;
    }

    public void setAdd_info(AdditionalDocumentInfo add_info) {
        this.add_info = add_info;
    }

    public String getFolder_name() {
        return folder_name;
    }

    /**
     * The files are removed first and only then is the model marked deleted.
     */
    public void delete_folder(){
        StorageUtils.deleteRecursive(new File(path_to_folder));
        setDeleted(true);
    }

    public String getPathToFolder() {
        return path_to_folder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isComplete(){ return is_completed; }
    public String getName() {
        return name;
    }
    public Date getModificationDate() {
        return modificationDate;
    }
    public Date getCreationDate() {
        return creationDate;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setTranslation(float translation) {
        this.translation = translation;
    }

    /**
     * Both image folders sit directly under path_to_folder, which must end with a separator.
     */
    public String getPath_to_photodir(){return path_to_folder+"Photo/";}
    public String getPath_to_threed_views(){return path_to_folder+"ThreeD/";}

    public List<File> getPhotos(){return photofiles;}
    public void addPhotoFile(File file){photofiles.add(file);}
    public void addThreedFile(File file){threed_view_files.add(file);}
    public List<File> get3Dviews() { return threed_view_files; }
    public List<ProjectModel> getChildren() {
        return children;
    }
}
