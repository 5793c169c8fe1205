/*
 * A two-argument callable that captures the arguments for one of two composable calls and replays
 * them when invoked. Each constructor stores its four differently typed arguments in the shared
 * first to fourth slots and records which layout it used in variant. invoke casts the slots back
 * according to variant and forwards them, with the tracker, the callback and the composer it
 * receives, to either AsyncImages.LoadAsyncImage or ContextUtils.dispatch. It always returns the
 * nr9.a unit value.
 */
package unnamed;

public final class DispatchFunction implements SuspendFunction2 {
    public final byte variant;
    public final int number;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Tracker tracker;
    public final yk3 callback;
    /**
     * Bit flags for the target call; how they are used depends on the variant, as described in
     * invoke.
     */
    public final int flags;

    public DispatchFunction(int number, ImageModel image, ProjectFolder projectFolder, TelemetryEvent telemetryEvent, ImageState imageState, Tracker tracker, yk3 callback, int flags) {
        // Variant 1 layout: image, project folder, telemetry event and image state, with number
        // passed on as a plain argument.
        this.variant = 1;
        this.number = number;
        this.first = image;
        this.second = projectFolder;
        this.third = telemetryEvent;
        this.fourth = imageState;
        this.tracker = tracker;
        this.callback = callback;
        this.flags = flags;
    }

    public DispatchFunction(ImageVectorSpec imageVector, Tracker tracker, yk3 callback, yk3 content, ImageButtonData imageButtonData, ImageSize size, int number, int flags) {
        // Variant 0 layout: image vector, content, button data and size, with number used as the
        // change mask.
        this.variant = 0;
        this.first = imageVector;
        this.tracker = tracker;
        this.callback = callback;
        this.second = content;
        this.third = imageButtonData;
        this.fourth = size;
        this.number = number;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The fields are copied into locals once, and the switch reinterprets the generic slots by
        // variant.
        byte variant = this.variant;
        nr9 unit = nr9.a;
        int flags = this.flags;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (variant) {
            case 0: {
                ImageVectorSpec imageVector = (ImageVectorSpec) first;
                yk3 content = (yk3) second;
                ImageButtonData imageButtonData = (ImageButtonData) third;
                ImageSize size = (ImageSize) fourth;
                pm3 composer = (pm3) obj;
                ((Integer) obj2).intValue();
                // The lowest bit of number is set before it is spread into the changed mask, so
                // for example 4 becomes 5, and flags is spread as the defaults mask.
                int changedFlags = LazyUtils.spreadBits(this.number | 1);
                int defaultFlags = LazyUtils.spreadBits(flags);
                AsyncImages.LoadAsyncImage(imageVector, this.tracker, callback, content, imageButtonData, size, composer, changedFlags, defaultFlags);
                return unit;
            }
            default: {
                ImageModel image = (ImageModel) first;
                ProjectFolder plane = (ProjectFolder) second;
                TelemetryEvent telemetryEvent = (TelemetryEvent) third;
                ImageState imageState = (ImageState) fourth;
                pm3 composer = (pm3) obj;
                ((Integer) obj2).intValue();
                // In this variant the changed mask comes from flags with its lowest bit set, for
                // example 6 becomes 7, while number goes through unchanged as the first argument.
                int changedFlags = LazyUtils.spreadBits(flags | 1);
                ContextUtils.dispatch(this.number, image, plane, telemetryEvent, imageState, this.tracker, callback, composer, changedFlags);
                return unit;
            }
        }
    }
}
