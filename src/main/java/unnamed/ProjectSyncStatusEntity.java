/*
 * Immutable record of one project's sync status; equality and hash cover both the project id and
 * the status.
 */
package unnamed;

import com.alreno.arplan.data.model.SyncStatus;

public final class ProjectSyncStatusEntity {
    public final String projectId;
    public final SyncStatus status;

    public ProjectSyncStatusEntity(String projectId, SyncStatus status) {
        // Both arguments are null-checked through getClass, so a null id or a null status throws
        // NullPointerException at construction.
        projectId.getClass();
        status.getClass();
        this.projectId = projectId;
        this.status = status;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectSyncStatusEntity)) {
            return false;
        }
        ProjectSyncStatusEntity projectSyncStatusEntity = (ProjectSyncStatusEntity) obj;
        // The status is compared with ==, by reference, while the id uses Objects.equals.
        return java.util.Objects.equals(this.projectId, projectSyncStatusEntity.projectId) && this.status == projectSyncStatusEntity.status;
    }

    public final int hashCode() {
        return this.status.hashCode() + (this.projectId.hashCode() * 31);
    }

    public final String toString() {
        return "SyncStatusEntity(projectId=" + this.projectId + ", status=" + this.status + ")";
    }
}
