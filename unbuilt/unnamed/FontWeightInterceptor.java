/*
 * Value object holding one integer font-weight adjustment; equality, hashing and the text form all
 * depend only on that integer.
 */
package unnamed;

public final class FontWeightInterceptor implements FontInterceptor {
   public final int fontWeightAdjustment;

   public FontWeightInterceptor(int fontWeightAdjustment) {
      this.fontWeightAdjustment = fontWeightAdjustment;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FontWeightInterceptor)) {
         return false;
      } else {
         FontWeightInterceptor otherInterceptor = (FontWeightInterceptor)other;
         // Two interceptors with the same adjustment, for example both 100, are equal and also
         // hash alike through Integer.hashCode.
         return this.fontWeightAdjustment == otherInterceptor.fontWeightAdjustment;
      }
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.fontWeightAdjustment);
   }

   @Override
   public final String toString() {
      return TextUtil.appendIntAndChar(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), this.fontWeightAdjustment, ')');
   }
}
