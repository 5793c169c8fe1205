package unnamed;

/**
 * An entity that has a String-type label.
 */
public interface Labeled {

    String getLabel();
}
