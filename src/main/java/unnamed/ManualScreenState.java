/*
 * Value object pairing a page list with the index of the current page; equality, hashing and text
 * all use both fields, so two states match only when the index and the list contents both match.
 */
package unnamed;

import java.util.List;

public final class ManualScreenState {
    public final int currentPageIndex;
    public final List pages;

    public ManualScreenState(int currentPageIndex, List pages) {
        // Throws NullPointerException on a null list, which lets hashCode call pages.hashCode()
        // without a null check.
        pages.getClass();
        this.currentPageIndex = currentPageIndex;
        this.pages = pages;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManualScreenState)) {
            return false;
        }
        ManualScreenState manualScreenState = (ManualScreenState) obj;
        if (this.currentPageIndex != manualScreenState.currentPageIndex) {
            return false;
        }
        return java.util.Objects.equals(this.pages, manualScreenState.pages);
    }

    public final int hashCode() {
        return this.pages.hashCode() + (Integer.hashCode(this.currentPageIndex) * 31);
    }

    public final String toString() {
        return "ManualScreenState(currentPageIndex=" + this.currentPageIndex + ", pages=" + this.pages + ")";
    }
}
