/*
 * Relays the outcomes of a file request to the completion held by its PendingFileRequest owner. A
 * failure passes status.zzb() to completion.zzd. A received descriptor is wrapped in an
 * AutoCloseInputStream, which closes the descriptor once the stream is closed, is paired with
 * request metadata and goes to completion.zzc.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzba;

public final class FileDescriptorCallbackStub extends FileDescriptorCallback {
    public final PendingFileRequest owner;

    public FileDescriptorCallbackStub(PendingFileRequest pendingFileRequest) {
        super();
        this.owner = pendingFileRequest;
    }

    @Override
    public final void onFailure(zzba status) {
        this.owner.completion.zzd(status.zzb());
    }

    @Override
    public final void onFileWithRequest(ParcelFileDescriptor parcelFileDescriptor, Request request) {
        StreamWithMetadata streamWithMetadata = new StreamWithMetadata(new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor), request);
        this.owner.completion.zzc(streamWithMetadata);
    }

    /**
     * Unlike onFileWithRequest, this variant uses the request stored on the owner.
     */
    @Override
    public final void onFile(ParcelFileDescriptor parcelFileDescriptor) {
        PendingFileRequest pendingFileRequest = this.owner;
        StreamWithMetadata streamWithMetadata = new StreamWithMetadata(new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor), pendingFileRequest.request);
        pendingFileRequest.completion.zzc(streamWithMetadata);
    }
}
