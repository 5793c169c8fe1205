/*
 * Composable content for a share preview, chosen by the variant set at construction. Variant 0
 * draws a full-width box whose content depends on the ShareUiState: the ready preview, a progress
 * indicator, or an error message with a retry button. Variant 1 forwards the same state and both
 * callbacks to AppUtilsKt.BannerContent. invoke takes the composer and a changed-flags integer,
 * and both variants return UnitValue.INSTANCE.
 */
package unnamed;

import com.alreno.arplan.R;

public final class SharePreviewContent implements SuspendFunction2 {
    /**
     * 0 when built with the three-argument constructor, 1 with the four-argument one; invoke
     * switches on it.
     */
    public final byte variant;
    public final ShareUiState uiState;
    public final Tracker onDismiss;
    public final Action onRetry;

    public SharePreviewContent(ShareUiState shareUiState, Tracker tracker, Action action) {
        this.variant = 0;
        this.uiState = shareUiState;
        this.onDismiss = tracker;
        this.onRetry = action;
    }

    /**
     * The trailing int is never read; this constructor only sets variant 1 and stores the same
     * three values.
     */
    public SharePreviewContent(ShareUiState shareUiState, Action action, Tracker tracker, int unused) {
        this.variant = 1;
        this.uiState = shareUiState;
        this.onRetry = action;
        this.onDismiss = tracker;
    }

    @Override
    public final Object invoke(Object object, Object param2) {
        byte variant = this.variant;
        UnitValue result = UnitValue.INSTANCE;
        Tracker onDismiss = this.onDismiss;
        ShareUiState uiState = this.uiState;
        switch (variant) {
            case 0: {
                Composer composer = (Composer) object;
                int i = (Integer) param2;
                // Drawing happens only when shouldExecute agrees, given the low bit of i and
                // whether i's low two bits differ from 2; otherwise skipToGroupEnd skips the
                // group. For example, i = 2 passes 0 and false, while i = 3 passes 1 and true.
                if (composer.shouldExecute(i & 1, (i & 3) != 2)) {
                    ModifierRoot modifierRoot = ModifierRoot.INSTANCE;
                    // The outer box fills the available width and is given the fixed 1.4151 aspect
                    // ratio.
                    Tracker boxModifier = ResponseSink.aspectRatio(SizeModifiers.fillMaxWidth(modifierRoot, 1.0F), 1.4151F);
                    BoxAlignment center = RuntimeConstants.CENTER;
                    LayoutPolicy measurePolicy = BoxHelper.boxMeasurePolicy(center, false);
                    // The compound key hash, current locals and materialized modifier are captured
                    // before the node starts, then written into it.
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalValueMap localMap = composer.currentCompositionLocalMap();
                    Tracker modifier = ComposedModifierHelper.materialize(composer, boxModifier);
                    ComposeUi.NodeConstants.getClass();
                    NodeFactory factory = ComposeNode.factory;
                    // Node setup keeps a fixed order: start the reusable node, create it when
                    // inserting or reuse the existing one, then set measure policy, locals, key
                    // hash, the key-hash block and modifier. Each nested node below repeats this
                    // and closes with endGroup(true).
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setMeasurePolicy = ComposeNode.setMeasurePolicy;
                    ComposerUpdater.set(setMeasurePolicy, composer, measurePolicy);
                    NodeSetter setCompositionLocals = ComposeNode.setCompositionLocals;
                    ComposerUpdater.set(setCompositionLocals, composer, localMap);
                    Integer keyHash = hashCode;
                    NodeSetter setCompositeKeyHash = ComposeNode.setCompositeKeyHash;
                    ComposerUpdater.setBoxed(composer, keyHash, setCompositeKeyHash);
                    NodeBlock applyKeyHash = ComposeNode.applyKeyHash;
                    ComposerUpdater.setBlock(composer, applyKeyHash);
                    NodeSetter setModifier = ComposeNode.setModifier;
                    ComposerUpdater.set(setModifier, composer, modifier);
                    // Each state branch runs in its own replaceable group with a distinct key,
                    // closed with endGroup(false).
                    if (uiState instanceof Success) {
                        composer.startReplaceableGroup(-1331397231);
                        // The ready preview fills the whole box.
                        LoadingIndicator.show(((Success) uiState).preview, SizeModifiers.fillMaxSize(modifierRoot, 1.0F), null, composer, 48);
                        composer.endGroup(false);
                    } else if (uiState.equals(Loading.INSTANCE)) {
                        composer.startReplaceableGroup(-1331155555);
                        LayoutPolicy loadingPolicy = BoxHelper.boxMeasurePolicy(center, false);
                        int loadingHash = Long.hashCode(composer.compoundKeyHash);
                        LocalValueMap loadingLocals = composer.currentCompositionLocalMap();
                        // The Tracker held in onDismiss serves as the loading box's modifier.
                        Tracker loadingModifier = ComposedModifierHelper.materialize(composer, onDismiss);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposerUpdater.set(setMeasurePolicy, composer, loadingPolicy);
                        ComposerUpdater.set(setCompositionLocals, composer, loadingLocals);
                        LogFormatter.setKeyHash(loadingHash, composer, setCompositeKeyHash, composer, applyKeyHash);
                        ComposerUpdater.set(setModifier, composer, loadingModifier);
                        CircularProgressIndicator.show(null, 0L, 0.0F, 0L, 0, 0.0F, composer, 0, 63);
                        composer.endGroup(true);
                        composer.endGroup(false);
                    } else {
                        // Any state other than Success, Loading or Failure ends composition with
                        // the exception built by unexpectedGroup.
                        if (!uiState.equals(Failure.INSTANCE)) {
                            throw LogFormatter.unexpectedGroup(composer, -1289875303, false);
                        }
                        composer.startReplaceableGroup(-1330853522);
                        HorizontalAlignment centerHorizontally = RuntimeConstants.CENTER_HORIZONTALLY;
                        // The failure message and retry button are laid out with centered
                        // arrangement and horizontal centering.
                        ColumnPolicy columnPolicy = ColumnHelper.rowMeasurePolicy(Arrangements.CENTER, centerHorizontally, composer, 48);
                        int failureHash = Long.hashCode(composer.compoundKeyHash);
                        LocalValueMap failureLocals = composer.currentCompositionLocalMap();
                        Tracker failureModifier = ComposedModifierHelper.materialize(composer, modifierRoot);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposerUpdater.set(setMeasurePolicy, composer, columnPolicy);
                        ComposerUpdater.set(setCompositionLocals, composer, failureLocals);
                        LogFormatter.setKeyHash(failureHash, composer, setCompositeKeyHash, composer, applyKeyHash);
                        ComposerUpdater.set(setModifier, composer, failureModifier);
                        String text = MatrixUtils.stringResource(R.string.share_preview_generation_failed, composer);
                        TextStyleSpec bodyStyle = ((TypographySet) composer.consume(LocalTypography.CURRENT)).bodyStyle;
                        // Text color is the current palette's primary entry and text style is the
                        // typography's body style.
                        UiComponents.drawText(text, null, ((ColorPalette) composer.consume(LocalColors.CURRENT)).primary, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle,
                                composer, 0, 0, 131066);
                        ComposableLambda2 content = PathUtilsKt.DEFAULT_LAMBDA;
                        // The button receives onRetry, with the shared default lambda as its
                        // content.
                        RetryButton.show(this.onRetry, null, false, null, null, null, content, composer, 805306368, 510);
                        composer.endGroup(true);
                        composer.endGroup(false);
                    }
                    // Closes the outer box node opened before the state branches.
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return result;
            }
            default: {
                Composer composer = (Composer) object;
                ((Integer) param2).getClass();
                int changed = LazyUtils.spreadBits(385);
                AppUtilsKt.BannerContent(uiState, this.onRetry, onDismiss, composer, changed);
                return result;
            }
        }
    }
}
