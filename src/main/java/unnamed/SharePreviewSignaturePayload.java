/*
 * Holds six fields that describe a shared preview page: a project hash plus project id,
 * measurement unit name, page id, page type and page payload. The constructor rejects null for
 * every string field. equals, hashCode and toString all cover the same six fields, so two
 * instances with equal fields behave as the same key in hash-based collections.
 */
package unnamed;

public final class SharePreviewSignaturePayload {

    public final String projectId;
    public final String measurementUnitName;
    public final int projectHash;
    public final String pageId;
    public final String pageType;
    public final String pagePayload;
    public SharePreviewSignaturePayload(int projectHash, String projectId, String measurementUnitName, String pageId, String pageType, String pagePayload) {
        // Each getClass call dereferences its argument, so a null string throws
        // NullPointerException before any field is assigned; projectHash is an int and needs no
        // check.
        projectId.getClass();
        measurementUnitName.getClass();
        pageId.getClass();
        pageType.getClass();
        pagePayload.getClass();
        this.projectId = projectId;
        this.measurementUnitName = measurementUnitName;
        this.projectHash = projectHash;
        this.pageId = pageId;
        this.pageType = pageType;
        this.pagePayload = pagePayload;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SharePreviewSignaturePayload)) return false;
        SharePreviewSignaturePayload other = (SharePreviewSignaturePayload) obj;
        if (!java.util.Objects.equals(this.projectId, other.projectId)) return false;
        if (!java.util.Objects.equals(this.measurementUnitName, other.measurementUnitName)) return false;
        // projectHash is compared by value; the string fields go through Objects.equals.
        if (this.projectHash != other.projectHash) return false;
        if (!java.util.Objects.equals(this.pageId, other.pageId)) return false;
        if (!java.util.Objects.equals(this.pageType, other.pageType)) return false;
        if (!java.util.Objects.equals(this.pagePayload, other.pagePayload)) return false;
        return true;
    }
    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiply-by-31 scheme in declaration order. It can
        // call hashCode on every string without a null check because the constructor forbids null.
        int result = (this.projectId.hashCode() * 31 + this.measurementUnitName.hashCode()) * 31;
        int combined = ((((Integer.hashCode(this.projectHash) + result) * 31 + this.pageId.hashCode()) * 31) + this.pageType.hashCode()) * 31;
        return this.pagePayload.hashCode() + combined;
    }
    @Override
    public final String toString() {
        return new StringBuilder("SharePreviewSignaturePayload(projectId=").append(this.projectId).append(", measurementUnitName=").append(this.measurementUnitName).append(", projectHash=")
                .append(this.projectHash).append(", pageId=").append(this.pageId).append(", pageType=").append(this.pageType).append(", pagePayload=").append(this.pagePayload).append(")").toString();
    }

}
