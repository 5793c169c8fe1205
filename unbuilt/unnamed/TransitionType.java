/*
 * An enum with two transition kinds, annotated with k28 that names TransitionTypeSerializer.
 */
package unnamed;

@k28(with = TransitionTypeSerializer.class)
public enum TransitionType {
    FADE, SLIDE;
    public static final TransitionTypeCompanion Companion = new TransitionTypeCompanion();
}
