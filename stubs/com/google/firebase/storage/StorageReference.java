// Stand-in for Firebase Storage's StorageReference (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): a path in the local bucket folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {
    private final FirebaseStorage storage;
    /** No leading or trailing slash; "" is the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder b = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (b.length() > 0) b.append('/');
            b.append(part);
        }
        return new StorageReference(storage, b.toString());
    }

    /** The full path with a leading slash ("/" for the root), as Firebase gives it. */
    public String getPath() { return "/" + path; }

    public String getName() { return path.substring(path.lastIndexOf('/') + 1); }

    public StorageReference getParent() {
        if (path.isEmpty()) return null;
        int i = path.lastIndexOf('/');
        return new StorageReference(storage, i < 0 ? "" : path.substring(0, i));
    }

    public StorageReference getRoot() { return new StorageReference(storage, ""); }

    public FirebaseStorage getStorage() { return storage; }

    File file() { return path.isEmpty() ? storage.bucketFolder() : new File(storage.bucketFolder(), path); }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.");
    }

    /**
     * Unlike Firebase, no progress is reported: the stream is copied whole into a .part file,
     * which is renamed onto the object only when complete.
     */
    public UploadTask putStream(InputStream stream) {
        UploadTask task = new UploadTask();
        task.start(() -> {
            File target = file();
            target.getParentFile().mkdirs();
            File part = new File(target.getPath() + ".part");
            try (InputStream in = stream; OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
            if (!part.renameTo(target)) throw new IOException("cannot store " + path);
            return task.new TaskSnapshot(metadataOf(target));
        });
        return task;
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        task.start(() -> {
            File source = file();
            if (!source.isFile()) throw notFound();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                copy(in, out);
            }
            return task.new TaskSnapshot(this, source.length());
        });
        return task;
    }

    /**
     * Only size and modification time are filled in; Firebase metadata also carries content type,
     * hashes and custom fields.
     */
    private StorageMetadata metadataOf(File f) { return new StorageMetadata(this, f.length(), f.lastModified()); }

    public Task<StorageMetadata> getMetadata() {
        TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        FirebaseStorage.worker().execute(() -> {
            File f = file();
            if (f.isFile()) source.setResult(metadataOf(f)); else source.setException(notFound());
        });
        return source.getTask();
    }

    public Task<ListResult> listAll() {
        TaskCompletionSource<ListResult> source = new TaskCompletionSource<>();
        FirebaseStorage.worker().execute(() -> {
            List<StorageReference> items = new ArrayList<>();
            List<StorageReference> prefixes = new ArrayList<>();
            File[] children = file().listFiles();
            if (children != null) {
                Arrays.sort(children);
                for (File c : children) {
                    if (c.getName().endsWith(".part")) continue;
                    if (c.isDirectory()) prefixes.add(child(c.getName())); else items.add(child(c.getName()));
                }
            }
            source.setResult(new ListResult(items, prefixes));
        });
        return source.getTask();
    }

    /** Deletes the object; folders left empty vanish, as a bucket has no folders of its own. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        FirebaseStorage.worker().execute(() -> {
            File f = file();
            if (!f.isFile() || !f.delete()) {
                source.setException(notFound());
                return;
            }
            File parent = f.getParentFile();
            while (parent != null && !parent.equals(storage.bucketFolder()) && parent.delete()) parent = parent.getParentFile();
            source.setResult(null);
        });
        return source.getTask();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[64 * 1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    @Override public String toString() { return "gs://standin" + getPath(); }

    @Override public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).path.equals(path);
    }

    @Override public int hashCode() { return path.hashCode(); }
}
