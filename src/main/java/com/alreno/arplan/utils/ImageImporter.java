/*
 * Decodes image files into Bitmaps, either subsampled toward a requested size or at full
 * resolution, and turns each result upright from its EXIF orientation tag through BitmapUtils. The
 * shared static options fix the pixel format and sampling for full-quality decodes.
 */
package com.alreno.arplan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

@SuppressWarnings("unused")
public class ImageImporter
{
    public static BitmapFactory.Options decodeHQOptions = new BitmapFactory.Options();
    public static BitmapFactory.Options decodeLQOptions = new BitmapFactory.Options();
    static
    {
        // Full quality: 32-bit ARGB_8888 at full resolution; the low-quality set below uses 16-bit
        // RGB_565 with inSampleSize 4, a quarter of each dimension.
        ImageImporter.decodeHQOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        ImageImporter.decodeHQOptions.inPurgeable = true;
        ImageImporter.decodeHQOptions.inScaled = true;
        ImageImporter.decodeHQOptions.inMutable = true;
        ImageImporter.decodeHQOptions.inSampleSize = 1;

        ImageImporter.decodeLQOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        ImageImporter.decodeLQOptions.inPurgeable = true;
        ImageImporter.decodeLQOptions.inScaled = true;
        ImageImporter.decodeLQOptions.inMutable = true;
        ImageImporter.decodeLQOptions.inSampleSize = 4;
    }


    public static Bitmap importCQBmp(final String path, final int reqWidth, final int reqHeight){
                Bitmap src = null;

                final BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the dimensions into outWidth and outHeight without
                // allocating pixels, which calculateInSampleSize needs.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;

                src = BitmapFactory.decodeFile(path, options);

                // A file that cannot be decoded yields null; an EXIF read failure only skips the
                // rotation.
                if (src == null) return null;
                try {
                    ExifInterface exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    src = BitmapUtils.rotateBasedOnExifOrientation(src, orientation);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return src;
    }
    public static Bitmap importHQbmp(final String path){
        // No subsampling here, so memory grows with the full pixel count of the file.
        Bitmap src = BitmapFactory.decodeFile(path, ImageImporter.decodeHQOptions);
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            src = BitmapUtils.rotateBasedOnExifOrientation(src, orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Returns 1 when the image already fits. Example: a 4000x3000 image with a 1000x750 request
     * has halves 2000x1500; the loop passes at 1 and 2 (1000>=1000, 750>=750) and stops at 4,
     * giving a 1000x750 decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (((halfHeight / inSampleSize) >= reqHeight) && ((halfWidth / inSampleSize) >= reqWidth))
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
