/*
 * Creates one shared instance, passing a fixed serial name, OverflowMode.NONE as the default
 * value, and an entries provider to EnumWithDefaultSerializer.
 */
package unnamed;

public final class StackOverflowComponent extends EnumWithDefaultSerializer {
    public static final StackOverflowComponent OVERFLOW = new StackOverflowComponent("com.revenuecat.purchases.paywalls.components.StackComponent.Overflow", OverflowMode.NONE, EnumEntriesProviders.STACK_OVERFLOW);

    public StackOverflowComponent(String serialName, Enum defaultValue, Function function) {
        super(serialName, defaultValue, function);
    }
}
