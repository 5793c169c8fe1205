/*
 * Mutable labelled range; the no-argument constructor leaves start and end at zero.
 */
package unnamed;

public final class Span {
    public String label;
    public int start;
    public int end;

    public Span(int start, int end) {
        this.start = start;
        this.end   = end;
    }

    public Span() { }
}
