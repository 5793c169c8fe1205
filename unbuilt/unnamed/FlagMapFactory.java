/*
 * Builds a fixed FlagMap of 40 distinct string keys, each set to true, with a MapBuilder sized for
 * exactly 40 entries. Before each put it reads a static field of another class into a local. In
 * Java, reading a non-constant static field initializes its class if that has not happened yet, so
 * those initializations follow the listed order. The settings and flags components passed to the
 * constructor are stored on the instance, and buildConfig does not read them.
 */
package unnamed;

public final class FlagMapFactory implements FlagSource, ConfigSource, KeySource, MapSource {
    public final SettingsComponent settings;
    public final FlagsComponent flags;

    public FlagMapFactory(final SettingsComponent settings, final FlagsComponent flags) {
        this.settings = settings;
        this.flags = flags;
    }

    // Reads each key holder's field, then marks the matching key as present.
    public final FlagMap buildConfig() {
        // The size 40 matches the number of keys put below, so the builder is not asked to grow.
        SharedUtils3.checkNonNegative(40, "expectedSize");

        final MapBuilder builder = new MapBuilder((byte) 7, 40);

        int classKey = UiHelpers.count;
        builder.put("y9", true);

        classKey = MathUtils3.classKey;
        builder.put("rb", true);

        classKey = ib1.q;
        builder.put("uu", true);

        classKey = ContextUtils.classKey;
        builder.put("fw", true);

        classKey = LazyUtils.classKey;
        builder.put("bz", true);

        // Some fields are read more than once, such as ContextUtils.classKey before both "fw" and
        // "ny0"; only the first read of a class can trigger its initialization.
        classKey = ContextUtils.classKey;
        builder.put("ny0", true);

        classKey = SharedHelpers3.initialIndex;
        builder.put("k51", true);

        classKey = ScreenKeys.classKey;
        builder.put("v51", true);

        classKey = UiHelpers2.startMode;
        builder.put("gb1", true);

        classKey = UiHelpers.count;
        builder.put("pj2", true);

        classKey = ChannelUtils.classKey;
        builder.put("fk2", true);

        classKey = CommonUtils.UNSET_FLAG;
        builder.put("ro2", true);

        classKey = SharedHelpers.ZERO;
        builder.put("os2", true);

        classKey = UiHelpers3.ZERO;
        builder.put("gt2", true);

        classKey = FeatureKeys.classKey;
        builder.put("gi3", true);

        classKey = ChannelUtils.classKey;
        builder.put("hz3", true);

        classKey = CompositeKey.classKey;
        builder.put("n54", true);

        classKey = CallExtensionsKt.classKey;
        builder.put("h75", true);

        classKey = MatrixUtils.classKey;
        builder.put("u75", true);

        classKey = SharedHelpers2.DEFAULT_MODE;
        builder.put("y95", true);

        classKey = CompositeKey.classKey;
        builder.put("vd5", true);

        classKey = ib1.q;
        builder.put("nk5", true);

        classKey = SharedUtils.STATE_NONE;
        builder.put("sq5", true);

        classKey = ParcelComposeUtils.NONE;
        builder.put("a26", true);

        classKey = ModuleKeys.classKey;
        builder.put("k46", true);

        classKey = ComposeHelpers.DEFAULT_FLAGS;
        builder.put("ne6", true);

        classKey = OverscrollPadding.classKey;
        builder.put("ck6", true);

        classKey = ListUtils.classKey;
        builder.put("pn6", true);

        classKey = FaceCopier.classKey;
        builder.put("b27", true);

        classKey = MatrixUtils.classKey;
        builder.put("m37", true);

        classKey = UiHelpers.count;
        builder.put("s78", true);

        classKey = OverscrollPadding.classKey;
        builder.put("d98", true);

        classKey = MathUtils3.classKey;
        builder.put("y98", true);

        classKey = CommonUtils.UNSET_FLAG;
        builder.put("nc8", true);

        classKey = EntryKeys.classKey;
        builder.put("sd8", true);

        classKey = SharedUtils3.NO_FLAGS;
        builder.put("fg8", true);

        classKey = ColorValue.classKey;
        builder.put("mg8", true);

        classKey = ComposeUtilsKt.classKey;
        builder.put("xm8", true);

        classKey = SharedHelpers3.initialIndex;
        builder.put("pn8", true);

        classKey = RouteKeys.classKey;
        builder.put("qp8", true);

        // All keys are distinct, so no put replaces an earlier one and the map ends with 40
        // entries.
        return new FlagMap(builder.build(true));
    }
}
