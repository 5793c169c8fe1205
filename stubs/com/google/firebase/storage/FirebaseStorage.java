// Stand-in for Firebase Storage's FirebaseStorage (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): the bucket is the folder
// firebase-storage-standin/bucket in the app's files; object keys are paths under it.
package com.google.firebase.storage;

import com.google.firebase.StandInFiles;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private static ExecutorService worker;


    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    static synchronized ExecutorService worker() {
        if (worker == null) worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "firebase-storage-standin");
            t.setDaemon(true);
            return t;
        });
        return worker;
    }

    /** Looked up on each use, so a new files folder starts an empty bucket. */
    File bucketFolder() { return StandInFiles.dir("firebase-storage-standin/bucket"); }

    public StorageReference getReference() { return new StorageReference(this, ""); }

    public StorageReference getReference(String location) { return getReference().child(location); }
}
