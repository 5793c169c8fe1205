/*
 * Touch listener that keeps one TouchPointer per finger in pointers, matched to events by pointer
 * id, because a finger's index in the event can change between events. A down event adds a pointer
 * and calls onPointerDown. Each move updates every tracked pointer and calls onPointerMove, then
 * calls onNodeMoved when that pointer is moving and drags nodes. Up or cancel calls onPointerUp
 * and removes the pointer. Subclasses override the empty hooks, and onTouch always consumes the
 * event.
 */
package utils;

import android.annotation.SuppressLint;
import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows every finger on a view as a TouchPointer and reports its press, moves and release. A
 * finger counts as moving once it is more than 10 px from where it went down; while a moving
 * finger drags nodes (objectIds not empty) onNodeMoved is told its position. lastMoveTime is when
 * a finger last moved; helpers over dragged nodes wait helperDelay ms after it.
 */
public abstract class MultiTouchListener implements View.OnTouchListener {
    private static final float TOUCH_SLOP_PX = 10f;

    public final List<TouchPointer> pointers = new ArrayList<>();
    /**
     * Marked volatile so that a write here is visible to reads on other threads; it is set on
     * every ACTION_MOVE, even when no finger passes the slop.
     */
    public volatile long lastMoveTime;
    public long helperDelay = 300;

    private TouchPointer find(int pointerId) {
        for (TouchPointer p : pointers) if (p.pointerId == pointerId) return p;
        return null;
    }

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
                // position and downPosition start equal, so the slop check measures the distance
                // from this press point.
                pointer.position.x = pointer.downPosition.x = event.getX(index);
                pointer.position.y = pointer.downPosition.y = event.getY(index);
                pointer.isPressed = true;
                pointers.add(pointer);
                onPointerDown(event, pointer);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                lastMoveTime = System.currentTimeMillis();
                for (int i = 0; i < pointers.size(); i++) {
                    TouchPointer pointer = pointers.get(i);
                    // A pointer whose id is absent from this event (index -1) is skipped and keeps
                    // its last state.
                    int index = event.findPointerIndex(pointer.pointerId);
                    if (index < 0) continue;
                    pointer.pointerIndex = index;
                    pointer.position.x = event.getX(index);
                    pointer.position.y = event.getY(index);
                    // Once past 10 px, a pointer stays moving until it is removed; a finger at 6
                    // px and then 12 px from its press turns moving on the second move.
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
                TouchPointer pointer = find(id);
                if (pointer == null) break;
                pointer.pointerIndex = index;
                pointer.isPressed = false;
                onPointerUp(event, pointer);
                pointers.remove(pointer);
                // On cancel the whole gesture ends, so the other pointers are dropped as well,
                // without getting onPointerUp.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) pointers.clear();
                break;
            }
            default:
                break;
        }
        return true;
    }
}
