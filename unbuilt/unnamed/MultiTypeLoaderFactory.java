/*
 * Maps a model object to a fetcher according to the kind fixed at construction. Kinds 1, 2, 3 and
 * 6 always wrap a bitmap, byte array, byte buffer or drawable. The other kinds accept an image uri
 * only when its scheme matches, and for files also its path, and return null otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

/**
 * This factory returns a fetcher for the model provided, chosen by kind; null when the model
 * does not fit that kind.
 */
public final class MultiTypeLoaderFactory implements SessionFactory {
    public final byte kind;

    public MultiTypeLoaderFactory(byte kind) {
        this.kind = kind;
    }

    /**
     * The model is cast to the type the kind expects, so passing another type throws
     * ClassCastException rather than returning null.
     */
    @Override
    public Fetcher create(Object model, LoadOptions options, LoadCallback load) {
        UriFetcher localUriFetcher;

        byte kind = this.kind;
        localUriFetcher = null;
        switch (kind) {
            case 0: {
                ImageUri uri = (ImageUri) model;
                Bitmap.Config[] configs = BitmapConfigs.configs;
                // Kind 0 accepts only file uris whose path-derived value equals android_asset;
                // kind 7 takes exactly the file uris that this check rejects.
                if (EqualityUtilsKt.isEqual(uri.scheme, "file") && EqualityUtilsKt.isEqual(IntegrityNode.getConfigs(RangeHelper.extractPath(uri)), "android_asset")) {
                    localUriFetcher = new UriFetcher(uri, options, (byte)0);
                }
                return localUriFetcher;
            }
            case 1: {
                Bitmap bitmap = (Bitmap) model;
                return new BitmapFetcher(bitmap);
            }
            case 2: {
                byte[] bytes = (byte[]) model;
                return new BufferFetcher(bytes, options, (byte)0);
            }
            case 3: {
                ByteBuffer buffer = (ByteBuffer) model;
                return new BufferFetcher(buffer, options, (byte)1);
            }
            case 4: {
                ImageUri uri = (ImageUri) model;
                // Scheme checks are exact matches, so kinds 4, 5 and 8 each accept only their one
                // scheme and return null for any other.
                if (EqualityUtilsKt.isEqual(uri.scheme, "content")) {
                    localUriFetcher = new UriFetcher(uri, options, (byte)1);
                }
                return localUriFetcher;
            }
            case 5: {
                ImageUri uri = (ImageUri) model;
                if (EqualityUtilsKt.isEqual(uri.scheme, "data")) {
                    localUriFetcher = new UriFetcher(uri, options, (byte)2);
                }
                return localUriFetcher;
            }
            case 6: {
                Drawable drawable = (Drawable) model;
                return new BufferFetcher(drawable, options, (byte)2);
            }
            case 7: {
                ImageUri uri = (ImageUri) model;
                String scheme = uri.scheme;
                // Kind 7 accepts a file uri or one with no scheme, but it must have a path. For
                // example, a schemeless uri with a path passes the inner check because its scheme
                // is not file, and it gets fetcher mode 3.
                if ((scheme == null || scheme.equals("file")) && uri.path != null) {
                    Bitmap.Config[] configs = BitmapConfigs.configs;
                    if (!EqualityUtilsKt.isEqual(uri.scheme, "file") || !EqualityUtilsKt.isEqual(IntegrityNode.getConfigs(RangeHelper.extractPath(uri)), "android_asset")) {
                        localUriFetcher = new UriFetcher(uri, options, (byte)3);
                    }
                }
                return localUriFetcher;
            }
            case 8: {
                ImageUri uri = (ImageUri) model;
                if (EqualityUtilsKt.isEqual(uri.scheme, "jar:file")) {
                    localUriFetcher = new UriFetcher(uri, options, (byte)4);
                }
                return localUriFetcher;
            }
            // Every kind not listed above, from 9 upward or negative, falls here and accepts only
            // android.resource uris.
            default: {
                ImageUri uri = (ImageUri) model;
                if (EqualityUtilsKt.isEqual(uri.scheme, "android.resource")) {
                    localUriFetcher = new UriFetcher(uri, options, (byte)5);
                }
                return localUriFetcher;
            }
        }
    }
}
