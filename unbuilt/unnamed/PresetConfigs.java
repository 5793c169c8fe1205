/*
 * Builds fixed media and image presets once, when the class is initialized, and exposes three of
 * them as constants: primaryConfig, secondaryConfig and controlConfig. Each media preset comes
 * from a fresh builder whose bitrate, frame rate, stream kind and resolution are set before build.
 * Each image preset sets width, height and format before build. All builds run inside one try
 * block.
 */
package unnamed;

public abstract class PresetConfigs {

    public static final ImageConfig controlConfig;

    public static final MediaConfig primaryConfig;

    public static final MediaConfig secondaryConfig;

    static {
        // These locals are reassigned between presets. Each builder field is assigned from them
        // before its build call, so later reassignments do not reach earlier builders.
        Integer fps;
        StreamKind streamKind;
        Integer bitrate;
        Resolution resolution;
        MediaConfigBuilder builder;
        ImageConfigBuilder imageBuilder;
        MediaConfig primary = null;
        MediaConfig secondary = null;
        ImageConfig control = null;

        // The first failing build stops all remaining ones; unbuilt configs stay null.
        try {
            fps = 16;
            bitrate = 32;
            streamKind = StreamKind.STANDARD;
            resolution = Resolution.LOW;

            builder = MediaConfig.builder();
            builder.bitrate = bitrate;
            builder.frameRate = fps;
            builder.streamKind = streamKind;
            builder.resolution = resolution;
            // primaryConfig: bitrate 32, 16 fps, standard stream, low resolution.
            primary = builder.build();

            builder = MediaConfig.builder();
            builder.bitrate = bitrate;
            builder.frameRate = fps;
            builder.streamKind = StreamKind.ALTERNATE;
            builder.resolution = resolution;
            builder.build();

            bitrate = 32;
            fps = 32;
            streamKind = StreamKind.STANDARD;
            resolution = Resolution.LOW;

            builder = MediaConfig.builder();
            builder.bitrate = bitrate;
            builder.frameRate = fps;
            builder.streamKind = streamKind;
            builder.resolution = resolution;
            builder.build();

            bitrate = 64;
            fps = 32;
            streamKind = StreamKind.STANDARD;
            resolution = Resolution.HIGH;

            builder = MediaConfig.builder();
            builder.bitrate = bitrate;
            builder.frameRate = fps;
            builder.streamKind = streamKind;
            builder.resolution = resolution;
            builder.build();

            bitrate = 64;
            fps = 64;
            streamKind = StreamKind.STANDARD;
            resolution = Resolution.HIGH;

            builder = MediaConfig.builder();
            builder.bitrate = bitrate;
            builder.frameRate = fps;
            builder.streamKind = streamKind;
            builder.resolution = resolution;
            // secondaryConfig: bitrate 64, 64 fps, standard stream, high resolution.
            secondary = builder.build();

            imageBuilder = ImageConfig.builder();
            // controlConfig is a 32 by 16 image in the standard format.
            imageBuilder.setWidth(32);
            imageBuilder.setHeight(16);
            imageBuilder.format = ImageFormat.STANDARD;
            control = imageBuilder.build();

            imageBuilder = ImageConfig.builder();
            imageBuilder.setWidth(32);
            imageBuilder.setHeight(16);
            imageBuilder.format = ImageFormat.ALTERNATE;
            imageBuilder.build();

        } catch (Exception e) {
            // The exception is reported and not rethrown, so class initialization still completes.
            ErrorLog.report(e);
        }

        // Static finals must be assigned exactly once, outside the try, which is why the results
        // are collected in locals first.
        primaryConfig = primary;
        secondaryConfig = secondary;
        controlConfig = control;
    }
}
