/*
 * Reduces the current motion event, or failing that the pointer list, to a classification, button
 * state, meta state and an integer action type, all captured once in the constructor. The event is
 * read from the event source's holder on each getCurrentEvent call. With no source or no held
 * event, every state field falls back to 0 and the action type comes from the pointers instead.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;

import java.util.List;

public final class MotionEventClassifier {

    public final List pointers;

    public final EventSource eventSource;

    public final int buttonState;

    public final int metaState;

    public final int classification;

    public int actionType;

    public MotionEventClassifier(List pointers, EventSource motionEventConsumer) {
        this.pointers = pointers;
        this.eventSource = motionEventConsumer;
        int sdk = Build.VERSION.SDK_INT;
        MotionEvent event;
        // Classification is read only on API 29 and above, where MotionEvent.getClassification
        // exists; older devices get 0.
        this.classification = sdk >= 29 && (event = getCurrentEvent()) != null ? event.getClassification() : 0;
        MotionEvent buttonEvent = getCurrentEvent();
        this.buttonState = buttonEvent != null ? buttonEvent.getButtonState() : 0;
        MotionEvent metaEvent = getCurrentEvent();
        this.metaState = metaEvent != null ? metaEvent.getMetaState() : 0;
        MotionEvent current = getCurrentEvent();
        int actionType;
        if (current != null) {
            // classification 3 is a two-finger swipe, 5 a pinch
            boolean twoFingerSwipe = sdk >= 29 && current.getClassification() == 3;
            boolean pinch = sdk >= 29 && current.getClassification() == 5;
            // Cases are the MotionEvent masked actions (0 down, 1 up, 2 move, 5 and 6 pointer down
            // and up, 7 hover move, 8 scroll, 9 and 10 hover enter and exit), and a swipe wins
            // over a pinch; e.g. a down with classification 5 yields 7.
            switch (current.getActionMasked()) {
                case 0:
                    actionType = twoFingerSwipe ? 10 : pinch ? 7 : 1;
                    break;
                case 1:
                    actionType = twoFingerSwipe ? 12 : pinch ? 9 : 2;
                    break;
                case 2:
                case 7:
                    actionType = twoFingerSwipe ? 11 : pinch ? 8 : 3;
                    break;
                case 5:
                    actionType = twoFingerSwipe ? 10 : pinch ? 8 : 1;
                    break;
                case 6:
                    actionType = twoFingerSwipe ? 12 : pinch ? 8 : 2;
                    break;
                case 8:
                    actionType = 6;
                    break;
                case 9:
                    actionType = 4;
                    break;
                case 10:
                    actionType = 5;
                    break;
                default:
                    actionType = 0;
                    break;
            }
        } else {
            // Without an event the type starts at 3, and the first pointer that hovers or taps
            // ends the scan with 2 or 1, hover checked first; an empty list keeps 3.
            actionType = 3;
            int size = pointers.size();
            for (int index = 0; index < size; index++) {
                Pointer it = (Pointer) pointers.get(index);
                if (FaceCopier.isHovering(it)) {
                    actionType = 2;
                    break;
                }

                if (FaceCopier.isTapping(it)) {
                    actionType = 1;
                    break;
                }
            }
        }

        this.actionType = actionType;
    }

    public final MotionEvent getCurrentEvent() {
        EventSource eventSource = this.eventSource;
        if (eventSource != null) {
            return (MotionEvent) ((EventHolder) eventSource.holder).value;
        }
        return null;
    }
}
