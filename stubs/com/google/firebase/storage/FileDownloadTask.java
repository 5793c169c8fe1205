// Stand-in for Firebase Storage's FileDownloadTask (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): the object's file is copied to the target.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    public class TaskSnapshot {
        private final StorageReference storage;
        private final long total;

        TaskSnapshot(StorageReference storage, long total) {
            this.storage = storage;
            this.total = total;
        }

        public StorageReference getStorage() { return storage; }
        public long getBytesTransferred() { return total; }
        public long getTotalByteCount() { return total; }
    }
}
