/*
 * Three checkout kinds, serialized through CheckoutTypeSerializer as the annotation specifies.
 */
package unnamed;

@SerializedWith(with = CheckoutTypeSerializer.class)
public enum CheckoutType {
    IN_APP_CHECKOUT,
    WEB_CHECKOUT,
    WEB_PRODUCT_SELECTION;

    public static final CheckoutTypeCompanion Companion = new CheckoutTypeCompanion();
}
