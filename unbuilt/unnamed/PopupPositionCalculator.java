/*
 * A no-argument callback that computes a popup's position and hands it back through resultHolder
 * instead of its return value. invoke asks the layout's current position provider, passing the
 * anchor bounds and position, the parent's layout direction and the popup size. It then stores the
 * resulting long in resultHolder.element and returns Unit, so callers read resultHolder after
 * invoking.
 */
package unnamed;

public final class PopupPositionCalculator extends Lambda implements Function0 {
    public final LongRef resultHolder;
    public final PopupLayout popupLayout;
    public final IntSizeValue anchorBounds;
    public final long anchorPosition;
    public final long popupSize;

    public PopupPositionCalculator(LongRef resultHolder, PopupLayout popupLayout, IntSizeValue anchorBounds, long anchorPosition, long popupSize) {
        super(0);
        this.resultHolder = resultHolder;
        this.popupLayout = popupLayout;
        this.anchorBounds = anchorBounds;
        this.anchorPosition = anchorPosition;
        this.popupSize = popupSize;
    }

    @Override
    public final Object invoke() {
        PopupPositionProvider popupPos = popupLayout.getPositionProvider();
        LayoutDirection layoutDirection = popupLayout.getParentLayoutDirection();
        long popupContentSize = popupSize;
        long d = popupPos.calculatePosition(anchorBounds, anchorPosition, layoutDirection, popupContentSize);
        resultHolder.element = d;
        return Unit.INSTANCE;
    }
}
