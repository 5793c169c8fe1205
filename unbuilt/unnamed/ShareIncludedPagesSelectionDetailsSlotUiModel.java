/*
 * Immutable UI model for one slot when choosing pages to include in a share: a slot id, slot type,
 * page id and preview image path. equals, hashCode and toString each cover all four fields in the
 * same order.
 */
package unnamed;

public final class ShareIncludedPagesSelectionDetailsSlotUiModel {
    public final String previewImagePath;
    public final String slotId;
    public final String pageId;
    public final SlotType type;

    public ShareIncludedPagesSelectionDetailsSlotUiModel(String slotId, SlotType type, String pageId, String previewImagePath) {
        this.slotId = slotId;
        this.type = type;
        this.pageId = pageId;
        this.previewImagePath = previewImagePath;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShareIncludedPagesSelectionDetailsSlotUiModel)) return false;
        ShareIncludedPagesSelectionDetailsSlotUiModel model = (ShareIncludedPagesSelectionDetailsSlotUiModel) other;
        if (!Equality.areEqual(this.slotId, model.slotId)) return false;
        // The type is compared by reference, while the string fields go through Equality.areEqual,
        // so two null page ids or preview paths count as equal.
        if (this.type != model.type) return false;
        if (!Equality.areEqual(this.pageId, model.pageId)) return false;
        if (!Equality.areEqual(previewImagePath, model.previewImagePath)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // slotId is dereferenced without a null check, so hashing needs it to be non-null. The
        // other three fields count as 0 when null; for example, slotId hash 1 with the rest null
        // gives ((1·31)·31)·31 = 29791.
        int result = this.slotId.hashCode() * 31;
        SlotType slotType = this.type;
        result = (result + (slotType == null ? 0 : slotType.hashCode())) * 31;
        String page = this.pageId;
        result = (result + (page == null ? 0 : page.hashCode())) * 31;
        String preview = this.previewImagePath;
        return result + (preview != null ? preview.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The builder is filled up to ", pageId=", and the page id, the preview label, the preview
        // path and the closing parenthesis are handed to StringConcat.appendFour.
        return StringConcat.appendFour(new StringBuilder("ShareIncludedPagesSelectionDetailsSlotUiModel(slotId=").append(this.slotId)
                .append(", type=").append(this.type).append(", pageId="), this.pageId, ", previewImagePath=", this.previewImagePath, ")");
    }
}
