package listeners;

import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorView;
import com.alreno.arplan.room.utils.SelectedObject;

/**
 * Runs when WallsObjsManagerEditorView has zoomed to the object it was opened with: that object
 * becomes the view's selection.
 */
public final class ObjectZoomListener implements Runnable {
    private final WallsEditorView view;
    private final SelectedObject object;

    public ObjectZoomListener(WallsEditorView view, SelectedObject object) {
        this.view = view;
        this.object = object;
    }

    @Override
    public void run() {
        synchronized (view.stateLock) {
            view.selectedObject = object;
            object.setState(SelectedObject.SelectionState.SELECTED);
        }
        view.notifyItemSelected(object);
        view.invalidate();
    }
}
