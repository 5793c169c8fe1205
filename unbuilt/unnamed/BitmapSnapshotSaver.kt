/*
 * Data flows from createContext to render, then from view to bitmap, then through scaling, and
 * finally to clientConfig.save, whose two-part result becomes SaveResult. The format set only
 * turns the jpg and pdf flags on or off. The finally block frees both bitmaps on every path.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.util.concurrent.CancellationException

/**
 * Renders a view via the provided renderer into a bitmap and exports it as JPG and/or PDF.
 * Returns [SaveResult] on success, or null on error; cancellation is rethrown.
 */
suspend fun saveBitmapSnapshot(
    request: SnapshotRequest,
    renderer: BitmapRenderer,
    pageIndex: Int,
    options: ExportOptions,
    outputFile: File,
    explicitName: String?,
    formats: Set<ImageFormat2>
): SaveResult? {
    val points = 842f
    if (!points.isFinite()) return null

    // These are declared outside the try so that finally can recycle whatever was created before a
    // failure; null means that step never ran.
    var pictureBitmap: Bitmap? = null
    var mergedBitmap: Bitmap? = null

    return try {
        val opts = renderer.createContext(request)
        val rendered = renderer.render(pageIndex, options, opts, points)

        // If render returns something that is not a View, the cast throws ClassCastException,
        // which the Exception branch turns into a null result.
        pictureBitmap = BitmapRenderer.fromView(rendered as View)

        // Scale as requested
        mergedBitmap = BitmapRenderer.scale(pictureBitmap, request.scale)

        // A non-null explicitName wins, even when empty, and only null falls back to defaultName.
        val filename = explicitName ?: renderer.defaultName()

        val jpgOut = formats.contains(ImageFormat2.JPG)
        val pdfOut = formats.contains(ImageFormat2.PDF)

        renderer.clientConfig.save(
            targetImage = mergedBitmap,
            firebaseFile = outputFile,
            filename = filename,
            jpg = jpgOut,
            pdf = pdfOut
        ).let { (first, second) -> SaveResult(first, second) }
    } catch (c: CancellationException) {
        // This must come before the Exception branch, which would otherwise catch cancellation as
        // well and return null.
        throw c
    } catch (e: OutOfMemoryError) {
        // OutOfMemoryError is not an Exception, so it needs its own branch; any other Error
        // propagates after cleanup.
        FirebaseCrashlytics.getInstance().recordException(e)
        null
    } catch (e: Exception) {
        null
    } finally {
        // Cleanup intermediate bitmaps
        if (mergedBitmap != null && mergedBitmap !== pictureBitmap && !mergedBitmap.isRecycled) {
            // This runs only when scale produced a separate bitmap, so a bitmap that was returned
            // unchanged is recycled once, below.
            mergedBitmap.recycle()
        }
        if (pictureBitmap != null && !pictureBitmap.isRecycled) {
            // Recycling also happens on success, so save must not keep targetImage for use after
            // it returns.
            pictureBitmap.recycle()
        }
    }
}
