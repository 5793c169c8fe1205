/*
 * Two-argument callback for the included-pages selection view model, keyed by an item id. Kind 0
 * forwards a preview rectangle to the view model; any other kind updates the enabled flag of the
 * render state's current preview.
 */
package unnamed;

import android.graphics.Rect;

public final class ViewStateListener implements SuspendFunction2 {
    public final byte switching_field;
    public final IncludedPagesSelectionViewModel owner;

    public ViewStateListener(IncludedPagesSelectionViewModel includedPagesSelectionViewModel, byte b) {
        this.switching_field = b;
        this.owner = includedPagesSelectionViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.switching_field;
        Unit unit = Unit.INSTANCE;
        IncludedPagesSelectionViewModel includedPagesSelectionViewModel = this.owner;
        String str = (String) obj;
        switch (b) {
            case 0:
                Rect rect = (Rect) obj2;
                // These getClass calls only force a NullPointerException on null arguments.
                str.getClass();
                rect.getClass();
                includedPagesSelectionViewModel.onPreviewBoundsChanged(str, rect);
                return unit;
            default:
                boolean booleanValue = ((Boolean) obj2).booleanValue();
                str.getClass();
                RenderState renderState = includedPagesSelectionViewModel.renderState;
                renderState.getClass();
                PreviewEntry previewEntry = renderState.previewEntry;
                // The update applies only when the current preview entry has the given id and the
                // flag actually changes, so a repeated call with the same value neither refreshes
                // nor notifies.
                if (previewEntry != null && EqualityUtilsKt.areEqual(previewEntry.item.getId(), str) && renderState.enabled != booleanValue) {
                    renderState.enabled = booleanValue;
                    // The new flag value is stored before refresh and notifyChanged are called.
                    renderState.refresh();
                    renderState.notifyChanged();
                }
                return unit;
        }
    }
}
