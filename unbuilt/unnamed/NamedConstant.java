/*
 * Base for x93 values whose toString returns exactly the text given at construction.
 */
package unnamed;

public abstract class NamedConstant extends x93 {
    public final String text;

    public NamedConstant(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
