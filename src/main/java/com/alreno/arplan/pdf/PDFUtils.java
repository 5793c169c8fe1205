/*
 * Writes a bitmap to the given path as a single-page PDF and creates any missing parent folders.
 * It returns true after a successful write and false on an IOException. The document is closed in
 * both cases.
 */
package com.alreno.arplan.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** One-page PDF of a picture: an A4 page (landscape for a wide picture) with the picture fitted in its margins. */
public class PDFUtils {
    /** A4 in PostScript points. */
    private static final int A4_LONG = 842, A4_SHORT = 595, MARGIN = 24;

    public static boolean generate_pdf(Bitmap bitmap, String path) {
        // A square picture counts as portrait.
        boolean landscape = bitmap.getWidth() > bitmap.getHeight();
        int w = landscape ? A4_LONG : A4_SHORT, h = landscape ? A4_SHORT : A4_LONG;
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(w, h, 1).create());
        Canvas canvas = page.getCanvas();
        canvas.drawColor(Color.WHITE);
        // Fits the picture inside the margins while keeping its aspect ratio, and enlarges small
        // pictures too: a 1600x1000 bitmap on the 842x595 page scales by min(794/1600, 547/1000) =
        // 0.49625 and is drawn 794x496.25 at (24, 49.375).
        float scale = Math.min((w - 2f * MARGIN) / bitmap.getWidth(), (h - 2f * MARGIN) / bitmap.getHeight());
        float bw = bitmap.getWidth() * scale, bh = bitmap.getHeight() * scale;
        float left = (w - bw) / 2f, top = (h - bh) / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bw, top + bh), new Paint(Paint.FILTER_BITMAP_FLAG));
        document.finishPage(page);
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            document.close();
        }
    }
}
