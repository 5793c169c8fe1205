/*
 * Splits one scroll delta between edge overscroll effects and the underlying scroll, and reports
 * how much was consumed. The delta is two floats packed into a long: the high 32 bits are handled
 * by the top and bottom effects and the low 32 bits by the left and right ones. Unless
 * SpringHelper reports wrapper.animation stopped, active edges take their share first, the rest
 * goes through state.transform, and whatever that leaves may pull the edges further. With no
 * wrapper, or a config that allows neither scrolling nor flinging, the call goes to
 * state.fallback.
 */
package unnamed;

import android.widget.EdgeEffect;

public final class EdgeEffectScroller {
   public final ScrollState state;

   public EdgeEffectScroller(ScrollState state) {
      this.state = state;
   }

   /**
    * Returns the packed total of overscroll and scroll consumption, in the same unscaled units as
    * delta.
    */
   public final long consumeScroll(int source, long delta) {
      ScrollState state = this.state;
      // Recorded on the shared state before any branch, so the source is set even on the fallback
      // path.
      state.source = (byte)source;
      EdgeEffectWrapper wrapper = state.wrapper;
      if (wrapper != null && (state.config.canScroll() || state.config.canFling())) {
         byte currentSource = state.source;
         Function transform = state.transform;
         EdgeEffectSet effects = wrapper.effects;
         long consumed;
         // With the animation stopped, the whole delta goes straight to the transform and its
         // answer is returned unchanged.
         if (SpringHelper.isStopped(wrapper.animation)) {
            consumed = ((PackedVector)transform.invoke(new PackedVector(delta))).packed;
         } else {
            // On the first call through this path, each active edge is pulled once with a zero
            // delta; the initialized flag stops this from repeating.
            if (!wrapper.initialized) {
               if (EdgeEffectSet.isActive(effects.topState)) {
                  wrapper.top(0L);
               }

               if (EdgeEffectSet.isActive(effects.bottomState)) {
                  wrapper.bottom(0L);
               }

               if (EdgeEffectSet.isActive(effects.leftState)) {
                  wrapper.left(0L);
               }

               if (EdgeEffectSet.isActive(effects.rightState)) {
                  wrapper.right(0L);
               }

               wrapper.initialized = true;
            }

            int density = Constants.DEFAULT_DENSITY;
            float multiplier;
            // Source 2 scales the delta by 4 before the edges see it; every other source uses 1.
            // Edge results are divided back by the multiplier, so the caller sees unscaled
            // amounts.
            if (currentSource == 2) {
               multiplier = 4.0F;
            } else {
               multiplier = 1.0F;
            }

            long scaled = PackedVector.times(delta, multiplier);
            int yBits = (int)(delta & 4294967295L);
            float consumedY;
            // Only a negative low half can pull the left edge and only a positive one the right. A
            // zero low half, or no active edge in that direction, consumes nothing.
            if (Float.intBitsToFloat(yBits) != 0.0F) {
               if (EdgeEffectSet.isActive(effects.leftState) && Float.intBitsToFloat(yBits) < 0.0F) {
                  float pulled = wrapper.left(scaled);
                  // An edge that this pull leaves inactive has its effect finished at once.
                  if (!EdgeEffectSet.isActive(effects.leftState)) {
                     effects.left().finish();
                  }

                  // If the edge took the whole scaled amount, the original value is reported,
                  // which avoids rounding from the division; otherwise the pulled amount is
                  // unscaled. With multiplier 4 and a low half of -10, scaled is -40: a full pull
                  // reports -10, and a pull of -25 reports -6.25.
                  consumedY = pulled == Float.intBitsToFloat((int)(scaled & 4294967295L)) ? Float.intBitsToFloat(yBits) : pulled / multiplier;
               } else if (EdgeEffectSet.isActive(effects.rightState) && Float.intBitsToFloat(yBits) > 0.0F) {
                  float pulled = wrapper.right(scaled);
                  if (!EdgeEffectSet.isActive(effects.rightState)) {
                     effects.right().finish();
                  }

                  consumedY = pulled == Float.intBitsToFloat((int)(scaled & 4294967295L)) ? Float.intBitsToFloat(yBits) : pulled / multiplier;
               } else {
                  consumedY = 0.0F;
               }
            } else {
               consumedY = 0.0F;
            }

            int xBits = (int)(delta >> 32);
            float consumedX;
            if (Float.intBitsToFloat(xBits) != 0.0F) {
               float pulled;
               // The high half follows the same rules, with top taking negative values and bottom
               // taking positive ones.
               if (EdgeEffectSet.isActive(effects.topState) && Float.intBitsToFloat(xBits) < 0.0F) {
                  pulled = wrapper.top(scaled);
                  if (!EdgeEffectSet.isActive(effects.topState)) {
                     effects.top().finish();
                  }

                  if (pulled == Float.intBitsToFloat((int)(scaled >> 32))) {
                     consumedX = Float.intBitsToFloat(xBits);
                  } else {
                     consumedX = pulled / multiplier;
                  }
               } else if (!EdgeEffectSet.isActive(effects.bottomState) || !(Float.intBitsToFloat(xBits) > 0.0F)) {
                  consumedX = 0.0F;
               } else {
                  pulled = wrapper.bottom(scaled);
                  if (!EdgeEffectSet.isActive(effects.bottomState)) {
                     effects.bottom().finish();
                  }

                  if (pulled == Float.intBitsToFloat((int)(scaled >> 32))) {
                     consumedX = Float.intBitsToFloat(xBits);
                  } else {
                     consumedX = pulled / multiplier;
                  }
               }
            } else {
               consumedX = 0.0F;
            }

            // Repacks the two consumed amounts, high half first, so they can be subtracted from
            // delta in one step.
            long overscrollConsumed = (long)Float.floatToRawIntBits(consumedX) << 32
                  | Float.floatToRawIntBits(consumedY) & 4294967295L;
            // Any edge consumption triggers a flush on the wrapper.
            if (!PackedVector.isZero(overscrollConsumed, 0L)) {
               wrapper.flush();
            }

            // leftForScroll is what the edges did not take. The transform consumes part of it, and
            // leftForOverscroll is what remains after both.
            long leftForScroll = PackedVector.minus(delta, overscrollConsumed);
            long scrollConsumed = ((PackedVector)transform.invoke(new PackedVector(leftForScroll))).packed;
            long leftForOverscroll = PackedVector.minus(leftForScroll, scrollConsumed);
            // Commits only when something was left for scrolling, the scroll took a nonzero part
            // of it, and at least one edge is still active.
            if ((Float.intBitsToFloat((int)(leftForScroll >> 32)) != 0.0F || Float.intBitsToFloat((int)(leftForScroll & 4294967295L)) != 0.0F) && (Float.intBitsToFloat((int)(scrollConsumed >> 32)) != 0.0F || Float.intBitsToFloat((int)(scrollConsumed & 4294967295L)) != 0.0F) && (EdgeEffectSet.isActive(effects.topState) || EdgeEffectSet.isActive(effects.leftState) || EdgeEffectSet.isActive(effects.bottomState) || EdgeEffectSet.isActive(effects.rightState))) {
               wrapper.commit();
            }

            int needsFlush;
            // Only source 1 may pull edges with the remainder. In each half, a value above 0.5
            // pulls top or left, a value below -0.5 pulls bottom or right, and values in between
            // are ignored; any pull marks the wrapper for flushing.
            if (currentSource == 1) {
               int remainingXBits = (int)(leftForOverscroll >> 32);
               int pulledX;
               if (Float.intBitsToFloat(remainingXBits) > 0.5F) {
                  wrapper.top(leftForOverscroll);
                  pulledX = 1;
               } else if (!(Float.intBitsToFloat(remainingXBits) < -0.5F)) {
                  pulledX = 0;
               } else {
                  wrapper.bottom(leftForOverscroll);
                  pulledX = 1;
               }

               int remainingYBits = (int)(leftForOverscroll & 4294967295L);
               int pulledY;
               if (Float.intBitsToFloat(remainingYBits) > 0.5F) {
                  wrapper.left(leftForOverscroll);
                  pulledY = 1;
               } else if (!(Float.intBitsToFloat(remainingYBits) < -0.5F)) {
                  pulledY = 0;
               } else {
                  wrapper.right(leftForOverscroll);
                  pulledY = 1;
               }

               if (pulledX != 0 || pulledY != 0) {
                  needsFlush = 1;
               } else {
                  needsFlush = 0;
               }
            } else {
               needsFlush = 0;
            }

            // When anything was left for scrolling, each stretched edge whose direction matches
            // the original delta is released. A StretchEdgeEffect adds the amount to distance and
            // releases only once its magnitude exceeds maxDistance; any other EdgeEffect releases
            // immediately.
            if (!PackedVector.isZero(leftForScroll, 0L)) {
               boolean stretched;
               if (EdgeEffectSet.isStretched(effects.topState) && Float.intBitsToFloat(xBits) < 0.0F) {
                  EdgeEffect effect = effects.top();
                  float amount = Float.intBitsToFloat(xBits);
                  if (effect instanceof StretchEdgeEffect) {
                     StretchEdgeEffect stretch = (StretchEdgeEffect)effect;
                     if (Math.abs(stretch.distance += amount) > stretch.maxDistance) {
                        stretch.onRelease();
                     }
                  } else {
                     effect.onRelease();
                  }

                  stretched = EdgeEffectSet.isStretched(effects.topState);
               } else {
                  stretched = false;
               }

               if (EdgeEffectSet.isStretched(effects.bottomState) && Float.intBitsToFloat(xBits) > 0.0F) {
                  EdgeEffect effect = effects.bottom();
                  float amount = Float.intBitsToFloat(xBits);
                  if (effect instanceof StretchEdgeEffect) {
                     StretchEdgeEffect stretch = (StretchEdgeEffect)effect;
                     if (Math.abs(stretch.distance += amount) > stretch.maxDistance) {
                        stretch.onRelease();
                     }
                  } else {
                     effect.onRelease();
                  }

                  // stretched ends true if any edge handled in this block still reports being
                  // stretched, and that also forces a flush.
                  if (!stretched && !EdgeEffectSet.isStretched(effects.bottomState)) {
                     stretched = false;
                  } else {
                     stretched = true;
                  }
               }

               if (EdgeEffectSet.isStretched(effects.leftState) && Float.intBitsToFloat(yBits) < 0.0F) {
                  EdgeEffect effect = effects.left();
                  float amount = Float.intBitsToFloat(yBits);
                  if (effect instanceof StretchEdgeEffect) {
                     StretchEdgeEffect stretch = (StretchEdgeEffect)effect;
                     if (Math.abs(stretch.distance += amount) > stretch.maxDistance) {
                        stretch.onRelease();
                     }
                  } else {
                     effect.onRelease();
                  }

                  if (!stretched && !EdgeEffectSet.isStretched(effects.leftState)) {
                     stretched = false;
                  } else {
                     stretched = true;
                  }
               }

               if (EdgeEffectSet.isStretched(effects.rightState) && Float.intBitsToFloat(yBits) > 0.0F) {
                  EdgeEffect effect = effects.right();
                  float amount = Float.intBitsToFloat(yBits);
                  if (effect instanceof StretchEdgeEffect) {
                     StretchEdgeEffect stretch = (StretchEdgeEffect)effect;
                     if (Math.abs(stretch.distance += amount) > stretch.maxDistance) {
                        stretch.onRelease();
                     }
                  } else {
                     effect.onRelease();
                  }

                  if (!stretched && !EdgeEffectSet.isStretched(effects.rightState)) {
                     stretched = false;
                  } else {
                     stretched = true;
                  }
               }

               needsFlush = !stretched && needsFlush == 0 ? 0 : 1;
            }

            if (needsFlush != 0) {
               wrapper.flush();
            }

            // Total consumption is the edge share plus the scroll share; leftForOverscroll is not
            // counted.
            consumed = PackedVector.plus(overscrollConsumed, scrollConsumed);
         }

         return consumed;
      } else {
         // The fallback receives the stored mode together with the raw delta and source.
         return state.fallback(state.mode, delta, source);
      }
   }
}
