/*
 * Inflates the page-indication layout into this frame, checks that its icon, page-number,
 * separator and title views are all present, and keeps the page-number and separator views in a
 * binding. Construction fails with the resource name of the first absent view. After that,
 * setPageNumber is the only way to change state: it formats a page number into the bound text view
 * and hides that view when there is no number.
 */
package com.alreno.arplan.presentation.ui.share.component.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alreno.arplan.R;

import unnamed.ExceptionUtils;
import unnamed.GenericBinding;
import unnamed.ViewLookup;

public final class ShareBottomPageIndicationView extends FrameLayout {
    public final GenericBinding binding;

    public ShareBottomPageIndicationView(@NonNull Context context) {
        this(context, null, 6);
    }

    public ShareBottomPageIndicationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 4);
    }

    // Bit 2 of defaultsMask replaces attrs with null; the default style attribute is always 0.
    public ShareBottomPageIndicationView(@NonNull Context context, @Nullable AttributeSet attrs, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        // The layout is inflated without attaching and then added with addView, so it becomes the
        // single child of this frame while using this frame for its layout params.
        View root = LayoutInflater.from(context).inflate(R.layout.view_share_bottom_page_indication, this, false);
        addView(root);
        // missingId moves one step ahead before each lookup, so on failure it names the first view
        // that was not found; for example, with the icon present but the page-number view absent,
        // the message names pageNumberTextView.
        int missingId = R.id.iconImageView;
        if ((ImageView) ViewLookup.findChildViewById(R.id.iconImageView, root) != null) {
            missingId = R.id.pageNumberTextView;
            TextView pageNumberTextView = (TextView) ViewLookup.findChildViewById(R.id.pageNumberTextView, root);
            if (pageNumberTextView != null) {
                missingId = R.id.separatorView;
                View separatorView = ViewLookup.findChildViewById(R.id.separatorView, root);
                if (separatorView != null) {
                    missingId = R.id.titleTextView;
                    if ((TextView) ViewLookup.findChildViewById(R.id.titleTextView, root) != null) {
                        // The cast only succeeds if the inflated root is a LinearLayout; any other
                        // root type throws ClassCastException before the binding is set.
                        LinearLayout rootLayout = (LinearLayout) root;
                        this.binding = new GenericBinding(pageNumberTextView, separatorView, (byte) 28);
                        return;
                    }
                }
            }
        }
        // The following throw null makes sure the constructor can never finish normally on this
        // path, even if the helper call returns.
        ExceptionUtils.throwNullPointer("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        throw null;
    }

    /**
     * The argument is the number to show, not a zero-based position: the value is passed unchanged
     * to the share_page_number_format string. A null argument clears the text and sets the view to
     * GONE, so it takes no space.
     */
    public void setPageNumber(@Nullable Integer currentIndex) {
        String pageNumberText = currentIndex != null
                ? getContext().getString(R.string.share_page_number_format, currentIndex)
                : null;
        // A null index leaves the text null at this point, so it is replaced with an empty string
        // before it is passed to setText.
        if (pageNumberText == null) {
            pageNumberText = "";
        }

        ((TextView) binding.primaryView).setText(pageNumberText);
        ((TextView) binding.primaryView).setVisibility(currentIndex != null ? View.VISIBLE : View.GONE);
    }
}
