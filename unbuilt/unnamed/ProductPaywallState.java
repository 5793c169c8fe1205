/*
 * Immutable snapshot of a paywall screen: loading status, button orientation, purchase button
 * title, selected product id, description and product list. copy$default derives a changed
 * snapshot, and a mask picks which fields keep their old values. equals, hashCode and toString
 * each cover all six fields in declaration order, so two snapshots built from equal inputs compare
 * and hash alike.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProductPaywallState {
   public final LoadingStatus loadingStatus;
   public final ButtonsOrientation buttonsOrientation;
   public final String purchaseButtonTitle;
   public final String selectedProductId;
   public final String productDescription;
   public final List products;

   public ProductPaywallState(LoadingStatus loadingStatus, ButtonsOrientation buttonsOrientation, String purchaseButtonTitle, String selectedProductId, String productDescription, List products) {
      // The getClass calls are null checks on the three required fields, so a null status,
      // orientation or product list throws NullPointerException here. The three strings may be
      // null.
      loadingStatus.getClass();
      buttonsOrientation.getClass();
      products.getClass();
      this.loadingStatus = loadingStatus;
      this.buttonsOrientation = buttonsOrientation;
      this.purchaseButtonTitle = purchaseButtonTitle;
      this.selectedProductId = selectedProductId;
      this.productDescription = productDescription;
      this.products = products;
   }

   /**
    * Each set bit in mask keeps the current value of one field: 1 status, 4 title, 8 selected id,
    * 16 description, 32 products. A clear bit takes the argument, even when it is null. For
    * example, mask 33 keeps status and products and takes title, id and description from the
    * arguments. buttonsOrientation has no parameter and is always carried over; bit 2 is not read.
    */
   public static ProductPaywallState copy$default(ProductPaywallState state, LoadingStatus loadingStatus, String purchaseButtonTitle, String selectedProductId, String productDescription, ArrayList products, int mask) {
      LoadingStatus newLoadingStatus;
      if ((mask & 1) != 0) {
         newLoadingStatus = state.loadingStatus;
      } else {
         newLoadingStatus = loadingStatus;
      }

      ButtonsOrientation buttonsOrientation = state.buttonsOrientation;
      String newPurchaseButtonTitle;
      if ((mask & 4) != 0) {
         newPurchaseButtonTitle = state.purchaseButtonTitle;
      } else {
         newPurchaseButtonTitle = purchaseButtonTitle;
      }

      String newSelectedProductId;
      if ((mask & 8) != 0) {
         newSelectedProductId = state.selectedProductId;
      } else {
         newSelectedProductId = selectedProductId;
      }

      String newProductDescription;
      if ((mask & 16) != 0) {
         newProductDescription = state.productDescription;
      } else {
         newProductDescription = productDescription;
      }

      List newProducts;
      if ((mask & 32) != 0) {
         newProducts = state.products;
      } else {
         newProducts = products;
      }

      // The constructor repeats its null checks. A clear bit 1 or 32 with a null argument
      // therefore throws instead of producing a state.
      return new ProductPaywallState(newLoadingStatus, buttonsOrientation, newPurchaseButtonTitle, newSelectedProductId, newProductDescription, newProducts);
   }

   @Override
   public final boolean equals(Object that) {
      boolean result;
      if (this == that) {
         result = true;
      } else if (!(that instanceof ProductPaywallState)) {
         result = false;
      } else {
         ProductPaywallState other = (ProductPaywallState)that;
         // Status and orientation are compared by identity. The nullable strings and the list go
         // through EqualityHelper.equal.
         if (this.loadingStatus != other.loadingStatus) {
            result = false;
         } else if (this.buttonsOrientation != other.buttonsOrientation) {
            result = false;
         } else if (!EqualityHelper.equal(this.purchaseButtonTitle, other.purchaseButtonTitle)) {
            result = false;
         } else if (!EqualityHelper.equal(this.selectedProductId, other.selectedProductId)) {
            result = false;
         } else if (!EqualityHelper.equal(this.productDescription, other.productDescription)) {
            result = false;
         } else if (!EqualityHelper.equal(this.products, other.products)) {
            result = false;
         } else {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with multiplier 31, and a null string counts as 0.
      // For example, with title, id and description all null, the result is (statusHash*31 +
      // orientationHash)*31^4 plus the products hash. Status, orientation and products are
      // dereferenced directly, because the constructor rejects null for them.
      int loadingStatusHash = this.loadingStatus.hashCode();
      int orientationHash = this.buttonsOrientation.hashCode();
      String text = this.purchaseButtonTitle;
      // Starts at 0 and is overwritten only for a non-null description, the same null rule as the
      // other two strings.
      int descriptionHash = 0;
      int titleHash;
      if (text == null) {
         titleHash = 0;
      } else {
         titleHash = text.hashCode();
      }

      text = this.selectedProductId;
      int selectedIdHash;
      if (text == null) {
         selectedIdHash = 0;
      } else {
         selectedIdHash = text.hashCode();
      }

      text = this.productDescription;
      if (text != null) {
         descriptionHash = text.hashCode();
      }

      int result = ((((loadingStatusHash * 31 + orientationHash) * 31 + titleHash) * 31 + selectedIdHash) * 31 + descriptionHash) * 31;
      return this.products.hashCode() + result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ProductPaywallState(loadingStatus=");
      builder.append(this.loadingStatus);
      builder.append(", buttonsOrientation=");
      builder.append(this.buttonsOrientation);
      builder.append(", purchaseButtonTitle=");
      // The arguments follow print order: the title, the selectedProductId label, its value, then
      // the productDescription label. The next line appends the value for that label.
      HashHelper.appendWithLabels(builder, this.purchaseButtonTitle, ", selectedProductId=", this.selectedProductId, ", productDescription=");
      builder.append(this.productDescription);
      builder.append(", products=");
      builder.append(this.products);
      builder.append(")");
      return builder.toString();
   }
}
