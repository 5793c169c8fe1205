/*
 * Holds mutable state and two flags under a fixed key. Equality and hash depend on the key alone,
 * so changing state, stopped or ready never changes where an instance falls in a hash map.
 */
package unnamed;

public final class KeyedHolder
{
    public HolderState state;
    
    public boolean stopped;
    
    public boolean ready;
    
    public final Object key;
    
    public KeyedHolder(final Object key) {
        this.key = key;
        this.state = new HolderState((byte)22);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o == null) {
                return false;
            }
            // Requires the exact class rather than instanceof.
            if (KeyedHolder.class != o.getClass()) {
                return false;
            }
            final Object key = ((KeyedHolder)o).key;
            // A null key throws NullPointerException here and in hashCode.
            if (!this.key.equals(key)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
