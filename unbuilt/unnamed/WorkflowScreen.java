/*
 * Serializable description of a screen: its names, revision, asset base URL, components with their
 * per-locale text, and optional settings. The bitmask constructor first checks that all required
 * bits are present. It then fills each field from the deserialized value when that field's bit is
 * set, and from a default when it is not. equals, hashCode and toString treat every field by
 * value, in declaration order.
 */
package unnamed;

import java.net.URL;
import java.util.List;
import java.util.Map;

@Serializable
public final class WorkflowScreen {

    public static final WorkflowScreenCompanion Companion = new WorkflowScreenCompanion();

    /**
     * One entry per field in declaration order, 14 in all. Only index 5, componentsLocalizations,
     * needs a custom serializer: a map from locale id to a map from localization key to
     * LocalizationData.
     */
    public static final KSerializer[] childSerializers = {null, null, null,
            null, null, new LinkedMapSerializer(LocaleIdSerializer.INSTANCE, new LinkedMapSerializer(LocalizationKeySerializer.INSTANCE, LocalizationData.Companion.serializer(), (byte) 1), (byte) 1), null, null, null, null, null, null, null, null};

    public final String name;

    public final String templateName;

    public final int revision;

    public final URL assetBaseURL;

    public final ComponentsConfig componentsConfig;

    public final Map componentsLocalizations;

    public final String defaultLocaleIdentifier;

    public final ScreenConfig config;

    public final String offeringIdentifier;

    public final List zeroDecimalPlaceCountries;

    public final ExitOffers exitOffers;

    public final ProductChangeConfig productChangeConfig;

    public final boolean automaticallyScaleFontSize;

    public final Map stateDeclarations;

    /**
     * Field bits run in declaration order: 1 name, 2 templateName, 4 revision, 8 assetBaseURL, 16
     * componentsConfig, 32 componentsLocalizations, then 64 up to 8192 for the rest.
     */
    public WorkflowScreen(int self, String name, String templateName, int revision, URL assetBaseURL, ComponentsConfig componentsConfig, Map componentsLocalizations, String defaultLocaleIdentifier, ScreenConfig config, String offeringIdentifier, List zeroDecimalPlaceCountries, ExitOffers exitOffers, ProductChangeConfig productChangeConfig, boolean automaticallyScaleFontSize, Map stateDeclarations) {
        // self is the bit mask of deserialized fields; 58 covers the required ones
        if (58 != (self & 58)) {
            PluginExceptions.throwMissingFieldException(self, 58, WorkflowScreenSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        // With only the required bits (58), name is null and revision is 0. The locale becomes
        // "en", config an empty map and the country list empty. exitOffers, productChangeConfig
        // and stateDeclarations stay null, and font scaling is on.
        if ((self & 1) == 0) {
            this.name = null;
        } else {
            this.name = name;
        }
        // Required fields are assigned without a bit test, because the check above already
        // guarantees their bits.
        this.templateName = templateName;
        if ((self & 4) == 0) {
            this.revision = 0;
        } else {
            this.revision = revision;
        }
        this.assetBaseURL = assetBaseURL;
        this.componentsConfig = componentsConfig;
        this.componentsLocalizations = componentsLocalizations;
        if ((self & 64) == 0) {
            DefaultLocales defaultLocales = DefaultLocales.INSTANCE;
            this.defaultLocaleIdentifier = "en";
        } else {
            this.defaultLocaleIdentifier = defaultLocaleIdentifier;
        }
        if ((self & 128) == 0) {
            this.config = new ScreenConfig(EmptyMap.INSTANCE);
        } else {
            this.config = config;
        }
        if ((self & 256) == 0) {
            this.offeringIdentifier = null;
        } else {
            this.offeringIdentifier = offeringIdentifier;
        }
        if ((self & 512) == 0) {
            this.zeroDecimalPlaceCountries = EmptyList.INSTANCE;
        } else {
            this.zeroDecimalPlaceCountries = zeroDecimalPlaceCountries;
        }
        if ((self & 1024) == 0) {
            this.exitOffers = null;
        } else {
            this.exitOffers = exitOffers;
        }
        if ((self & 2048) == 0) {
            this.productChangeConfig = null;
        } else {
            this.productChangeConfig = productChangeConfig;
        }
        // When bit 4096 is clear, true is used whatever value was passed.
        this.automaticallyScaleFontSize = (self & 4096) == 0 ? true : automaticallyScaleFontSize;
        if ((self & 8192) == 0) {
            this.stateDeclarations = null;
            return;
        }
        this.stateDeclarations = stateDeclarations;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkflowScreen)) {
            return false;
        }
        WorkflowScreen other2 = (WorkflowScreen) other;
        // Reference fields compare through areEqual, so two nulls count as equal; the primitives
        // revision and automaticallyScaleFontSize use !=.
        if (!Intrinsics.areEqual(this.name, other2.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.templateName, other2.templateName)) {
            return false;
        }
        if (this.revision != other2.revision) {
            return false;
        }
        if (!Intrinsics.areEqual(this.assetBaseURL, other2.assetBaseURL)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.componentsConfig, other2.componentsConfig)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.componentsLocalizations, other2.componentsLocalizations)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.defaultLocaleIdentifier, other2.defaultLocaleIdentifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.config, other2.config)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.offeringIdentifier, other2.offeringIdentifier)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.zeroDecimalPlaceCountries, other2.zeroDecimalPlaceCountries)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.exitOffers, other2.exitOffers)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productChangeConfig, other2.productChangeConfig)) {
            return false;
        }
        if (this.automaticallyScaleFontSize != other2.automaticallyScaleFontSize) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stateDeclarations, other2.stateDeclarations)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int zero = 0;
        String str = this.name;
        // Each step adds a field's hash to the running value and multiplies by 31. A null name,
        // offeringIdentifier, exitOffers, productChangeConfig or stateDeclarations adds 0.
        int templateHash = CodegenHelpers.hashString((str == null ? 0 : str.hashCode()) * 31, 31, this.templateName);
        int revisionHash = IntHashing.hashInt(this.revision, templateHash, 31);
        // assetBaseURL and componentsConfig are required fields, so they are hashed without null
        // checks.
        int urlHash = (this.assetBaseURL.hashCode() + revisionHash) * 31;
        // componentsConfig contributes the hash of its base field, and config below contributes
        // the hash of its content.
        int componentsHash = (this.componentsConfig.base.hashCode() + urlHash) * 31;
        int localeHash = CodegenHelpers.hashString(CodegenHelpers.hashObject(this.componentsLocalizations, componentsHash, 31), 31, this.defaultLocaleIdentifier);
        int configHash = CodegenHelpers.hashObject(this.config.content, localeHash, 31);
        String str2 = this.offeringIdentifier;
        int countriesHash = CodegenHelpers.hashList((configHash + (str2 == null ? 0 : str2.hashCode())) * 31, 31, this.zeroDecimalPlaceCountries);
        ExitOffers exitOffers = this.exitOffers;
        int exitOffersHash = (countriesHash + (exitOffers == null ? 0 : exitOffers.hashCode())) * 31;
        ProductChangeConfig productChangeConfig = this.productChangeConfig;
        int scaleHash = CodegenHelpers.hashBoolean((exitOffersHash + (productChangeConfig == null ? 0 : productChangeConfig.hashCode())) * 31, 31, this.automaticallyScaleFontSize);
        Map map = this.stateDeclarations;
        // stateDeclarations is added last, with no multiply after it, which ends the chain.
        return scaleHash + (map != null ? map.hashCode() : zero);
    }

    @Override
    public final String toString() {
        // defaultLocaleIdentifier is printed through LocaleId.asString; every other field uses its
        // own string form.
        return "WorkflowScreen(name=" + this.name + ", templateName=" + this.templateName + ", revision=" + this.revision + ", assetBaseURL=" + this.assetBaseURL + ", componentsConfig=" + this.componentsConfig + ", componentsLocalizations=" + this.componentsLocalizations + ", defaultLocaleIdentifier=" + LocaleId.asString(this.defaultLocaleIdentifier) + ", config=" + this.config + ", offeringIdentifier=" + this.offeringIdentifier + ", zeroDecimalPlaceCountries=" + this.zeroDecimalPlaceCountries + ", exitOffers=" + this.exitOffers + ", productChangeConfig=" + this.productChangeConfig + ", automaticallyScaleFontSize=" + this.automaticallyScaleFontSize + ", stateDeclarations=" + this.stateDeclarations + ")";
    }
}
