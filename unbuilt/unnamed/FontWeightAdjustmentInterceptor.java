/*
 * Value object for one integer font-weight adjustment, used as a ResolveInterceptor, whose
 * equality, hash and string form all come from that integer alone.
 */
package unnamed;

public final class FontWeightAdjustmentInterceptor implements ResolveInterceptor {
   public final int fontWeightAdjustment;

   public FontWeightAdjustmentInterceptor(int fontWeightAdjustment) {
      this.fontWeightAdjustment = fontWeightAdjustment;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof FontWeightAdjustmentInterceptor)) {
         return false;
      }
      FontWeightAdjustmentInterceptor interceptor = (FontWeightAdjustmentInterceptor)other;
      // Two interceptors are equal only when their adjustments match; the type check rejects null
      // and other classes.
      return this.fontWeightAdjustment == interceptor.fontWeightAdjustment;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.fontWeightAdjustment);
   }

   @Override
   public final String toString() {
      // HitTypes.appendAndClose receives the builder, the adjustment and a closing parenthesis to
      // finish text such as the class label with the value.
      return HitTypes.appendAndClose(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), this.fontWeightAdjustment, ')');
   }
}
