/*
 * Three-argument composable lambda whose body is chosen by the variant byte; captured holds the
 * one value that body needs. Variants 0 to 3 first fold in whether their argument changed and ask
 * the composer whether to run. They then emit content or skip to the group end. The default
 * variant instead returns a Modifier that animates scale and alpha from a Boolean transition.
 */
package unnamed;

import android.app.RemoteAction;
import android.graphics.drawable.Drawable;

public final class ComposeContentLambda implements ComposeFunction3 {
   public final byte variant;
   public final Object captured;

   public ComposeContentLambda(Object compose, byte b) {
      this.variant = b;
      this.captured = compose;
   }

   @Override
   public final Object invoke(Object idk1, Object idk2, Object idk3) {
      byte variant = this.variant;
      int changedFlag = 4;
      Unit unit = Unit.INSTANCE;
      Object captured = this.captured;
      boolean alwaysFalse = false;
      switch (variant) {
         case 0: {
            boolean alwaysTrue = true;
            long color = ((PackedColor) idk1).value;
            Composer composer = (Composer) idk2;
            int changed = ((Number) idk3).intValue();
            // The composer is asked only when neither bit of 6 is already set; it ORs in 4 if the
            // color changed and 2 if not. Example: changed 0 with a new color gives 4, and 4 &
            // 0x13 is 0, so the content runs. Changed 16 with the same color gives 18, which
            // matches 18 and allows a skip.
            if ((changed & 6) == 0) {
               changed |= !composer.changedLong(color) ? 2 : changedFlag;
            }
            if (composer.shouldExecute(changed & 1, (changed & 0x13) == 18 ? false : alwaysTrue)) {
               // The flags are shifted left by 3 and masked with 0x70 before they are passed on;
               // for example, 4 becomes 32.
               ColorRowKt.colorCell(((ColorRowState) captured).cellContent, color, composer, changed << 3 & 0x70);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         case 1: {
            boolean alwaysTrue = true;
            TooltipScope indicator = (TooltipScope) idk1;
            Composer composer7 = (Composer) idk2;
            int changed = ((Number) idk3).intValue();
            if ((changed & 6) == 0) {
               // Bit 8 picks the check: changed(indicator) when it is clear,
               // changedInstance(indicator) when it is set.
               changed |= !((changed & 8) == 0 ? composer7.changed(indicator) : composer7.changedInstance(indicator)) ? 2 : changedFlag;
            }
            if (composer7.shouldExecute(changed & 1, (changed & 0x13) == 18 ? false : alwaysTrue)) {
               // The tooltip content is a remembered ComposableContentLambda over the captured
               // String. Only the 0xe bits of the flags are forwarded, with 0x30000000 added.
               TooltipKt.plainTooltip(indicator, null, 0.0F, null, 0L, 0L,
                       AppHelpers.rememberCallbackState(-999924215, new ComposableContentLambda((String) captured, (byte) 2), composer7), composer7,
                       changed & 0xe | 0x30000000);
            } else {
               composer7.skipToGroupEnd();
            }
            return unit;
         }
         case 2: {
            long color = ((PackedColor) idk1).value;
            Composer composer = (Composer) idk2;
            int changed = ((Number) idk3).intValue();
            // Variants 2 and 3 never fold the color into the flags, so the skip test uses the
            // incoming value alone. A value of 16 after masking with 0x11 allows a skip.
            if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16 ? true : alwaysFalse)) {
               MenuItemIcons.INSTANCE.drawableIcon((Drawable) captured, composer, 48);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         case 3: {
            long color = ((PackedColor) idk1).value;
            Composer composer = (Composer) idk2;
            int changed = ((Number) idk3).intValue();
            if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16 ? true : alwaysFalse)) {
               // Here captured is a RemoteAction, and only its icon is drawn.
               MenuItemIcons.INSTANCE.platformIcon(((RemoteAction) captured).getIcon(), composer, 48);
            } else {
               composer.skipToGroupEnd();
            }
            return unit;
         }
         default: {
            Modifier modifier = (Modifier) idk1;
            Composer composer = (Composer) idk2;
            ((Number) idk3).intValue();
            // This outer group stays open until the endGroup just before the return, so each inner
            // start/end pair nests inside it.
            composer.startReplaceGroup(-1498516085);
            AnimationSpec fastSpatial = MatrixUtils.motionSpec(MotionTokens.FastSpatial, composer);
            AnimationSpec fastEffects = MatrixUtils.motionSpec(MotionTokens.FastEffects, composer);
            Transition transition = (Transition) captured;
            TwoWayConverter converter = VectorConverters.FLOAT;
            TransitionState hasFocusState = transition.transitionState;
            MutableState hasPressState = transition.targetState;
            boolean v1 = (Boolean) hasFocusState.getCurrentState();
            composer.startReplaceGroup(-1553362193);
            float full = 1.0F;
            // Scale for a state is 1.0 when true and 0.8 when false. One value comes from the
            // transition's current state and one from its target, and animateValue runs between
            // them with the fast spatial spec.
            float v2 = v1 ? 1.0F : 0.8F;
            composer.endGroup(false);
            Float idk8 = v2;
            boolean v3 = (Boolean) hasPressState.getValue();
            composer.startReplaceGroup(-1553362193);
            float v4 = v3 ? 1.0F : 0.8F;
            composer.endGroup(false);
            Float idk10 = v4;
            transition.getSegment();
            composer.startReplaceGroup(386845748);
            composer.endGroup(false);
            TransitionAnimationState scale = OverscrollPadding.animateValue(transition, idk8, idk10, fastSpatial, converter, composer, 196608);
            boolean v5 = (Boolean) transition.transitionState.getCurrentState();
            composer.startReplaceGroup(2073045083);
            // Alpha uses the same pairing with 0 and 1 and the fast effects spec. A false-to-true
            // change therefore fades from 0 to 1 while scaling from 0.8 to 1.
            float v5alpha = v5 ? 1.0F : 0.0F;
            composer.endGroup(false);
            Float valpha = v5alpha;
            boolean v6 = (Boolean) hasPressState.getValue();
            composer.startReplaceGroup(2073045083);
            float v6alpha = !v6 ? 0.0F : full;
            composer.endGroup(false);
            Float v6alphaform = v6alpha;
            transition.getSegment();
            composer.startReplaceGroup(-281714272);
            composer.endGroup(false);
            TransitionAnimationState alpha = OverscrollPadding.animateValue(transition, valpha, v6alphaform, fastEffects, converter, composer, 196608);
            // The animated scale is applied to both axes, together with the animated alpha, on top
            // of the incoming modifier.
            Modifier res = LayerModifiers.graphicsLayer(modifier, ((Number) scale.valueState.getValue()).floatValue(),
                    ((Number) scale.valueState.getValue()).floatValue(), ((Number) alpha.valueState.getValue()).floatValue(), 0.0F,
                    null, 131064);
            composer.endGroup(false);
            return res;
         }
      }
   }
}
