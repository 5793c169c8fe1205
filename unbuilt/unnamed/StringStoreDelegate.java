/*
 * Forwards each putValue to the store held by the given StoreHolder, reading that store at call
 * time.
 */
package unnamed;

public final class StringStoreDelegate implements StringStore {
    public final StoreHolder delegate;

    public StringStoreDelegate(StoreHolder info) {
        this.delegate = info;
    }

    @Override
    public final void putValue(String key, String value) {
        this.delegate.store.putValue(key, value);
    }
}
