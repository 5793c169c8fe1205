/*
 * Measures a panel made of three children found by layout id: "Surface", "InputField" and
 * "Content". Min sizes come from the slots, and max sizes are 90% of the incoming constraints.
 * These are combined through Ranges.clamp with the width state's fraction and the slots' fraction.
 * The surface is measured at the result, the input field at that width and the minimum height, and
 * the content in the height left after paddings. Placement is handed to a SurfacePlacement, and
 * the layout always claims the full max constraints.
 */
package unnamed;

import java.util.List;

public final class SurfaceMeasurePolicy implements LayoutPolicy {
   public final LongStateValue widthState;
   public final SlotsConfig slots;
   public final SpacingProvider spacingProvider;
   public final LongStateValue heightState;

   public SurfaceMeasurePolicy(LongStateValue widthState, SlotsConfig slots, SpacingProvider spacingProvider, LongStateValue heightState) {
      this.widthState = widthState;
      this.slots = slots;
      this.spacingProvider = spacingProvider;
      this.heightState = heightState;
   }

   @Override
   public final LayoutResult measure(LayoutScope scope, List measurables, long constraints) {
      // fraction comes from the weight held in the width state. When the state holds null,
      // fraction is 0.
      SizeValue size = (SizeValue)this.widthState.getValue();
      float fraction;
      if (size == null) {
         fraction = 0.0F;
      } else {
         fraction = Fractions.DEFAULT.toFraction(size.weight);
      }

      SlotsConfig slots = this.slots;
      int resolvedMinWidth = SlotsUtil.resolve(slots).minWidth();
      Integer minWidthOrNull = resolvedMinWidth;
      // A resolved minimum of 0 counts as unset and falls back to SlotsUtil.MIN_WIDTH converted to
      // pixels. Any nonzero value is used unchanged.
      if (resolvedMinWidth == 0) {
         minWidthOrNull = null;
      }

      int minWidth;
      if (minWidthOrNull != null) {
         minWidth = minWidthOrNull;
      } else {
         minWidth = scope.toPx(SlotsUtil.MIN_WIDTH);
      }

      int resolvedMinHeight = SlotsUtil.resolve(slots).minHeight();
      Integer minHeightOrNull = resolvedMinHeight;
      // Same rule for height: a resolved 0 falls back to Defaults.MIN_HEIGHT in pixels.
      if (resolvedMinHeight == 0) {
         minHeightOrNull = null;
      }

      int minHeight;
      if (minHeightOrNull != null) {
         minHeight = minHeightOrNull;
      } else {
         minHeight = scope.toPx(Defaults.MIN_HEIGHT);
      }

      // The cap is 90% of the available width, rounded, and never below minWidth. Example: max
      // width 1000 with minWidth 120 gives 900, and max width 100 gives 90, which is raised to
      // 120.
      int maxSurfaceWidth = LayoutMath.roundToInt(ConstraintsHelper.maxWidth(constraints) * 0.9F);
      if (maxSurfaceWidth < minWidth) {
         maxSurfaceWidth = minWidth;
      }

      // Same 90% cap and minimum floor for height.
      int maxSurfaceHeight = LayoutMath.roundToInt(ConstraintsHelper.maxHeight(constraints) * 0.9F);
      if (maxSurfaceHeight < minHeight) {
         maxSurfaceHeight = minHeight;
      }

      // The expanded sizes combine the full constraint size with the 90% cap through Ranges.clamp,
      // using fraction.
      int expandedWidth = Ranges.clamp(fraction, ConstraintsHelper.maxWidth(constraints), maxSurfaceWidth);
      int expandedHeight = Ranges.clamp(fraction, ConstraintsHelper.maxHeight(constraints), maxSurfaceHeight);
      // The final sizes combine the minimum with the expanded size through slots.fraction(). They
      // are then fitted into the incoming constraints.
      int width = ConstraintsFactory.constrainWidth(Ranges.clamp(slots.fraction(), minWidth, expandedWidth), constraints);
      int height = ConstraintsFactory.constrainHeight(Ranges.clamp(slots.fraction(), minHeight, expandedHeight), constraints);
      int count = measurables.size();

      // The outer scan stops at the first "Surface". The inner scans restart at index 0 for
      // "InputField" and "Content", so the children's order in the list does not matter.
      for (int i = 0; i < count; ++i) {
         LayoutChild surfaceChild = (LayoutChild)measurables.get(i);
         if (EqualityHelper.equal(LayoutIds.layoutIdOf(surfaceChild), "Surface")) {
            // Guards the exact constraints built next, which require non-negative sizes.
            if (!(width >= 0 && height >= 0)) {
               ArgumentChecks.fail("width and height must be >= 0");
            }

            // The surface gets exact constraints, with width and height both fixed at the computed
            // values.
            MeasuredChild surface = surfaceChild.measure(ConstraintsFactory.create(width, width, height, height));
            int inputCount = measurables.size();

            for (int j = 0; j < inputCount; ++j) {
               LayoutChild inputChild = (LayoutChild)measurables.get(j);
               if (EqualityHelper.equal(LayoutIds.layoutIdOf(inputChild), "InputField")) {
                  if (!(width >= 0 && minHeight >= 0)) {
                     ArgumentChecks.fail("width and height must be >= 0");
                  }

                  // The input field is always measured at exactly width by minHeight, whatever the
                  // surface height.
                  MeasuredChild inputField = inputChild.measure(ConstraintsFactory.create(width, width, minHeight, minHeight));
                  int spacing = this.spacingProvider.spacingFor(scope);
                  float gap = SlotsUtil.SPACING;
                  // Top padding is the SlotsUtil.SPACING gap in pixels plus the provider's
                  // spacing. Bottom padding is the gap alone.
                  int topPadding = scope.toPx(gap) + spacing;
                  int bottomPadding = scope.toPx(gap);
                  // Top padding is scaled by the smaller of slots.fraction() and 1 minus fraction,
                  // while bottom padding uses slots.fraction() alone. Each runs from 0 up to its
                  // full padding through Ranges.clamp.
                  int animatedTopPadding = Ranges.clamp(Math.min(slots.fraction(), 1.0F - fraction), 0, topPadding);
                  int animatedBottomPadding = Ranges.clamp(slots.fraction(), 0, bottomPadding);
                  int usedHeight = inputField.height + animatedTopPadding + animatedBottomPadding;
                  int contentCount = measurables.size();

                  for (int k = 0; k < contentCount; ++k) {
                     LayoutChild contentChild = (LayoutChild)measurables.get(k);
                     if (EqualityHelper.equal(LayoutIds.layoutIdOf(contentChild), "Content")) {
                        // Content receives the height left after the input field and paddings,
                        // floored at 0. Example: height 500 with usedHeight 180 allows up to 320,
                        // and usedHeight 600 allows 0.
                        int contentMaxHeight = height - usedHeight;
                        MeasuredChild content = contentChild.measure(ConstraintsFactory.bounded(width, width, 0, contentMaxHeight < 0 ? 0 : contentMaxHeight));
                        // The layout reports the full max constraints as its own size.
                        // SurfacePlacement receives every measured child and every size it needs
                        // to place them.
                        int layoutWidth = ConstraintsHelper.maxWidth(constraints);
                        int layoutHeight = ConstraintsHelper.maxHeight(constraints);
                        SurfacePlacement placement = new SurfacePlacement(this.widthState, fraction, slots, surface, inputField, animatedTopPadding, content, animatedBottomPadding, constraints, scope, maxSurfaceWidth, this.heightState, maxSurfaceHeight, topPadding);
                        return scope.layout(layoutWidth, layoutHeight, LayoutAlignments.NONE, placement);
                     }
                  }

                  // Reached when no "Content" child exists. Each missing id ends the same way:
                  // Errors.fail with the same message, then Diagnostics.log and a null result.
                  Errors.fail("Collection contains no element matching the predicate.");
                  Diagnostics.log();
                  return null;
               }
            }

            // Reached when a "Surface" exists but no "InputField" does.
            Errors.fail("Collection contains no element matching the predicate.");
            Diagnostics.log();
            return null;
         }
      }

      // Reached when no child carries the "Surface" id, including an empty list.
      Errors.fail("Collection contains no element matching the predicate.");
      Diagnostics.log();
      return null;
   }
}
