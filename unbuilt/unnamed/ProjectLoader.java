/*
 * Loads a project folder from disk into a ProjectFolder model, repairing and rewriting its saved
 * files along the way. Type 2 builds a FlatProject whose subfolders named with "Doc " are renamed
 * and loaded recursively as type 1 Event documents, then loads, prunes and rewrites its
 * connections graph. Any other type builds an Event from saveddata.txt, fills in missing units,
 * closes its outer contour and deletes derived images. Both paths then pass the same deleted and
 * name checks and take a sync status from SyncService.cachedItems.
 */
package unnamed;

import android.util.Log;

import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ProjectLoader {
    public static final String TAG = "||||" + ProjectLoader.class.getSimpleName() + " :";
    public static final SimpleDateFormat DATE_FORMAT_FULL = new SimpleDateFormat("E, dd MMM yyyy HH:mm");
    public static final SimpleDateFormat TIMESTAMP_FORMAT_UNDERSCORE = new SimpleDateFormat("dd.MM.yyyy HH_mm");
    public static final SimpleDateFormat TIMESTAMP_FORMAT_COLON = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    public static final SimpleDateFormat TIMESTAMP_FORMAT_DASH = new SimpleDateFormat("dd.MM.yyyy HH-mm");
    public static final SimpleDateFormat TIMESTAMP_FORMAT_SECONDS = new SimpleDateFormat("dd.MM.yyyy HH mm ss");

    /**
     * Renames file to NameUtils.prefixed(prefix, name) in its parent folder and returns the new
     * name; null means either prefixed left the name unchanged, so nothing was renamed, or
     * renameTo failed, and callers then keep the old path.
     */
    public static String renameFileWithPrefix(File file, String prefix){
        String old_name = file.getName();
        String par_path = file.getParentFile().getAbsolutePath() + "/";
        String new_name = NameUtils.prefixed(prefix, old_name);

        if(!old_name.contentEquals(new_name)) {
            if(file.renameTo(new File(StringConcat.concat(par_path, new_name, "/"))))
                return new_name;
            else
                return null;
        }
        else
            return null;
    }

    /**
     * Returns null at once for a null, missing or non-directory path. File names are appended
     * straight onto path_to_project, so it must end with a separator.
     */
    public static ProjectFolder loadProjectItem(int type,String path_to_project){
        if (path_to_project == null) {
            Log.e(TAG,"readProjectItem :: pathToProject == null !!!");
            return null;
        }
        File directory = new File(path_to_project);
        if (!directory.exists()){
            Log.e(TAG,"readProjectItem :: !directory.exists()");
            return null;
        }
        if (!directory.isDirectory()){
            Log.e(TAG,"readProjectItem :: !directory.isDirectory()");
            return null;
        }
        ProjectFolder project_model;
        if(type == 2) {
            FlatProject flat_project = new FlatProject(path_to_project,2);
            project_model = flat_project;
            if (project_model.valid) {

                // Kind 1 skips the subfolder scan; any other kind needs at least one subfolder
                // and, after the loop, at least one valid document, or it is marked invalid.
                if(project_model.kind != 1) {
                    File[] children = FileUtils.listDirectories(project_model.path);
                    if (children == null) {
                        project_model.valid = false;
                    } else if (children.length == 0) {
                        project_model.valid = false;
                    } else {
                        for (File child : children) {
                            // Only folders whose name contains "Doc " are treated as documents;
                            // after the rename attempt new_path points at the renamed folder, or
                            // at the old one if nothing was renamed.
                            if (child.getName().contains("Doc ")) {
                                String new_prefix = "Doc ";
                                String new_path = project_model.path + child.getName() + "/";
                                String new_name = renameFileWithPrefix(child, new_prefix);
                                if (new_name != null) new_path = PathStrings.build(new StringBuilder(), project_model.path, new_name, "/");

                                // Documents are loaded only for kind 2, each by a recursive type 1
                                // call, and only valid ones are kept.
                                if (project_model.kind == 2) {
                                    ProjectFolder doc_model = (Event) loadProjectItem(1, new_path);
                                    if (doc_model != null && doc_model.valid)
                                        project_model.children.add(doc_model);
                                }
                            }
                        }
                        if(project_model.children.size()==0) project_model.valid = false;
                    }
                }

                // getClass() throws NullPointerException for any flat whose savedData is null, so
                // such a project stops loading here instead of being returned.
                if(project_model.valid){
                    // every flat must have its saved data loaded
                    for (Object item : flat_project.getFlats()) {
                        ((Event) item).savedData.getClass();
                    }
                }
                // The connections graph is handled whenever the project was valid on construction,
                // even if the checks above have since marked it invalid. A missing or unreadable
                // file leaves connections null, and a new empty graph is then written to disk at
                // once.
                String path_to_connections_set = path_to_project.concat("connections_graph.txt");
                FlatConnections connections_set;
                try {
                    connections_set = (FlatConnections) ObjectUtils.readJson(FlatConnections.class, path_to_connections_set);
                    flat_project.connections = connections_set;
                } catch (Exception e) {
                    e.printStackTrace();
                    flat_project.connections = null;
                    connections_set = null;
                }
                if(connections_set == null){
                    FlatConnections new_connections_set = new FlatConnections();
                    flat_project.connections = new_connections_set;
                    FileWriter2.writeText(path_to_connections_set, ObjectUtils.json().toJson(new_connections_set.getClass(), new_connections_set));
                }
                List<DoorConnection> connections = flat_project.connections.getConnections();
                for (int i = 0; i < connections.size(); i++) { // drop connections whose documents are missing
                    DoorConnection c = connections.get(i);
                    // Old-format ids are converted before the lookup. After a removal, --i makes
                    // the loop revisit the same index, which now holds the next connection, so
                    // removing B from [A, B, C] at index 1 still checks C.
                    if(!c.check_ids_format()) c.update_ids_format();
                    if(flat_project.findByDocName(c.getThisId())==null ||
                       flat_project.findByDocName(c.getTargetId())==null){ connections.remove(i); --i;}
                }
                // The pruned graph is written back on every load, to project_model.path rather
                // than path_to_project.
                path_to_connections_set = StringConcat.build(new StringBuilder(), project_model.path, "connections_graph.txt");
                FlatConnections saved_connections = flat_project.connections;
                FileWriter2.writeText(path_to_connections_set, ObjectUtils.json().toJson(saved_connections.getClass(), saved_connections));
            }
        }
        else {
            Event mtm_project = new Event(path_to_project,1);
            project_model = mtm_project;
            if(project_model.valid){
                SavedData data;
                // An unreadable saveddata.txt, or one without a contour item, marks the document
                // invalid; the exception is only printed.
                try {
                    data = (SavedData)ObjectUtils.readJson(SavedData.class, path_to_project.concat("saveddata.txt"));
                    mtm_project.savedData = data;
                } catch (Exception e) {
                    e.printStackTrace();
                    mtm_project.savedData = null;
                    data = null;
                }
                if (data == null){
                    project_model.valid = false;
                }
                else if(data.getContourItem()==null) project_model.valid = false;
                else {
                    // Units are checked on the first contour only; if unset, every contour gets
                    // MeasureObject.measUnits and the file is rewritten, with a write error
                    // printed and ignored.
                    if(data.getContourItem().contours.get(0).units == null){ // fill in missing units
                        for (MeasuredContour corner : data.getContourItem().contours)
                            corner.units = MeasureObject.measUnits;
                        try{
                            FileWriter2.writeText( project_model.path+"saveddata.txt", ObjectUtils.json().toJson(SavedData.class, mtm_project.savedData));
                        }catch (Exception e){ e.printStackTrace(); }
                    }

                    ContourItem contour_item = mtm_project.savedData.getContourItem();
                    Vector2 c1 = contour_item.getOuterContour().contour.get(0);
                    Vector2 c2 = contour_item.getOuterContour().contour.get(contour_item.getOuterContour().contour.size()-1);
                    // An outer contour whose ends lie more than 0.01 apart is closed: the first
                    // point is appended again, the closing length goes in at lengths.size()-2
                    // (index 3 with five lengths), the item is recalculated and saveddata.txt is
                    // rewritten.
                    if(c1.distance(c2)>0.01F){
                        // close the contour when the first point differs from the last
                        contour_item.getOuterContour().contour.add(new Vector2(c1)); // add first point as the last one
                        contour_item.getOuterContour().lengths.add(contour_item.getOuterContour().lengths.size()-2,Float.valueOf(c1.distanceTo(c2.x,c2.y))); // add length for it
                        contour_item.recalculate();
                        FileWriter2.writeText( StringConcat.build(new StringBuilder(), project_model.path, "saveddata.txt"), ObjectUtils.json().toJson(SavedData.class, mtm_project.savedData));
                    }

                    mtm_project.savedData.getContourItem().refresh();
                    String img_filename = StringConcat.build(new StringBuilder(), project_model.path, "plan_img.jpg");
                    String pnu_filename = StringConcat.build(new StringBuilder(), project_model.path, "walls_evolvent_img.jpg");
                    String thumb_filename = path_to_project.concat("th.jpg");
                    // Existing plan, wall-evolvent and thumbnail images are deleted on every load,
                    // and the document is then marked valid.
                    File checker = new File(img_filename);
                    if(checker.exists()) checker.delete();
                    checker = new File(pnu_filename);
                    if(checker.exists()) checker.delete();
                    checker = new File(thumb_filename);
                    if(checker.exists()) checker.delete();
                    project_model.valid = true;
                }
            }
        }
        // An invalid project is rejected only for an empty name or a deleted flag, so a named,
        // non-deleted invalid project is still returned with valid false; a valid one is rejected
        // only when deleted.
        if(!project_model.valid){
            if(project_model.name.length()==0) {
                Log.e(TAG,"readProjectItem :: project not completed :: project_model.getName().length() == 0");
                return null;
            }
            if(project_model.deleted) {
                Log.e(TAG,"readProjectItem :: project not completed :: project_model.isDeleted()");
                return null;
            }
        }
        else {
            if(project_model.deleted) {
                Log.e(TAG,"readProjectItem :: project_model.isDeleted()");
                return null;
            }
        }

        {
            // set sync status
            boolean sync_enabled = SyncService.enabled;
            Collection projects;
            try {
                ExecutorService executor = BackgroundExecutors.EXECUTOR;
                // Copies the shared cachedItems before streaming over it; if the copy throws, the
                // live collection is searched directly.
                projects = new ArrayList<>(SyncService.cachedItems);
            } catch (Exception e) {
                projects = SyncService.cachedItems;
            }
            SyncItem sync_item = (SyncItem) projects.stream().filter(new SyncItemMatcher(project_model, (byte) 0)).findFirst().orElse(null);
            // With no matching item the status is NOT_SYNCED; otherwise it is the first match's
            // status.
            project_model.syncStatus = sync_item==null?SyncStatus2.NOT_SYNCED: sync_item.status();
        }
        return project_model;
    }
}
