package previewactions;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.room.threed.ThreedPreviewActivity;
import com.alreno.arplan.utils.StorageUtils;

import java.util.Date;

/**
 * The 3D preview's ok button: copies the viewer surface's pixels into a JPG in the room's 3D views
 * folder and returns its path. A failed copy returns no path (an error).
 */
public class OkClickListener implements View.OnClickListener {
    private final ThreedPreviewActivity activity;

    public OkClickListener(ThreedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SurfaceView view = activity.viewerFragment.glSurfaceView;
        try {
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            PixelCopy.request(view, bitmap, copyResult -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    String folder = activity.projectModel.getPath_to_threed_views();
                    String fileName = StorageUtils.createUniqueFileName(folder, ArchiveDataManager.dateCreationFormat.format(new Date()), "jpg");
                    String imagePath = folder + fileName + ".jpg";
                    StorageUtils.writeImageToStorage(bitmap, imagePath);
                    activity.finishWithScreenshot(imagePath);
                } else {
                    activity.finishWithScreenshot(null);
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (OutOfMemoryError | Exception e) {
            // A zero width or height makes createBitmap throw.
            activity.finishWithScreenshot(null);
        }
    }
}
