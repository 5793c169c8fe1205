// Stand-in for Firebase Storage's UploadTask (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): the stream is written to the object's file.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    public class TaskSnapshot {
        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) { this.metadata = metadata; }

        public StorageMetadata getMetadata() { return metadata; }
        public long getBytesTransferred() { return metadata.getSizeBytes(); }
        public long getTotalByteCount() { return metadata.getSizeBytes(); }
        public StorageReference getStorage() { return metadata.getReference(); }
    }
}
