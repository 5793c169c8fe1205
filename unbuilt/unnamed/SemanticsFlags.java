/*
 * Declares two semantics keys. The static initializer creates each one once, with its own name,
 * boolean setting and merge policy.
 */
package unnamed;

public abstract class SemanticsFlags {
    public static final SemanticsKey TEST_TAGS_AS_RESOURCE_ID;
    public static final SemanticsKey ACCESSIBILITY_CLASS_NAME;

    static {
        TEST_TAGS_AS_RESOURCE_ID = new SemanticsKey("TestTagsAsResourceId", false, MergePolicy.TEST_TAG_POLICY);
        ACCESSIBILITY_CLASS_NAME = new SemanticsKey("AccessibilityClassName", true, MergePolicy.CLASS_NAME_POLICY);
    }
}
