package com.alreno.arplan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents that hand a written file (PDF, JPEG or DXF image, ZIP) to another app through the
 * chooser; the file is shared by a content URI of the app's FileProvider.
 */
public class ShareUtils {
    public static final String AUTHORITY_SUFFIX = ".provider";

    public static Uri uriFor(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, new File(path));
    }

    private static Intent createSendIntent(Context context, String path, String name, String mime) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mime);
        send.putExtra(Intent.EXTRA_STREAM, uriFor(context, path));
        send.putExtra(Intent.EXTRA_SUBJECT, name);
        send.putExtra(Intent.EXTRA_TITLE, name);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, name);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return chooser;
    }

    public static Intent createPDFsentIntent(Context context, String path, String name) {
        return createSendIntent(context, path, name, "application/pdf");
    }

    /** Any single file of a quick share (a JPEG, or a DXF drawing). */
    public static Intent createJPEGsentIntent(Context context, String path, String name) {
        return createSendIntent(context, path, name, path != null && path.toLowerCase().endsWith(".dxf") ? "image/vnd.dxf" : "image/jpeg");
    }

    public static Intent createZipSendIntent(Context context, String path, String name) {
        return createSendIntent(context, path, name, "application/zip");
    }
}
