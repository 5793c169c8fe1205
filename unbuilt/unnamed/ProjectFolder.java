/*
 * Models a project folder on disk together with its metadata, its photo and 3D file lists and its
 * child folders. The constructor that takes a path loads state from the directory, marks the
 * folder invalid and stops early when a check fails, and writes a default additional_info.txt when
 * none can be read. The copy constructor goes through assignFrom, which copies the scalar fields,
 * appends the file lists and rebuilds the children by kind. The kind field controls both the
 * subdirectory check on load and how each child is copied.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class ProjectFolder {

    /**
     * The list initializers run before any constructor body, so assignFrom's addAll calls always
     * have lists to append to.
     */
    public ArrayList children = new ArrayList();

    public ArrayList photoFiles = new ArrayList();

    public ArrayList threeDFiles = new ArrayList();
    public java.lang.String folderName;
    public java.lang.String path;
    public java.util.Date createdDate;
    public java.util.Date modifiedDate;

    public AdditionalInfo additionalInfo;

    public boolean dirty;
    public boolean flagged;
    public int kind;
    public java.lang.String name;
    public SyncStatus2 syncStatus;

    public boolean valid;

    /**
     * A blank folder with empty strings, a single Date shared by the created and modified dates,
     * and valid set to true.
     */
    public ProjectFolder(int i) {
        this.kind = i;
        this.syncStatus = SyncStatus2.NOT_SYNCED;

        this.children = new ArrayList();
        this.photoFiles = new ArrayList();
        this.threeDFiles = new ArrayList();
        this.name = "";
        this.folderName = "";
        this.path = "";
        java.util.Date date = new java.util.Date();
        this.createdDate = date;
        this.modifiedDate = date;
        this.valid = true;
        this.dirty = false;
        this.flagged = false;
        this.additionalInfo = null;
    }

    /**
     * path must end with a separator, because file names are appended to it directly; for example,
     * "/docs/A/" becomes "/docs/A/name.txt". When this constructor returns early, valid is false
     * and name, folderName and path may still be null.
     */
    public ProjectFolder(java.lang.String path, int kind) {
        this.kind = kind;
        this.syncStatus = SyncStatus2.NOT_SYNCED;
        File folder = new File(path);
        if (!folder.exists()) {
            this.valid = false;
            return;
        }
        this.folderName = folder.getName();
        this.path = path;
        // A missing name (an empty string from readText) marks the folder invalid before any other
        // metadata is read.
        if ((this.name = FileWriter2.readText(path + "name.txt", false)).length() < 1) {
            this.valid = false;
            return;
        }
        try {
            // This takes the most recent modification time found under the folder; if it fails,
            // the stack trace is printed and modifiedDate stays null.
            this.modifiedDate = new Date(FileUtils.lastModifiedRecursive(new File(this.path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dirty = false;
        // The creation date is derived from the folder name and path, with modifiedDate and the
        // "Doc " prefix as further inputs.
        this.createdDate = DocumentDates.resolveCreatedDate(this.folderName, path, this.modifiedDate, "Doc ");
        // Folders of kind 1 skip this check; every other kind needs at least one subdirectory, and
        // both a failed listing (null) and an empty one mark the folder invalid.
        if (kind != 1) {
            File[] subfolders = FileUtils.listDirectories(path);
            if (subfolders == null) {
                this.valid = false;
                return;
            }
            if (subfolders.length == 0) {
                this.valid = false;
                return;
            }
        }
        File[] threeDList = null;
        AdditionalInfo info;
        try {
            java.lang.String folderPath = this.path;
            // Any failure to read or parse the stored info counts as absent and leads to the
            // defaults below.
            info = (AdditionalInfo) EqualityUtilsKt.readObject(AdditionalInfo.class, folderPath + "additional_info.txt");
            this.additionalInfo = info;
        } catch (Exception e) {
            e.printStackTrace();
            this.additionalInfo = null;
            info = null;
        }
        if (info == null) {
            // No stored info yet: create defaults and persist them
            AdditionalInfo defaultInfo = new AdditionalInfo(0);
            defaultInfo.isAccurateGeoMode = true;
            defaultInfo.notesText = null;
            defaultInfo.geoCoords = null;
            defaultInfo.address = null;
            defaultInfo.city = null;
            defaultInfo.state = null;
            defaultInfo.postalCode = null;
            defaultInfo.country = null;
            defaultInfo.internalCode = 0L;
            this.additionalInfo = defaultInfo;
            java.lang.String infoPath = PathStrings.concat(new StringBuilder(), this.path, "additional_info.txt");
            AdditionalInfo saved = this.additionalInfo;
            // The defaults are serialized with Gson using their runtime class, so the next load of
            // this folder can read them back.
            FileWriter2.writeText(infoPath, EqualityUtilsKt.getGson().toJson(saved.getClass(), saved));
        }
        AdditionalInfo current = this.additionalInfo;
        // flagged is true when internalCode is 0 or is not a multiple of 73; for example, 0 and
        // 100 give true, while 146 gives false.
        this.flagged = current.internalCode == 0L || current.internalCode % 73L != 0L;
        java.lang.String photoPath = PathStrings.concat(new StringBuilder(), this.path, "Photo/");
        ExecutorService executor = FileUtils.executor;
        File photoFolder = new File(photoPath);
        // The folder is created when missing and its existence is checked again, so if creation
        // fails, photoList stays null and no photos are added.
        if (!photoFolder.exists()) {
            photoFolder.mkdirs();
        }
        File[] photoList;
        if (!photoFolder.exists()) {
            photoList = null;
        } else {
            photoList = photoFolder.listFiles(new FileFilters((byte) 2));
        }
        if (photoList != null) {
            Collections.addAll(this.photoFiles, photoList);
        }
        java.lang.String threeDPath = PathStrings.concat(new StringBuilder(), this.path, "ThreeD/");
        File threeDFolder = new File(threeDPath);
        // The ThreeD folder follows the same create, re-check and list steps as Photo.
        if (!threeDFolder.exists()) {
            threeDFolder.mkdirs();
        }
        if (threeDFolder.exists()) {
            threeDList = threeDFolder.listFiles(new FileFilters((byte) 2));
        }
        if (threeDList != null) {
            Collections.addAll(this.threeDFiles, threeDList);
        }
        // This point is reached only when every earlier check has passed.
        this.valid = true;
    }

    /**
     * Overwrites the scalar fields, copies additionalInfo through AdditionalInfo's copy
     * constructor, and appends the photo and 3D lists instead of replacing them. It also replaces
     * children with a new list of per-kind copies.
     */
    public final void assignFrom(List children, String name, String folderName, String path, Date createdDate, Date modifiedDate, boolean valid, boolean dirty, int kind, boolean flagged, AdditionalInfo additionalInfo, List photoFiles, List threeDFiles, SyncStatus2 syncStatus) {
        this.name = name;
        this.folderName = folderName;
        this.path = path;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.valid = valid;
        this.dirty = dirty;
        this.kind = kind;
        this.flagged = flagged;
        this.additionalInfo = new AdditionalInfo(additionalInfo);
        this.photoFiles.addAll(photoFiles);
        this.threeDFiles.addAll(threeDFiles);
        this.syncStatus = syncStatus;
        this.children = new ArrayList();
        // Children of kind 1 are copied as Event and children of kind 2 as FlatProject, and a
        // child whose type does not match its kind fails the cast. Children of any other kind are
        // dropped from the copy.
        for (ProjectFolder child : (List<ProjectFolder>) children) {
            int childKind = child.kind;
            if (childKind == 1) {
                this.children.add(new Event((Event) child));
            } else if (childKind == 2) {
                this.children.add(new FlatProject((FlatProject) child));
            }
        }
    }

    /**
     * The field initializers have already supplied empty lists, so the copy receives exactly the
     * source's photo and 3D entries.
     */
    public ProjectFolder(ProjectFolder projectFolder) {
        assignFrom(projectFolder.children, projectFolder.name, projectFolder.folderName, projectFolder.path, projectFolder.createdDate, projectFolder.modifiedDate, projectFolder.valid, projectFolder.dirty, projectFolder.kind, projectFolder.flagged, projectFolder.additionalInfo, projectFolder.photoFiles, projectFolder.threeDFiles, projectFolder.syncStatus);
    }
}
