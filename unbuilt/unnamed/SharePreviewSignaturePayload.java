package unnamed;

public final class SharePreviewSignaturePayload {

    public final String projectId;
    public final String measurementUnitName;
    public final int projectHash;
    public final String pageId;
    public final String pageType;
    public final String pagePayload;
    public SharePreviewSignaturePayload(int projectHash, String projectId, String measurementUnitName, String pageId, String pageType, String pagePayload) {
        // getClass() rejects a null string argument; projectHash is primitive and needs no check.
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
        // Every field takes part in equality, in declaration order.
        if (!ObjectUtils.equal(this.projectId, other.projectId)) return false;
        if (!ObjectUtils.equal(this.measurementUnitName, other.measurementUnitName)) return false;
        if (this.projectHash != other.projectHash) return false;
        if (!ObjectUtils.equal(this.pageId, other.pageId)) return false;
        if (!ObjectUtils.equal(this.pageType, other.pageType)) return false;
        if (!ObjectUtils.equal(this.pagePayload, other.pagePayload)) return false;
        return true;
    }
    @Override
    public final int hashCode() {
        // Built from the same fields as equals, so equal payloads hash alike; the string fields
        // cannot be null, so hashCode() on them does not throw.
        int result = HashHelper.combine(this.projectId.hashCode() * 31, 31, this.measurementUnitName);
        int combined = HashHelper.combine(HashHelper.combine(IntHashHelper.combine(this.projectHash, result, 31), 31, this.pageId), 31, this.pageType);
        return this.pagePayload.hashCode() + combined;
    }
    @Override
    public final String toString() {
        // Lists every field, including the full payload text.
        return BuilderUtils.finish(StringUtils.startBuilder("SharePreviewSignaturePayload(projectId=", this.projectId, ", measurementUnitName=", this.measurementUnitName, ", projectHash=")
                .append(this.projectHash).append(", pageId=").append(this.pageId).append(", pageType="), this.pageType, ", pagePayload=", this.pagePayload, ")");
    }

}
