/*
 * Does suspend work in one of two ways, chosen by resumeState. State 0 turns sync items, projects
 * and a map of project statuses into display entries: folders get project counts and a derived
 * sync status, projects get their stored status. State 1 passes a syncer, a project list and three
 * option values to ProjectSyncer.combine. b captures its arguments on a new instance and runs
 * invokeSuspend on it right away.
 */
package unnamed;

import com.alreno.arplan.data.model.SyncStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SyncStatusSuspendLambda extends jz8 implements ql3 {
    /**
     * These three fields hold b's first three arguments; what they contain depends on resumeState.
     */
    public Object firstList;
    public Object secondList;
    public Object statusMap;
    public final byte resumeState;
    public SyncStatusSuspendLambda(int arity, ko1 completion, byte state) {
        super(arity, completion);
        resumeState = state;
    }

    @Override
    public final Object b(Object obj, Object obj2, Object obj3, Object obj4) {
        byte state = this.resumeState;
        nr9 unit = nr9.a;

        switch (state) {
            case 0:
                List syncItems = (List) obj;
                List projects = (List) obj2;
                Map statusMap = (Map) obj3;
                ko1 continuation = (ko1) obj4;

                // A new instance carries the arguments, so the receiver's own fields are never
                // written.
                SyncStatusSuspendLambda result = new SyncStatusSuspendLambda(4, continuation, (byte) 0);

                result.firstList = syncItems;
                result.secondList = projects;
                result.statusMap = (Map) statusMap;

                return result.invokeSuspend(unit);
        }

        ProjectSyncer projectSyncer = (ProjectSyncer) obj;
        ProjectList projectList = (ProjectList) obj2;
        SyncOptions options = (SyncOptions) obj3;
        ko1 continuation = (ko1) obj4;

        SyncStatusSuspendLambda s = new SyncStatusSuspendLambda(4, continuation, (byte) 1);

        s.firstList = projectSyncer;
        s.secondList = projectList;
        s.statusMap = options;

        return s.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.resumeState) {
            case 0:
                Iterable syncItems = (List) this.firstList;
                Iterable projects = (List) this.secondList;
                Map projectStatuses = (Map) this.statusMap;
                z4c.O(obj);

                // Groups sync items by parentId in first-seen order; items with the same parent
                // share one list.
                LinkedHashMap folderGroup = new LinkedHashMap<>();
                for (Object item : syncItems) {
                    String str = ((SyncItem) item).parentId;
                    Object group = folderGroup.get(str);
                    if (group == null) {
                        group = new ArrayList<>();
                        folderGroup.put(str, group);
                    }
                    ((List) group).add(item);
                }

                // Groups projects by folderId in the same way.
                LinkedHashMap projectGroup = new LinkedHashMap<>();
                for (Object projectObj : projects) {
                    String parentFolderId = ((ProjectData) projectObj).folderId;

                    Object containerFiles = projectGroup.get(parentFolderId);
                    if (containerFiles == null) {
                        containerFiles = new ArrayList<>();
                        projectGroup.put(parentFolderId, containerFiles);
                    }
                    ((List) containerFiles).add(projectObj);
                }

                // Built the same way as folderGroup; this copy is passed only to hasUnsyncedItems.
                LinkedHashMap statusFolderGroup = new LinkedHashMap<>();
                for (Object item : syncItems) {
                    String parentFolderId = ((SyncItem) item).parentId;

                    Object containerFiles = statusFolderGroup.get(parentFolderId);
                    if (containerFiles == null) {
                        containerFiles = new ArrayList<>();
                        statusFolderGroup.put(parentFolderId, containerFiles);
                    }

                    ((List) containerFiles).add(item);
                }

                // Built the same way as projectGroup, and also passed only to hasUnsyncedItems.
                LinkedHashMap statusProjectGroup = new LinkedHashMap<>();
                for (Object projectObj : projects) {
                    String parentFolderId = ((ProjectData) projectObj).folderId;

                    Object containerFiles = statusProjectGroup.get(parentFolderId);
                    if (containerFiles == null) {
                        containerFiles = new ArrayList<>();
                        statusProjectGroup.put(parentFolderId, containerFiles);
                    }

                    ((List) containerFiles).add(projectObj);
                }

                // One map is shared by every hasUnsyncedItems call in the loop below, so each call
                // can see what earlier calls stored in it.
                LinkedHashMap folderStateMap = new LinkedHashMap<>();

                int capacity4 = va5.L(e71.H0(syncItems, 10));
                // The map's starting capacity is never below 16.
                int capacity5 = capacity4 < 16 ? 16 : capacity4;

                LinkedHashMap folderStatuses = new LinkedHashMap<>(capacity5);

                for (Object folderData : syncItems) {
                    SyncItem syncItem = (SyncItem) folderData;

                    boolean isNotAllSynced = UiHelpers.hasUnsyncedItems(syncItem.id, statusFolderGroup, statusProjectGroup, projectStatuses, folderStateMap);

                    // A folder is NOT_SYNCED if hasUnsyncedItems reports anything unsynced;
                    // otherwise it is SYNCED.
                    SyncStatus syncStatus = isNotAllSynced ? SyncStatus.NOT_SYNCED : SyncStatus.SYNCED;
                    folderStatuses.put(syncItem.id, syncStatus);
                }

                // Shared across all countDescendants calls in the same way folderStateMap is
                // shared.
                LinkedHashMap countMap = new LinkedHashMap<>();
                ArrayList folderItems = new ArrayList<>(e71.H0(syncItems, 10));

                for (Object folderData : syncItems) {
                    SyncItem folder = (SyncItem) folderData;
                    String folderId = folder.id;

                    int descendantProjectCount = UiHelpers.countDescendants(folder.id, folderGroup, projectGroup, countMap);

                    SyncStatus syncStatus3 = SyncStatus.NOT_SYNCED;
                    Object storedStatus = (SyncStatus) folderStatuses.get(folder.id);
                    if (storedStatus != null) {
                        syncStatus3 = (SyncStatus) storedStatus;
                    }

                    // Each folder entry carries its id, name, descendant project count, status and
                    // creation time.
                    folderItems.add(new SyncEntry(folderId, folder.name, descendantProjectCount, syncStatus3, folder.createdAt));
                }

                ArrayList convertProjectData = new ArrayList<>(e71.H0(projects, 10));

                for (Object projectObj : projects) {
                    ProjectData project = (ProjectData) projectObj;

                    // A project with no entry in projectStatuses counts as NOT_SYNCED. Example: an
                    // empty map marks every project NOT_SYNCED.
                    SyncStatus syncStatus4 = SyncStatus.NOT_SYNCED;
                    Object storedStatus = projectStatuses.get(project.id);
                    if (storedStatus != null) {
                        syncStatus4 = (SyncStatus) storedStatus;
                    }

                    Object projectItem = UiHelpers.toProjectItem(project, syncStatus4);

                    convertProjectData.add(projectItem);
                }

                // The converted projects and the folder entries are combined by d71.n1, and that
                // combined value is the result.
                return d71.n1(convertProjectData, folderItems);

            default:
                ProjectSyncer projectSyncer = (ProjectSyncer) this.firstList;
                ProjectList projectList = (ProjectList) this.secondList;
                SyncOptions options = (SyncOptions) this.statusMap;

                z4c.O(obj);
                byte b3 = 11;

                // Unpacks the first, second and third values of options into separate arguments.
                return ProjectSyncer.combine(projectSyncer, projectList, options.first, options.second, options.third, b3);
        }
    }
}
