package utils;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Follows every finger on a view as a TouchPointer and reports its press, moves and release. A
 * finger counts as moving once it is more than 10 px from where it went down; while a moving
 * finger drags nodes (objectIds not empty) onNodeMoved is told its position.
 */
public abstract class MultiTouchListener implements View.OnTouchListener {
    private static final float TOUCH_SLOP_PX = 10f;

    private final SparseArray<TouchPointer> pointers = new SparseArray<>();

    public void onPointerDown(MotionEvent event, TouchPointer pointer) { }

    public void onPointerMove(MotionEvent event, TouchPointer pointer) { }

    public void onPointerUp(MotionEvent event, TouchPointer pointer) { }

    public void onNodeMoved(float x, float y) { }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                TouchPointer pointer = new TouchPointer(event.getPointerId(index), index);
                pointer.position.x = pointer.downPosition.x = event.getX(index);
                pointer.position.y = pointer.downPosition.y = event.getY(index);
                pointer.isPressed = true;
                pointers.put(pointer.pointerId, pointer);
                onPointerDown(event, pointer);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < pointers.size(); i++) {
                    TouchPointer pointer = pointers.valueAt(i);
                    int index = event.findPointerIndex(pointer.pointerId);
                    if (index < 0) continue;
                    pointer.pointerIndex = index;
                    pointer.position.x = event.getX(index);
                    pointer.position.y = event.getY(index);
                    if (!pointer.isMoving && pointer.position.distanceTo(pointer.downPosition) > TOUCH_SLOP_PX)
                        pointer.isMoving = true;
                    onPointerMove(event, pointer);
                    if (pointer.isMoving && !pointer.objectIds.isEmpty())
                        onNodeMoved(pointer.position.x, pointer.position.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                int index = event.getActionIndex();
                int id = event.getPointerId(index);
                TouchPointer pointer = pointers.get(id);
                if (pointer == null) break;
                pointer.pointerIndex = index;
                pointer.isPressed = false;
                onPointerUp(event, pointer);
                pointers.remove(id);
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) pointers.clear();
                break;
            }
            default:
                break;
        }
        return true;
    }
}
