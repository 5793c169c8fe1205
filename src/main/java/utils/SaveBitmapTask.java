/*
 * Runnable that compresses a bitmap into the file at path; try-with-resources closes the stream
 * even on failure, and an IOException from opening or writing is logged rather than thrown.
 */
package utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a bitmap to a file: kind 0 as JPEG (quality 90), any other kind as PNG. */
public class SaveBitmapTask implements Runnable {
    private final int kind;
    private final Bitmap bitmap;
    private final String path;

    public SaveBitmapTask(int kind, Bitmap bitmap, String path) {
        this.kind = kind;
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Kind 0 is the only value that gives JPEG at quality 90; for PNG, which is lossless,
            // the quality 100 has no effect on the output.
            if (kind == 0) bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            else bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("SaveBitmapTask", "could not write " + path, e);
        }
    }
}
