/*
 * Immutable value holding a URL, a priority and a weight, with equality, hashing and text output
 * built from all three fields.
 */
package unnamed;

public final class RemoteConfigSource {
    public final String url;
    public final int priority;
    public final int weight;

    public RemoteConfigSource(String url, int priority, int weight) {
        this.url = url;
        this.priority = priority;
        this.weight = weight;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal;
        if(this == other) {
            equal = true;
        }
        else if(other instanceof RemoteConfigSource) {
            // Two sources are equal only when the URL strings are equal and both integers match; a
            // null url throws a NullPointerException here.
            return this.url.equals(((RemoteConfigSource)other).url) && this.priority == ((RemoteConfigSource)other).priority && this.weight == ((RemoteConfigSource)other).weight;
        }
        else {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31. Example: a url hash h, priority 2 and weight 3
        // give (31h + 2) * 31 + 3.
        return Integer.hashCode(this.weight) + (Integer.hashCode(this.priority) + this.url.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        return new StringBuilder("RemoteConfigSource(url=").append(this.url).append(", priority=").append(this.priority).append(", weight=").append(this.weight).append(')').toString();
    }
}
