/*
 * Enum serializer for the badge style. It passes the serial name, Overlay as the default value and
 * the provider of badge style entries to the base class.
 */
package unnamed;

public final class BadgeStyle extends DefaultEnumSerializer {
    public static final BadgeStyle DEFAULT = new BadgeStyle("com.revenuecat.purchases.paywalls.components.properties.Badge.Style", BadgeStyleType.Overlay, EnumEntryProviders.BADGE_STYLE);

    public BadgeStyle(String name, Enum defaultValue, Callback1 valuesProvider) {
        super(name, defaultValue, valuesProvider);
    }
}
