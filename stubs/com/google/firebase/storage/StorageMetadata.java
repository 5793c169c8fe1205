// Stand-in for Firebase Storage's StorageMetadata (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): read from the object's file.
package com.google.firebase.storage;

public class StorageMetadata {
    private final StorageReference reference;
    private final long sizeBytes;
    private final long updatedTimeMillis;

    StorageMetadata(StorageReference reference, long sizeBytes, long updatedTimeMillis) {
        this.reference = reference;
        this.sizeBytes = sizeBytes;
        this.updatedTimeMillis = updatedTimeMillis;
    }

    public long getSizeBytes() { return sizeBytes; }
    /** The full path without the leading slash, as Firebase gives it. */
    public String getPath() { return reference.getPath().substring(1); }
    public String getName() { return reference.getName(); }
    public long getUpdatedTimeMillis() { return updatedTimeMillis; }
    public StorageReference getReference() { return reference; }
}
