/*
 * Turns file-scheme URIs into content URIs from this app's packageName + ".provider" FileProvider
 * and returns URIs of other schemes unchanged. It also acts as a component factory that builds a
 * ProtoLogger and hands its Context to consumers.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;

public final class FileUriConverter implements UriConverter, ComponentFactory {
    public final Context context;

    public FileUriConverter(Context context) {
        this.context = context;
    }

    public final Uri toProviderUri(Uri uri) {
        if (ObjectUtils.areEqual(uri.getScheme(), "file")) {
            String path = uri.getPath();
            // A file URI with no path is reported and yields null, so callers must handle a null
            // return.
            if (path == null) {
                ContextLogger.reportInvalid(uri, "File URI has no path: ");
                return null;
            }
            Context appContext = this.context;
            String withSuffix = HashHelper.concat(appContext.getPackageName(), ".provider");
            // getUriForFile throws IllegalArgumentException if the file is outside the provider's
            // configured paths.
            uri = FileProvider.getUriForFile(appContext, withSuffix, new File(path));
            uri.getClass();
        }
        return uri;
    }

    @Override
    public Object createLogger() {
        int versionCode = SdkConstants.versionCode;
        new DefaultsInitializer();
        new TaggedAction((byte) 16);
        this.context.getApplicationContext();
        ProtoLogger protoLogger = new ProtoLogger();
        HashMap firstMap = new HashMap<>();
        HashMap secondMap = new HashMap<>();
        firstMap.clear();
        secondMap.clear();
        return protoLogger;
    }

    /**
     * The argument must be a ContextConsumer; any other type throws ClassCastException.
     */
    @Override
    public void configure(Object obj) {
        ((ContextConsumer) obj).attachContext(this.context);
    }
}
