/*
 * Estimates a width from a character count and turns it into layout constraints. A linear model is
 * fitted lazily from two sample measurements: the width of a one-line sample becomes intercept,
 * and the extra width of a two-line sample becomes slope. measureOffset then predicts the width
 * from charCount, clamps it, and keeps the incoming height bounds and maximum width.
 */
package unnamed;

public final class SizeCalculator {
   public final PlanKind config;
   public final TextSpec typeface;
   public final MetricsContext textStyle;
   public final TextStyleRef density;
   public final TextSpec resolver;
   /**
    * NaN marks intercept and slope as not yet measured; if either is NaN, both samples are
    * measured again.
    */
   public float intercept;
   public float slope;
   public static SizeCalculator shared;

   public SizeCalculator(PlanKind config, TextSpec typeface, MetricsContext textStyle, TextStyleRef density) {
      this.config = config;
      this.typeface = typeface;
      this.textStyle = textStyle;
      this.density = density;
      this.resolver = TextStyleMerger.merge(this.typeface, this.config);
      this.intercept = Float.NaN;
      this.slope = Float.NaN;
   }

   public final long measureOffset(int charCount, long constraints) {
      float intercept = this.intercept;
      float slope = this.slope;
      int targetWidth = 0;
      // Measure the one- and two-line samples once and cache the result.
      if (Float.isNaN(intercept) || Float.isNaN(slope)) {
         intercept = TextMeasurePolicy.measure(SampleText.oneLine, this.resolver, ConstraintsFactory.createDefault(0, 0, 0, 0, 15),
               this.textStyle, this.density, 1, 96).width();
         slope = TextMeasurePolicy.measure(SampleText.twoLines, this.resolver, ConstraintsFactory.createDefault(0, 0, 0, 0, 15),
               this.textStyle, this.density, 2, 96).width() - intercept;
         this.intercept = intercept;
         this.slope = slope;
      }

      if (charCount != 1) {
         // With intercept 20, slope 15 and charCount 3 the width is round(15*2+20)=50; a negative
         // result stays 0 and anything above the maximum width is cut to it.
         int rounded = Math.round(slope * (charCount - 1) + intercept);
         if (rounded >= 0) {
            targetWidth = rounded;
         }
         int maxWidth = ConstraintLayoutDsl.getMaxWidth(constraints);
         if (targetWidth > maxWidth) {
            targetWidth = maxWidth;
         }
      } else {
         // A single character takes the minimum width from the constraints unchanged.
         targetWidth = ConstraintLayoutDsl.minWidth(constraints);
      }

      int maxWidth = ConstraintLayoutDsl.getMaxWidth(constraints);
      return ConstraintsFactory.create(ConstraintLayoutDsl.getMinHeight(constraints), ConstraintLayoutDsl.getMaxHeight(constraints), targetWidth, maxWidth);
   }
}
