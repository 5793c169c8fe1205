/*
 * Tag whose shared INSTANCE carries the string value of TagType.DISPLAY_NAME; the public
 * constructor still allows other values.
 */
package unnamed;

public final class DisplayNameTag extends BaseTag {
    public static final DisplayNameTag INSTANCE;

    static {
        TagType type = TagType.DISPLAY_NAME;
        INSTANCE = new DisplayNameTag(type.value());
    }

    public DisplayNameTag(String value) {
        super(value);
    }
}
