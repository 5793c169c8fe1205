/*
 * Holds the measured result of laying out a table-like block: pixel positions and sizes for a
 * header, an optional subtitle, a divider and sections, plus the title and subtitle text layouts,
 * the section layouts and the section divider tops. Every field is final, and equals, hashCode and
 * toString each cover all eleven fields.
 */
package unnamed;

import android.text.StaticLayout;

import java.util.ArrayList;
import java.util.Objects;

public final class TableLayout {

	public final int contentWidthPx;
	public final int heightPx;
	public final int headerLeftPx;
	public final int headerTopPx;
	public final int subtitleOffsetYPx;
	public final int dividerTopPx;
	public final int sectionLeftPx;
	public final StaticLayout titleLayout;
	public final StaticLayout subtitleLayout;
	public final ArrayList sectionLayouts;
	public final ArrayList sectionDividerTopsPx;

	public TableLayout(
		int contentWidth,
		int height,
		int headerLeft,
		int headerTop,
		int subtitleOffset,
		int dividerTop,
		int sectionLeft,
		StaticLayout titleLayout,
		StaticLayout subtitleLayout,
		ArrayList sectionLayouts,
		ArrayList sectionDividers
	) {
		// The lists are stored by reference, not copied, so later changes made by the caller also
		// change what equals, hashCode and toString see.
		this.contentWidthPx = contentWidth;
		this.heightPx = height;
		this.headerLeftPx = headerLeft;
		this.headerTopPx = headerTop;
		this.subtitleOffsetYPx = subtitleOffset;
		this.dividerTopPx = dividerTop;
		this.sectionLeftPx = sectionLeft;
		this.titleLayout = titleLayout;
		this.subtitleLayout = subtitleLayout;
		this.sectionLayouts = sectionLayouts;
		this.sectionDividerTopsPx = sectionDividers;

	}

	@Override
	public boolean equals(Object obj) {
		// The same reference returns true at once; null or any other type fails the instanceof
		// check and returns false.
		if (this != obj) {
			if (obj instanceof TableLayout) {
				var tableLayout = (TableLayout) obj;
				// titleLayout and both lists are dereferenced directly, so they must be non-null
				// here, while subtitleLayout may be null on either side.
				return contentWidthPx == tableLayout.contentWidthPx
					&& heightPx == tableLayout.heightPx
					&& headerLeftPx == tableLayout.headerLeftPx
					&& headerTopPx == tableLayout.headerTopPx
					&& subtitleOffsetYPx == tableLayout.subtitleOffsetYPx
					&& dividerTopPx == tableLayout.dividerTopPx
					&& sectionLeftPx == tableLayout.sectionLeftPx
					&& titleLayout.equals(tableLayout.titleLayout)
					&& Objects.equals(subtitleLayout, tableLayout.subtitleLayout)
					&& sectionLayouts.equals(tableLayout.sectionLayouts)
					&& sectionDividerTopsPx
						.equals(tableLayout.sectionDividerTopsPx);

			} else {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {

		// Folds each field in declaration order with the multiplier 31, over the same fields
		// equals compares. For example, contentWidthPx 1 and heightPx 2 give 1 * 31 + 2 = 33
		// before headerLeftPx is folded in. A null subtitleLayout contributes 0, which keeps
		// hashCode consistent with Objects.equals in equals.
		int j = Integer.hashCode(contentWidthPx);
		int hashCode =
			(((((((((j * 31
				+ Integer.hashCode(heightPx)) * 31
				+ Integer.hashCode(headerLeftPx)) * 31
				+ Integer.hashCode(headerTopPx)) * 31
				+ Integer.hashCode(subtitleOffsetYPx)) * 31
				+ Integer.hashCode(dividerTopPx)) * 31
				+ Integer.hashCode(sectionLeftPx)) * 31
				+ titleLayout.hashCode()) * 31
				+ (subtitleLayout == null ? 0 : subtitleLayout.hashCode())) * 31
				+ sectionLayouts.hashCode()) * 31
				+ sectionDividerTopsPx.hashCode();

		return hashCode;
	}

	@SuppressWarnings("StringConcatenationMissingWhitespace")
	@Override
	public String toString() {
		return "TableLayout(contentWidthPx="
			+ contentWidthPx
			+ ", "
			+ "heightPx="
			+ heightPx
			+ ", "
			+ "headerLeftPx="
			+ headerLeftPx
			+ ", "
			+ "headerTopPx="
			+ headerTopPx
			+ ", "
			+ "subtitleOffsetYPx="
			+ subtitleOffsetYPx
			+ ", "
			+ "dividerTopPx="
			+ dividerTopPx
			+ ", "
			+ "sectionLeftPx="
			+ sectionLeftPx
			+ ", "
			+ "titleLayout="
			+ titleLayout
			+ ", "
			+ "subtitleLayout="
			+ subtitleLayout
			+ ", "
			+ "sectionLayouts="
			+ sectionLayouts
			+ ", "
			+ "sectionDividerTopsPx="
			+ sectionDividerTopsPx
			+ ")";

	}
}
