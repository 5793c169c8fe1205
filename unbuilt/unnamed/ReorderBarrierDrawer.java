/*
 * Singleton three-argument function that draws an operation between a reorder barrier and an
 * inorder barrier on a display-list canvas. Before drawing, it applies the path to the canvas
 * through a method held in ReorderBarrierMethods.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.DisplayListCanvas;

public final class ReorderBarrierDrawer extends FunctionBase implements ComposeFunction3 {
    public static final ReorderBarrierDrawer INSTANCE = new ReorderBarrierDrawer(3);

    public final void drawWithReorderBarriers(Canvas canvas, Path path, DrawOperation drawOperation) {
        canvas.getClass();
        path.getClass();
        drawOperation.getClass();
        // The cast throws ClassCastException unless the canvas is a DisplayListCanvas at runtime.
        DisplayListCanvas displayListCanvas = (DisplayListCanvas) (Object) canvas;
        // save and restore bracket the whole sequence, so canvas state changed by the path call is
        // undone once drawing ends.
        canvas.save();
        ReorderBarrierMethods.method.invoke(canvas, path);
        displayListCanvas.insertReorderBarrier();
        drawOperation.draw(canvas);
        displayListCanvas.insertInorderBarrier();
        canvas.restore();
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        drawWithReorderBarriers((Canvas) obj, (Path) obj2, (DrawOperation) obj3);
        return Unit.INSTANCE;
    }

    public ReorderBarrierDrawer(int i) {
        super(i);
    }
}
