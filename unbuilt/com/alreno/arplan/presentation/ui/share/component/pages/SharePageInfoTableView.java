/*
 * Draws a white card with a rounded outline. The card holds a title, an optional subtitle, a
 * separator line, and then groups of label/value rows joined by dotted leaders, with a line
 * between each pair of groups. setModel replaces the data and clears a layout cache keyed by
 * width. onMeasure and onDraw both get their geometry from measureTable, which builds one
 * MeasuredTable per width using buildCell for each row and buildLayout for every text block.
 * drawTable then paints that geometry with the card's top-left padding corner as its origin. All
 * sizes are in dp and are scaled by the display density.
 */
package com.alreno.arplan.presentation.ui.share.component.pages;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import unnamed.Attributes;
import unnamed.InfoGroup;
import unnamed.InfoRow;
import unnamed.InfoTableModel;
import unnamed.LeaderSegment;
import unnamed.MeasuredTable;
import unnamed.RowGroup;
import unnamed.StaticLayoutExtensionsKt;
import unnamed.TableCell;
import unnamed.d71;
import unnamed.jc5;
import unnamed.lu2;
import unnamed.noc;
import unnamed.ww4;
import unnamed.zf4;

public final class SharePageInfoTableView extends View {
    public final float strokeWidth;
    public final float cornerRadius;
    public final float dotRadius;
    public final float dotSpacing;
    public final float dotPadding;
    public final float titleSpacing;
    public final float subtitleSpacing;
    public final float detailSpacing;
    public final Paint strokePaint;
    public final Paint separatorPaint;
    public final Paint dotPaint;
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final TextPaint labelPaint;
    public final TextPaint valuePaint;
    
    
    public final int separatorHeight;
    /**
     * Used both as the minimum width of the value column and as the smallest gap between the end
     * of a label and its value.
     */
    public final int minColumnWidth;
    
    public InfoTableModel model = new InfoTableModel("", null, lu2.a);
    /**
     * A value of -1 forces measureTable to rebuild on its next call; it is paired with
     * cachedLayout, and a cached layout is reused only when both match.
     */
    public int cachedWidth = -1;
    public MeasuredTable cachedLayout;

    public SharePageInfoTableView(@NonNull Context context) {
        this(context, null, 6);
    }

    public SharePageInfoTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 4);
    }

    // Bit 2 of defaultsMask replaces attrs with null; the default style attribute is always 0.
    public SharePageInfoTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);

        strokeWidth = dpToPx(1f);
        cornerRadius = dpToPx(8f);
        separatorHeight = jc5.W(dpToPx(1f));
        minColumnWidth = jc5.W(dpToPx(20f));
        dotRadius = dpToPx(0.6f);
        dotSpacing = dpToPx(2.5f);
        dotPadding = dpToPx(4f);
        titleSpacing = dpToPx(24f);
        subtitleSpacing = dpToPx(16f);
        detailSpacing = dpToPx(18f);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xFFD2D2DA);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        separatorPaint.setColor(0xFFD2D2DA);
        separatorPaint.setStyle(Paint.Style.FILL);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(0xFFD2D2DA);
        dotPaint.setStyle(Paint.Style.FILL);
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(0xFF000000);
        titlePaint.setTextSize(dpToPx(24f));
        titlePaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(0xFF8A8A8E);
        subtitlePaint.setTextSize(dpToPx(16f));
        subtitlePaint.setTypeface(Typeface.create("roboto-medium", Typeface.NORMAL));
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xFF161618);
        labelPaint.setTextSize(dpToPx(12f));
        labelPaint.setLetterSpacing(-0.02f);
        labelPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(0xFF000000);
        valuePaint.setTextSize(dpToPx(12f));
        valuePaint.setLetterSpacing(-0.02f);
        valuePaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        setBackgroundColor(0xFFFFFFFF);
    }

    public final void setModel(@NonNull InfoTableModel model) {
        // Returns early when the check against the current model passes. Otherwise the width cache
        // is cleared so measureTable rebuilds, and both layout and redraw are requested, because
        // the height depends on the text.
        if (zf4.j(this.model, model)) return;
        this.model = model;
        cachedWidth = -1;
        cachedLayout = null;
        requestLayout();
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is resolved first because the table height depends on it. For example, a table
        // height of 300px with 10px top and bottom padding asks for 320px, which the height spec
        // may then cap.
        int resolvedWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        MeasuredTable tableLayout = measureTable(resolvedWidth);
        int resolvedHeight = resolveSize(tableLayout.height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);

        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This usually reuses the layout cached during onMeasure, because the view's final width
        // matches the width it was measured at.
        MeasuredTable tableLayout = measureTable(getWidth());
        int contentHeight = tableLayout.height;
        if (contentHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) return;

        float cardLeft = getPaddingLeft();
        float cardTop = getPaddingTop();
        float cardRight = getWidth() - getPaddingRight();
        // The card ends at the content height, not at the view height, so any extra height given
        // by the parent stays blank below the card.
        float cardBottom = getPaddingTop() + contentHeight;
        // The rectangle is inset by half the stroke width so the whole stroke falls inside the
        // card; for example, a 2px stroke at density 2 gives a 1px inset.
        RectF boxRect = new RectF(cardLeft + strokeWidth / 2f, cardTop + strokeWidth / 2f,
                cardRight - strokeWidth / 2f, cardBottom - strokeWidth / 2f);
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, strokePaint);

        int canvasSaveCount = canvas.save();
        try {
            // Translating to the padded corner lets drawTable use coordinates relative to the
            // card; restoreToCount undoes the translation even if drawing throws.
            canvas.translate(cardLeft, cardTop);
            drawTable(canvas, tableLayout);
        } finally {
            canvas.restoreToCount(canvasSaveCount);
        }
    }

    public final float dpToPx(float value) {
        // For example, 16dp at density 2.75 gives 44px.
        return value * getResources().getDisplayMetrics().density;
    }

    public final MeasuredTable measureTable(int availableWidth) {
        // The layout is reused only when the width matches and a layout is stored; setModel clears
        // both, so a new model always rebuilds.
        if (availableWidth == cachedWidth) {
            MeasuredTable cached = cachedLayout;
            if (cached != null) {
                return cached;
            }
        }
        
        // Widths are clamped at zero so heavy padding or a zero width never gives negative text
        // widths; buildLayout later raises zero to 1.
        int contentWidth = Math.max(availableWidth - getPaddingLeft() - getPaddingRight(), 0);
        int horizontalInset = jc5.W(dpToPx(16f));
        // The title and subtitle are 16dp in from both sides, so at density 1 a content width of
        // 360 gives a text width of 328.
        int titleWidth = Math.max(contentWidth - horizontalInset - horizontalInset, 0);
        int titleTopInset = jc5.W(dpToPx(8f));
        int titleBottomInset = jc5.W(dpToPx(8f));
        int subtitleGap = jc5.W(dpToPx(6f));
        StaticLayout titleLayout = buildLayout(
                model.title,
                titlePaint,
                titleWidth,
                titleSpacing
        );
        String subtitle = model.subtitle;
        StaticLayout subtitleLayout = subtitle != null
                ? buildLayout(subtitle, subtitlePaint, titleWidth, subtitleSpacing)
                : null;
        // The 6dp gap between title and subtitle is counted only when a subtitle exists.
        int titleSubtitleSpacing = subtitleLayout != null ? subtitleGap : 0;
        // The title height plus the gap is the distance from the top of the title to the top of
        // the subtitle.
        int titleBlockHeight = titleLayout.getHeight() + titleSubtitleSpacing;
        // The title section height combines the title, the subtitle with its gap, and the 8dp
        // insets above and below; the header separator and 6dp of padding come after it, giving
        // groupStartY.
        int titleSectionHeight = Attributes.sum(
                titleLayout.getHeight(),
                subtitleLayout != null ? subtitleLayout.getHeight() + titleSubtitleSpacing : 0,
                titleTopInset,
                titleBottomInset
        );
        int separatorPadding = jc5.W(dpToPx(6f));
        int groupStartY = titleSectionHeight + separatorHeight + separatorPadding;
        int groupHorizontalInset = jc5.W(dpToPx(16f));
        int listColumnWidth = jc5.W(dpToPx(20f));
        // At density 1, a content width of 360 leaves 324 for each row: 16dp is taken for the left
        // inset and 20dp more is held back.
        int valueColumnMaxWidth = Math.max(contentWidth - groupHorizontalInset - listColumnWidth, 0);
        ArrayList<RowGroup> rowGroups = new ArrayList<>();
        ArrayList<Integer> separatorYs = new ArrayList<>();
        int rowY = groupStartY;
        int groupIndex = 0;
        for (Object groupObject : model.groups) {
            InfoGroup group = (InfoGroup) groupObject;
            ArrayList<TableCell> cells = new ArrayList<>();
            int cellY = rowY;

            for (Object rowObject : group.rows) {
                // buildCell returns a cell placed at y 0. The cell is rebuilt here with cellY, so
                // the stored y values are absolute within the card and drawTable adds no group
                // offset.
                TableCell builtCell = buildCell(
                        (InfoRow) rowObject,
                        valueColumnMaxWidth
                );
                StaticLayout primaryLayout = builtCell.labelLayout;
                List<LeaderSegment> separatorSegments = builtCell.segments;
                StaticLayout secondaryLayout = builtCell.valueLayout;
                float secondaryX = builtCell.valueX;
                float secondaryY = builtCell.valueY;
                int height = builtCell.height;
                TableCell positionedCell = new TableCell(primaryLayout, secondaryLayout, secondaryX, secondaryY, height, separatorSegments, cellY);
                cells.add(positionedCell);
                cellY += height;
            }

            // A group's height is the sum of its row heights; a group with no rows has height 0
            // but still takes part in the separator spacing.
            int groupHeight = cellY - rowY;
            RowGroup rowGroup = new RowGroup(cells, rowY, groupHeight);
            rowGroups.add(rowGroup);
            rowY += groupHeight;
            // Each group except the last gets 8dp of space, a separator line and another 8dp. At
            // density 1, a group ending at 200 puts its separator at 208, and the next group
            // starts at 208 + separatorHeight + 8.
            if (groupIndex != model.groups.size() - 1) {
                int separatorTop = rowY + jc5.W(dpToPx(8f));
                separatorYs.add(Integer.valueOf(separatorTop));
                rowY = separatorTop + separatorHeight + jc5.W(dpToPx(8f));
            }
            groupIndex++;
        }
        // An 8dp bottom margin is added; with no groups the height is groupStartY plus that
        // margin.
        int totalHeight = rowY + jc5.W(dpToPx(8f));
        MeasuredTable measured = new MeasuredTable(
                contentWidth,
                totalHeight,
                horizontalInset,
                titleTopInset,
                titleBlockHeight,
                titleSectionHeight,
                groupHorizontalInset,
                titleLayout,
                subtitleLayout,
                rowGroups,
                separatorYs
        );
        cachedWidth = availableWidth;
        cachedLayout = measured;
        return measured;
    }

    private TableCell buildCell(
            InfoRow row,
            int valueAreaWidth
    ) {
        TableCell cell;
        String label = row.label;
        // A null value is treated as empty, so the row becomes a label-only cell.
        String value = row.value != null ? row.value : "";

        if (value.length() == 0) {
            // A label-only row wraps across the full row width and has no value layout; its height
            // is the label height.
            StaticLayout labelLayout = buildLayout(label, labelPaint, valueAreaWidth, detailSpacing);
            cell = new TableCell(
                    labelLayout,
                    null,
                    0f,
                    0f,
                    labelLayout.getHeight(),
                    lu2.a,
                    0
            );
        } else {
            int bodyAreaWidth = valueAreaWidth;
            // The widths are measured on one line and rounded up so that the fit tests below do
            // not under-count by a fraction of a pixel.
            int labelWidth = (int) Math.ceil(labelPaint.measureText(label));
            int valueWidth = (int) Math.ceil(valuePaint.measureText(value));
            // The value column may use at most 55% of the row but never less than minColumnWidth,
            // and never more than the row itself. For example, with a 300px row and a 200px value,
            // the limit is 165, so valueX is 135 and the value is right-aligned.
            int wrapThreshold = Math.max((int) (0.55f * bodyAreaWidth), minColumnWidth);
            int columnLimit = Math.min(wrapThreshold, bodyAreaWidth);
            int measuredValueWidth = Math.min(valueWidth, columnLimit);
            int valueX = bodyAreaWidth - measuredValueWidth;

            // Label and value do not fit on one line side by side.
            boolean wrapsValue = labelWidth + minColumnWidth + measuredValueWidth > bodyAreaWidth;

            if (wrapsValue) {
                // In the wrapped case the label gets the full row width, and the layout of its
                // last line decides where the value goes.
                StaticLayout labelLayout = buildLayout(label, labelPaint, bodyAreaWidth, detailSpacing);
                StaticLayout valueLayout = buildLayout(value, valuePaint, measuredValueWidth, detailSpacing);
                Integer lastLabelLine = StaticLayoutExtensionsKt.lastLineIndex(labelLayout);
                float labelRight = lastLabelLine != null ? labelLayout.getLineRight(lastLabelLine) : 0f;
                float labelTop = lastLabelLine != null ? labelLayout.getLineTop(lastLabelLine) : 0f;

                // The value goes below the label when it does not fit after the label's last line.
                boolean stacksValue = minColumnWidth + labelRight + measuredValueWidth > (float) bodyAreaWidth;
                float valueTop = stacksValue ? labelLayout.getHeight() : labelTop;
                // The cell height covers whichever is lower, the label or the value placed at
                // valueTop.
                int cellHeight = Math.max(
                        labelLayout.getHeight(),
                        jc5.W(valueTop + valueLayout.getHeight())
                );
                ww4 separatorSegments = noc.c0();

                // When the value is stacked, the first leader runs from the end of the label to
                // the row edge, and a second leader runs from the left edge to the value on the
                // value's first baseline, shifted down by the label height.
                float horizontalEnd = stacksValue ? (float) bodyAreaWidth : (float) valueX;
                separatorSegments.add(new LeaderSegment(labelRight, horizontalEnd, StaticLayoutExtensionsKt.lineBaseline(labelLayout, lastLabelLine)));

                if (stacksValue) {
                    separatorSegments.add(new LeaderSegment(0f, (float) valueX, labelLayout.getHeight() + StaticLayoutExtensionsKt.lineBaseline(valueLayout, 0)));
                }
                // This branch returns at once with y 0 and skips the copy at the end of the
                // method.
                return new TableCell(
                        labelLayout,
                        valueLayout,
                        valueX,
                        valueTop,
                        cellHeight,
                        noc.R(separatorSegments),
                        0
                );
            } else {
                // When label and value fit side by side, the label may wrap only up to
                // minColumnWidth before valueX. For example, a 60px value in a 300px row gives
                // valueX 240 and a label width of 220.
                int wrappedLabelWidth = Math.max(valueX - minColumnWidth, 0);
                StaticLayout labelLayout = buildLayout(label, labelPaint, wrappedLabelWidth, detailSpacing);
                StaticLayout valueLayout = buildLayout(value, valuePaint, measuredValueWidth, detailSpacing);

                // The leader sits on the lower of two baselines, the label's last line or the
                // value's first line, so the dots line up with the text that ends lowest.
                int columnBottom = Math.max(
                        (int) StaticLayoutExtensionsKt.lineBaseline(labelLayout, StaticLayoutExtensionsKt.lastLineIndex(labelLayout)),
                        (int) StaticLayoutExtensionsKt.lineBaseline(valueLayout, 0)
                );
                int labelBottom = labelLayout.getHeight();
                int valueBottom = valueLayout.getHeight();
                int rowHeight = Math.max(labelBottom, valueBottom);
                Integer lastLabelLine = StaticLayoutExtensionsKt.lastLineIndex(labelLayout);
                float labelTextRight = lastLabelLine != null ? labelLayout.getLineRight(lastLabelLine) : 0f;
                List<LeaderSegment> separatorSegments = noc.p0(
                        new LeaderSegment(labelTextRight, (float) valueX, (float) columnBottom)
                );
                cell = new TableCell(
                        labelLayout,
                        valueLayout,
                        valueX,
                        0f,
                        rowHeight,
                        separatorSegments,
                        0
                );
            }
        }
        // This copy is reached only from the label-only and side-by-side branches, and it returns
        // the cell unchanged with y 0.
        StaticLayout staticLayout = cell.labelLayout;
        List<LeaderSegment> segmentList = cell.segments;

        StaticLayout staticLayout2 = cell.valueLayout;
        float f = cell.valueX;
        float f2 = cell.valueY;
        int i = cell.height;

        return new TableCell(staticLayout, staticLayout2, f, f2, i, segmentList, 0);
    }

    public static StaticLayout buildLayout(String text, TextPaint paint, int width, float lineHeight) {
        // The width is kept at least 1 so that a row clamped to zero width still builds a layout.
        int safeWidth = Math.max(width, 1);
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, safeWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false);
        Paint.FontMetrics lineAdvance = paint.getFontMetrics();
        // Extra spacing that stretches each line to the requested line height.
        float extraSpacing = lineHeight - (lineAdvance.descent - lineAdvance.ascent);
        StaticLayout build = builder.setLineSpacing(
                extraSpacing < 0f ? 0f : extraSpacing,
                1.0f
        ).build();
        return build;
    }
    
    public final void drawTable(Canvas canvas, MeasuredTable layout) {
        int blockSaveCount = canvas.save();
        int tableWidth;
        try {
            tableWidth = layout.width;
            // The subtitle translation adds to the title translation, so the subtitle starts one
            // title block height below the title's top edge.
            canvas.translate(layout.titleX, layout.titleY);
            layout.titleLayout.draw(canvas);
            Layout subtitleLayout = layout.subtitleLayout;
            if (subtitleLayout != null) {
                canvas.translate(0f, layout.subtitleOffsetY);
                subtitleLayout.draw(canvas);
            }
        } finally {
            canvas.restoreToCount(blockSaveCount);
        }
        int separatorTop = layout.headerSeparatorY;
        // The header separator spans the full card content width; tableWidth was set inside the
        // try block above.
        canvas.drawRect(0f, separatorTop, tableWidth, separatorTop + separatorHeight, separatorPaint);

        for (int groupIndex = 0; groupIndex < layout.groups.size(); groupIndex++) {
            RowGroup group = (RowGroup) layout.groups.get(groupIndex);
            int offsetX = layout.rowX;

            for (Object cellObject : group.cells) {
                TableCell tableCell = (TableCell) cellObject;
                int groupY = tableCell.y;
                // Dotted leader between label and value.
                for (Object segmentObject : tableCell.segments) {
                    LeaderSegment segment = (LeaderSegment) segmentObject;
                    // The dots start and stop one padding plus one radius inside the segment, and
                    // segments too short for any dot are skipped. For example, a segment from 100
                    // to 140 at density 1 gives dots from 104.6 up to 135.4 every 2.5px, which is
                    // 13 dots.
                    float dotLeft = offsetX + segment.startX;
                    float dotRight = offsetX + segment.endX;
                    float dotY = groupY + segment.y;
                    float leftDot = dotLeft + dotPadding + dotRadius;
                    float rightLimit = dotRight - dotPadding - dotRadius;
                    if (rightLimit <= leftDot) continue;

                    for (float x = leftDot; x <= rightLimit; x += dotSpacing) {
                        canvas.drawCircle(x, dotY, dotRadius, dotPaint);
                    }
                }

                // The leaders are drawn before the text, so the label and value are painted over
                // the dots.
                int cellSaveCount = canvas.save();
                try {
                    canvas.translate(offsetX, groupY);
                    tableCell.labelLayout.draw(canvas);
                } finally {
                    canvas.restoreToCount(cellSaveCount);
                }

                StaticLayout valueLayout = tableCell.valueLayout;
                if (valueLayout != null) {
                    int valueSaveCount = canvas.save();
                    try {
                        // The value offset is relative to the cell, so it is added to the row
                        // inset and the cell's y.
                        canvas.translate(offsetX + tableCell.valueX, groupY + tableCell.valueY);
                        valueLayout.draw(canvas);
                    } finally {
                        canvas.restoreToCount(valueSaveCount);
                    }
                }
            }

            // measureTable records one separator Y for each group except the last, so when a Y is
            // found for this group it marks the line after the group's rows.
            Integer lineY = (Integer) d71.c1(groupIndex, layout.groupSeparatorYs);
            if (lineY != null) {
                int lineTop = lineY;
                canvas.drawRect(0f, lineTop, tableWidth, lineTop + separatorHeight, separatorPaint);
            }
        }
    }
}
