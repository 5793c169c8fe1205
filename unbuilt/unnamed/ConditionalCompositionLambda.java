/*
 * Composition lambda that may run a remembered effect and then emits one box layout node around
 * caller-supplied content. When maxCount is positive, it remembers an EffectAction keyed on
 * maxCount and contentColor and runs it with the current visibleState value. Otherwise it emits an
 * empty group. It then builds the box, either with a border of the given elevation or with the
 * bare modifier depending on showTopBar, and invokes content inside that node.
 */
package unnamed;

public final class ConditionalCompositionLambda implements ThreeArgAction {
   public final Long maxCount;
   public final LongStateValue contentColor;
   public final boolean showTopBar;
   public final float elevation;
   public final LongStateValue visibleState;
   public final ContentLambda content;

   public ConditionalCompositionLambda(float elevation, ContentLambda content, LongStateValue contentColor, LongStateValue visibleState, Long maxCount, boolean showTopBar) {
      this.maxCount = maxCount;
      this.contentColor = contentColor;
      this.showTopBar = showTopBar;
      this.elevation = elevation;
      this.visibleState = visibleState;
      this.content = content;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      // The casts fix the argument order: scope first, composer second, an Integer third. The
      // getClass() calls throw NullPointerException if the third argument or the scope is null.
      Scope scope = (Scope)first;
      Composer composer = (Composer)second;
      ((Integer)third).getClass();
      ColorToken alignment = ColorTokens.DEFAULT;
      Integer changedFlags = 0;
      scope.getClass();
      Long maxCount = this.maxCount;
      // A null or non-positive maxCount, such as 0, takes the else branch and skips the effect.
      if (maxCount != null && maxCount > 0L) {
         composer.startGroup(-131475802);
         LongStateValue visibleState = this.visibleState;
         Boolean visible = (Boolean)visibleState.getValue();
         visible.booleanValue();
         boolean countChanged = composer.changed(maxCount);
         LongStateValue contentColor = this.contentColor;
         boolean invalid = countChanged | composer.changed(contentColor);
         Object effect = composer.nextSlot();
         // The action is rebuilt only when maxCount or contentColor changed since the last
         // composition or the slot is still empty. Otherwise the stored instance is reused, so the
         // effect is not recreated on every recomposition.
         if (invalid || effect == ComposerConstants.EMPTY) {
            EffectAction action = new EffectAction(maxCount, contentColor, visibleState, null, (byte)6);
            composer.updateRememberedValue(action);
            effect = action;
         }

         EffectHelper.runEffect((SuspendBlock)effect, composer, visible);
         composer.endGroup(false);
      } else {
         // Each branch opens a group with its own key, so slots stored under one branch are not
         // matched against the other when maxCount stops being positive.
         composer.startGroup(-131204800);
         composer.endGroup(false);
      }

      ModifierCompanion modifier = ModifierCompanion.INSTANCE;
      boolean showTopBar = this.showTopBar;
      ContentLambda content = this.content;
      int keyHash;
      if (showTopBar) {
         composer.startGroup(-131158486);
         Modifier bordered = BorderHelper.border(modifier, this.elevation);
         MeasurePolicy measurePolicy = MeasurePolicies.boxMeasurePolicy(alignment, false);
         keyHash = Long.hashCode(composer.compositeKeyHash);
         CompositionLocalMap localMap = composer.currentCompositionLocalMap();
         Modifier materialized = EqualityHelper.materialize(composer, bordered);
         ComposeNodes.Constructor.getClass();
         LayoutNodeFactory factory = NodeSetters.CONSTRUCTOR;
         composer.startReusableNode();
         // A new node is created only while the composer is inserting. On recomposition the
         // existing node is reused, and the setters below update it.
         if (composer.inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
         Updater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
         Updater.setInt(composer, keyHash, NodeSetters.SET_COMPOSITE_KEY_HASH);
         Updater.init(composer, NodeSetters.SET_INIT);
         Updater.set(NodeSetters.SET_MODIFIER, composer, materialized);
         content.invoke(composer, changedFlags);
         // The two endGroup calls close, in reverse order, the node opened by startReusableNode
         // and the branch group.
         composer.endGroup(true);
         composer.endGroup(false);
      } else {
         composer.startGroup(-131005036);
         MeasurePolicy measurePolicy = MeasurePolicies.boxMeasurePolicy(alignment, false);
         keyHash = Long.hashCode(composer.compositeKeyHash);
         CompositionLocalMap localMap = composer.currentCompositionLocalMap();
         Modifier materialized = EqualityHelper.materialize(composer, modifier);
         ComposeNodes.Constructor.getClass();
         LayoutNodeFactory factory = NodeSetters.CONSTRUCTOR;
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         Updater.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
         Updater.set(NodeSetters.SET_LOCAL_MAP, composer, localMap);
         Updater.setInt(composer, keyHash, NodeSetters.SET_COMPOSITE_KEY_HASH);
         Updater.init(composer, NodeSetters.SET_INIT);
         Updater.set(NodeSetters.SET_MODIFIER, composer, materialized);
         content.invoke(composer, changedFlags);
         composer.endGroup(true);
         composer.endGroup(false);
      }

      return Unit.INSTANCE;
   }
}
