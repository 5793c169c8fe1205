/*
 * Captured screen-content call: the constructor stores a scope, navigation tracker, UI flags,
 * callbacks, resources, layout and change masks, and invoke later replays them into one of two
 * content functions. The switchTarget byte picks which function runs, so one class serves both
 * screens. On every call, invoke casts the first argument to Composer, adjusts both captured masks
 * through LazyUtils.spreadBits and returns Unit.
 */
package unnamed;

public final class ComposableContentLambda implements SuspendFunction2 {
   public final ScreenScope scope;
   public final Tracker navController;
   public final boolean showBackButton;
   public final FontFamily uiState;
   public final ScreenCallbacks callbacks;
   public final ScreenActions actions;
   public final ScreenResources resources;
   public final LayoutConfig layoutConfig;
   public final ContentDispatcher dispatcher;
   public final ScreenEvents events;
   public final Counters modifier;
   /**
    * The two masks are never passed on raw; invoke adjusts both before each call.
    */
   public final int changedMask;
   public final int changedMask2;
   /**
    * Selects the target in invoke: 0 calls primaryContent, and any other value calls
    * secondaryContent.
    */
   public final byte switchTarget;

   public ComposableContentLambda(ScreenScope scope, Tracker navController, boolean showBackButton, FontFamily uiState, ScreenCallbacks callbacks, ScreenActions actions, ScreenResources resources, LayoutConfig layoutConfig, ContentDispatcher dispatcher, ScreenEvents events, Counters modifier, int changedMask, int changedMask2, byte switchTarget) {
    this.switchTarget = switchTarget;
    this.scope = scope;
    this.navController = navController;
    this.showBackButton = showBackButton;
    this.uiState = uiState;
    this.callbacks = callbacks;
    this.actions = actions;
    this.resources = resources;
    this.layoutConfig = layoutConfig;
    this.dispatcher = dispatcher;
    this.events = events;
    this.modifier = modifier;
    this.changedMask = changedMask;
    this.changedMask2 = changedMask2;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      byte target = this.switchTarget;
      Unit unit = Unit.INSTANCE;
      int mask2 = this.changedMask2;
      int mask = this.changedMask;
      switch(target) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).intValue();
            // Bit 0 is ORed into the first mask before spreading, in both branches; e.g. a
            // captured mask of 4 reaches spreadBits as 5.
            int updatedMask = LazyUtils.spreadBits(mask | 1);
            int updatedMask2 = LazyUtils.spreadBits(mask2);
            // Passes every captured field in constructor order, then the composer and the two
            // adjusted masks.
            ContentScreens.primaryContent(this.scope, this.navController, this.showBackButton, this.uiState, this.callbacks, this.actions, this.resources, this.layoutConfig, this.dispatcher, this.events, this.modifier, composer, updatedMask, updatedMask2);
            return unit;
         }
         // Any target other than 0 lands here, with the same mask adjustment as the first branch.
         default: {
            Composer composer = (Composer)composerArg;
            ((Integer)changedArg).intValue();
            mask = LazyUtils.spreadBits(mask | 1);
            mask2 = LazyUtils.spreadBits(mask2);
            ContentScreens.secondaryContent(this.scope, this.navController, this.showBackButton, this.uiState, this.callbacks, this.actions, this.resources, this.layoutConfig, this.dispatcher, this.events, this.modifier, composer, mask, mask2);
            return unit;
         }
      }
   }
}
