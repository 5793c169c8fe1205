/*
 * An immutable comparison row that pairs a feature title with whether the free tier includes it,
 * while the pro tier is always shown as including it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureComparisonRow {

    public final String title;
    public final boolean isInFree;

    public FeatureComparisonRow(String title, boolean isInFree) {
        this.title = title;
        this.isInFree = isInFree;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FeatureComparisonRow) {
            FeatureComparisonRow featureComparisonRow = (FeatureComparisonRow) obj;
            // Titles are compared null-safely through Intrinsics.areEqual, and the free flag must
            // match too, so two rows are equal exactly when both fields match.
            if (Intrinsics.areEqual(this.title, featureComparisonRow.title) && this.isInFree == featureComparisonRow.isInFree) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Builds the hash base 31 from the title and then the free flag, and finally adds the hash
        // of a constant true for the fixed pro column; because the title's hashCode is called
        // directly, a null title throws here.
        int combine = (this.title.hashCode() * 31 + Boolean.hashCode(this.isInFree)) * 31;
        return Boolean.hashCode(true) + combine;
    }

    @Override
    public final String toString() {
        return "FeatureComparisonRowUiModel(title=" + this.title + ", isInFree=" + this.isInFree + ", isInPro=true)";
    }
}
