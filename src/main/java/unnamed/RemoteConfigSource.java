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
    public final boolean equals(Object object0) {
        boolean z;
        if(this == object0) {
            z = true;
        }
        else if(object0 instanceof RemoteConfigSource) {
            // Sources are equal when url, priority and weight all match. A null url makes equals
            // and hashCode throw.
            return this.url.equals(((RemoteConfigSource)object0).url) && this.priority == ((RemoteConfigSource)object0).priority && this.weight == ((RemoteConfigSource)object0).weight;
        }
        else {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, so equal sources hash alike.
        return Integer.hashCode(this.weight) + (Integer.hashCode(this.priority) + this.url.hashCode() * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        return new StringBuilder("RemoteConfigSource(url=").append(this.url).append(", priority=").append(this.priority).append(", weight=").append(this.weight).append(')').toString();
    }
}
