// Stand-in for Firebase Storage's ListResult (firebase-storage is not served here and the Cloud Storage server is out of reach; a local folder stands as the bucket): files of a folder are items, sub-folders prefixes.
package com.google.firebase.storage;

import java.util.List;

public class ListResult {
    private final List<StorageReference> items;
    private final List<StorageReference> prefixes;

    ListResult(List<StorageReference> items, List<StorageReference> prefixes) {
        this.items = items;
        this.prefixes = prefixes;
    }

    public List<StorageReference> getItems() { return items; }
    public List<StorageReference> getPrefixes() { return prefixes; }
    public String getPageToken() { return null; }
}
