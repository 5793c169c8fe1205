/*
 * Gesture callbacks that drive a cursor-handle drag on a slider owner. onStart records where the
 * drag begins, and onDrag adds each movement to a running offset, maps the resulting point to an
 * index and reports any change to the collapsed selection. onReset and onStop clear the dragging
 * handle and the current position, while onSettle and onCancel do nothing. onDrag builds on
 * dragStartPosition and the offset reset by onStart, so a successful onStart must come first.
 */
package unnamed;

public final class SliderStateCallbacks implements GestureCallbacks {
    public final SliderOwner owner;

    public SliderStateCallbacks(SliderOwner sliderOwner) {
        this.owner = sliderOwner;
    }

    @Override
    public final void onReset() {
        SliderOwner sliderOwner = this.owner;
        sliderOwner.setDraggingHandle(null);
        sliderOwner.setCurrentDragPosition(null);
    }

    @Override
    public final void onStart(long j, CoroutineScope2 coroutineScope2) {
        SliderOwner sliderOwner = this.owner;
        // The handle position is read before the null checks, so it is computed even when no
        // layout is available.
        long a = SliderMath.adjust(sliderOwner.getHandlePosition(true));
        ContextHolder2 contextHolder2 = sliderOwner.state;
        // Without a state or a layout result the drag is not started, and the previous drag fields
        // stay as they were.
        if (contextHolder2 == null) {
            return;
        }
        GridPointMapper d = contextHolder2.getLayoutResult();
        if (d == null) {
            return;
        }
        // The handle's position is mapped back through the layout to find the point where the drag
        // starts.
        sliderOwner.dragStartPosition = d.mapBackward(a);
        sliderOwner.setCurrentDragPosition(new SliderPosition(sliderOwner.dragStartPosition));
        // The offset is reset so that each drag measures only its own movement.
        sliderOwner.dragTotalDistance = 0L;
        sliderOwner.setDraggingHandle(CursorHandle.Cursor);
        sliderOwner.setToolbarVisible(false);
    }

    @Override
    public final void onSettle() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onStop() {
        SliderOwner sliderOwner = this.owner;
        sliderOwner.setDraggingHandle(null);
        sliderOwner.setCurrentDragPosition(null);
    }

    @Override
    public final void onDrag(long j) {
        SliderOwner sliderOwner = this.owner;
        // Movement is added before the layout check, so it is kept even when no layout is
        // available.
        sliderOwner.dragTotalDistance = SliderPosition.plus(sliderOwner.dragTotalDistance, j);
        ContextHolder2 contextHolder2 = sliderOwner.state;
        if (contextHolder2 == null) {
            return;
        }
        GridPointMapper d = contextHolder2.getLayoutResult();
        if (d == null) {
            return;
        }
        // The current position is the start position plus the total accumulated offset.
        sliderOwner.setCurrentDragPosition(new SliderPosition(SliderPosition.plus(sliderOwner.dragStartPosition, sliderOwner.dragTotalDistance)));
        Listener listener = sliderOwner.mapping;
        long sliderPosition = sliderOwner.getCurrentDragPosition().packedValue;
        int index = listener.mapIndex(d.pointToIndex(sliderPosition, true));
        // The start and end of the range are both the mapped index, so the selection collapses to
        // one position; for example, index 7 gives the range 7..7.
        long b = RangeHelper.pack(index, index);
        // When the selection is unchanged, no feedback or value change is sent.
        if (DistanceValue.areEqual(b, sliderOwner.getValue().selection)) {
            return;
        }
        ContextHolder2 contextHolder22 = sliderOwner.state;
        // Feedback runs when there is no state or when the state's enabled value is true.
        if (contextHolder22 == null || ((Boolean) contextHolder22.enabledState.getValue()).booleanValue()) {
            SliderCallback sliderCallback = sliderOwner.feedback;
            if (sliderCallback != null) {
                ((DragHandler) sliderCallback).perform(9);
            }
        }
        sliderOwner.onValueChange.invoke(SliderOwner.createValue(sliderOwner.getValue().text, b));
        // lastRange records the range that was just reported.
        sliderOwner.lastRange = new DistanceValue(b);
    }
}
