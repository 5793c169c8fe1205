/*
 * Routes one two-argument callback to one of thirty bodies, chosen by the kind byte stored at
 * construction, so a single class can serve many small UI and event lambdas. Each body casts the
 * three captured objects to the types it needs. Most kinds treat p1 as the UiComposer and forward
 * everything to a screen or widget function; a few also read p2 as an Integer whose low bits
 * decide whether the body runs at all. Some kinds build layout nodes themselves or remember
 * member-reference callbacks across calls. Others react to non-UI inputs: an AR frame and
 * renderer, two floats that start a coroutine, or a selected object and its bounds that update an
 * opening editor. The captured fields are final and set only by the constructors, so an instance
 * wires up the same way on every call.
 */
package unnamed;

import android.graphics.RectF;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.R;
import com.alreno.arplan.data.db.entity.OpeningEntity;
import com.alreno.arplan.domain.logging.ProjectEditLogger;
import com.alreno.arplan.domain.model.DoorType;
import com.alreno.arplan.room.utils.Contour2DExtension;
import com.alreno.arplan.room.utils.SelectedObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements Callback2 so an instance can go wherever a two-argument callback is expected; the
 * body that runs is fixed by kind and cannot change after construction.
 */
public final class ComposeDispatchLambda implements Callback2 {
    // Selects which body invoke runs
    public final byte kind;
    /**
     * Captured value whose type depends on kind, for example the Share3DViewModel in kind 0, the
     * ArScanController in kind 6 or the OpeningEditorViewModel in kind 27.
     */
    public final Object first;
    /**
     * Second captured value, cast per kind; in kind 27 it is the Event whose model supplies the
     * current door and window contours, and in kind 6 it is the holder that receives the renderer.
     */
    public final Object second;
    /**
     * Third captured value; in kinds 0, 3, 6 and 27 it is the MutableValueHolder that invoke reads
     * or writes, and the third constructor stores its state argument here.
     */
    public final Object third;

    /**
     * Stores the captures in the order given, with kind alone picking the body invoke runs.
     */
    public ComposeDispatchLambda(byte kind, int arity, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Same storage as the first constructor, with the kind byte placed last in the argument list.
     */
    public ComposeDispatchLambda(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Mind the argument order: the state holder passed second is stored in third, and the value
     * passed third is stored in second. This matches kinds such as 3 and 27, which read the holder
     * from third.
     */
    public ComposeDispatchLambda(Object first, MutableValueHolder mutableState, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.third = mutableState;
        this.second = second;
    }

    /**
     * p1 and p2 have no fixed type, so arguments that don't match the chosen kind fail with a
     * ClassCastException at the first cast. Every normal path returns UnitResult.INSTANCE, while
     * kind 27 returns null after DebugLog.fail() on an unexpected opening type.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        byte kind = this.kind;
        // Shared locals set before the switch: the vertical arrangement and the root modifier feed
        // the column layouts of kinds 9 and 20, and the modifier also sizes the image in kind 0.
        ArrangementSpec verticalArrangement = Arrangements.vertical;
        ModifierRoot modifier = ModifierRoot.INSTANCE;
        // Compared with rememberedValue() to tell a slot that was never filled apart from a
        // callback remembered on an earlier call.
        ButtonColumnKt empty = CompositionSentinel.INSTANCE;
        // Used as a counter in kind 27 to find a contour's position; in kinds 9 and 20 it is still
        // zero, so the expression i != 0 there is false.
        int i = 0;
        UnitResult unit = UnitResult.INSTANCE;
        Object thirdValue = this.third;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (kind) {
            case 0:
                Share3DViewModel share3DViewModel = (Share3DViewModel) firstValue;
                PainterSource painter = (PainterSource) secondValue;
                MutableValueHolder mutableState = (MutableValueHolder) thirdValue;
                UiComposer composer = (UiComposer) p1;
                int intValue = ((Integer) p2).intValue();
                // The low two bits of p2 drive this check. For p2 = 2 the first argument is 0 and
                // the second is false, while p2 = 3 gives 1 and true. When shouldExecute returns
                // false, the body is skipped through skipToGroupEnd.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Each of the three known load states opens its own replaceable group with a
                    // distinct key, so the composer can tell the branches apart between calls;
                    // each branch closes its group before returning.
                    LoadState loadState = ((ScreenState) mutableState.getValue()).loadState;
                    if (EqualityUtilsKt.isEqual(loadState, LoadingState.INSTANCE)) {
                        composer.startReplaceableGroup(-113007283);
                        ProgressWidgets.Spinner(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63);
                        composer.endGroup(false);
                        return unit;
                    } else if (EqualityUtilsKt.isEqual(loadState, ReadyState.INSTANCE)) {
                        composer.startReplaceableGroup(-112829684);
                        // Sizes the image with fillMax at fraction 1.0 and draws the view model's
                        // current item with the captured painter.
                        ComposeWidgets.Image(share3DViewModel.getCurrentItem(), SizeModifiers.fillMax(modifier, 1.0f), painter, null, null, null, composer, 48);
                        composer.endGroup(false);
                        return unit;
                    } else if (EqualityUtilsKt.isEqual(loadState, ErrorState.INSTANCE)) {
                        composer.startReplaceableGroup(-112505579);
                        // The reload callback is rebuilt only when the view model differs from the
                        // one seen before or the slot is still empty. Otherwise the remembered
                        // reference is reused, so ErrorMessageScreen gets the same callback
                        // instance on each pass.
                        boolean changed = composer.changed(share3DViewModel);
                        Object rememberedValue = composer.rememberedValue();
                        if (changed || rememberedValue == empty) {
                            rememberedValue = new ReloadClickReference(0, share3DViewModel, Share3DViewModel.class, "onReloadClick", "onReloadClick()V", 0, (byte) 1);
                            composer.updateRememberedValue(rememberedValue);
                        }
                        UiHelpers2.ErrorMessageScreen((Callback0) ((MemberReference) rememberedValue), composer, 0);
                        composer.endGroup(false);
                        return unit;
                    } else {
                        // Any load state other than loading, ready or error ends by throwing what
                        // LogFormatter.unreachable returns.
                        throw LogFormatter.unreachable(composer, 1381825779, false);
                    }
                } else {
                    // Reached when shouldExecute declines the body, so no content is emitted on
                    // this pass.
                    composer.skipToGroupEnd();
                    return unit;
                }
            case 1:
                Callback2 callback2 = (Callback2) firstValue;
                Callback0 function0 = (Callback0) secondValue;
                ContentPadding contentPadding = (ContentPadding) thirdValue;
                UiComposer composer2 = (UiComposer) p1;
                // Pure forwarding: the three captures go straight to Scaffold together with the
                // composer, and p2 is not read. Most kinds below follow this same shape.
                ScaffoldHelpers.Scaffold(callback2, function0, contentPadding, composer2, ComposeUtils.spreadBits(1));
                return unit;
            case 2:
                ButtonStyle buttonStyle = (ButtonStyle) firstValue;
                Callback0 function02 = (Callback0) secondValue;
                Callback1 callback1 = (Callback1) thirdValue;
                UiComposer composer3 = (UiComposer) p1;
                // Same forwarding shape as kind 1, here passing a ButtonStyle and two callbacks to
                // Toolbar.
                ComposeHelpers.Toolbar(buttonStyle, function02, callback1, composer3, ComposeUtils.spreadBits(1));
                return unit;
            case 3:
                Tracker tracker = (Tracker) firstValue;
                MutableValueHolder mutableState2 = (MutableValueHolder) thirdValue;
                ComposableBlock composableBlock = (ComposableBlock) secondValue;
                UiComposer composer4 = (UiComposer) p1;
                int intValue2 = ((Integer) p2).intValue();
                // Same two-bit skip test as kind 0.
                if (composer4.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    // Unlike kind 0, the StateLambda is remembered only when the slot is empty and
                    // is not rebuilt when the state holder changes, so the first holder seen stays
                    // bound for the life of this group.
                    Object rememberedValue2 = composer4.rememberedValue();
                    if (rememberedValue2 == empty) {
                        rememberedValue2 = new StateLambda(mutableState2, (byte) 0);
                        composer4.updateRememberedValue(rememberedValue2);
                    }
                    // The tracker is wrapped with the remembered lambda before layout, so the box
                    // node receives the wrapped modifier rather than the raw one.
                    Tracker wrapWithAction = ParcelComposeUtils.wrapWithAction(tracker, (Callback1) rememberedValue2);
                    BoxAlignment boxAlignment = AlignmentFactory.boxAlignment(RuntimeConstants.TOP_LEFT, true);
                    // The composite key hash is folded from long to int with Long.hashCode, which
                    // XORs the high and low 32 bits; for example 0x1_0000_0002 becomes 1 ^ 2 = 3.
                    int hashCode = Long.hashCode(composer4.compositeKeyHash);
                    LocalValueMap currentCompositionLocalScope = composer4.currentCompositionLocalScope();
                    Tracker materializeModifier = ComposeHelpers.materializeModifier(composer4, wrapWithAction);
                    ComposeNodes.INSTANCE.getClass();
                    NodeConstructor nodeConstructor = NodeFactories.CONSTRUCTOR;
                    // startNode has to run before the node is created or reused, because every
                    // setter below targets that node. endGroup(true) at the end closes it after
                    // the child content is composed.
                    composer4.startNode();
                    // When inserting, a fresh node is built from the factory constructor;
                    // otherwise the existing node is reused. In both cases the setters below run
                    // afterwards.
                    if (composer4.inserting) {
                        composer4.createNode(nodeConstructor);
                    } else {
                        composer4.useNode();
                    }
                    // The setters attach, in order, the alignment policy, the composition-local
                    // scope and the folded key hash, then initialise SET_FLAG, and finally attach
                    // the materialized modifier.
                    NodeUpdater.set(NodeFactories.SET_MODIFIER, composer4, boxAlignment);
                    NodeUpdater.set(NodeFactories.SET_DENSITY, composer4, currentCompositionLocalScope);
                    NodeUpdater.set(NodeFactories.SET_INT, composer4, Integer.valueOf(hashCode));
                    NodeUpdater.init(composer4, NodeFactories.SET_FLAG);
                    NodeUpdater.set(NodeFactories.SET_LAYOUT, composer4, materializeModifier);
                    // Child content is composed inside the node with 0 as its flags, before the
                    // node group is closed.
                    composableBlock.invoke(composer4, Integer.valueOf(0));
                    composer4.endGroup(true);
                    return unit;
                } else {
                    composer4.skipToGroupEnd();
                    return unit;
                }
            case 4:
                Callback0 function03 = (Callback0) firstValue;
                Callback1 callback12 = (Callback1) secondValue;
                MeasureViewModel measureViewModel = (MeasureViewModel) thirdValue;
                UiComposer composer5 = (UiComposer) p1;
                // Forwards the two callbacks and the MeasureViewModel to AutoScanScreen.
                SharedHelpers2.AutoScanScreen(function03, callback12, measureViewModel, composer5, ComposeUtils.spreadBits(1));
                return unit;
            case 5:
                Callback0 function04 = (Callback0) firstValue;
                Callback1 callback13 = (Callback1) secondValue;
                MeasureTutorialViewModel measureTutorialViewModel = (MeasureTutorialViewModel) thirdValue;
                UiComposer composer6 = (UiComposer) p1;
                // Forwards the two callbacks and the MeasureTutorialViewModel to ArScreen.
                ArScreenKt.ArScreen(function04, callback13, measureTutorialViewModel, composer6, ComposeUtils.spreadBits(1));
                return unit;
            case 6:
                ArScanController arScanController = (ArScanController) firstValue;
                MutableValueHolder mutableState3 = (MutableValueHolder) thirdValue;
                MutableValueHolder mutableState4 = (MutableValueHolder) secondValue;
                // Here p1 and p2 are an AR frame and a renderer, not a composer and flags.
                SessionFrame sessionFrame = (SessionFrame) p1;
                ArRenderer arRenderer = (ArRenderer) p2;
                // getClass() on each argument throws NullPointerException for a null input before
                // any holder is written, so a null frame or renderer leaves both holders
                // unchanged.
                sessionFrame.getClass();
                arRenderer.getClass();
                // Both holders are updated before the controller is given the renderer, so they
                // already hold the new pair when setPreviewRenderer runs.
                mutableState3.setValue(sessionFrame);
                mutableState4.setValue(arRenderer);
                arScanController.setPreviewRenderer(arRenderer);
                return unit;
            case 7:
                // The caption casts the three captures directly; spreadBits gets 49 here instead
                // of the 1 used by most forwarding kinds.
                CallExtensionsKt.Caption((String) firstValue, (Tracker) secondValue, (TextStyleSpec) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(49));
                return unit;
            case 8:
                Callback1 callback14 = (Callback1) firstValue;
                Callback0 function05 = (Callback0) secondValue;
                ChannelFlowHolder channelFlowHolder = (ChannelFlowHolder) thirdValue;
                UiComposer composer7 = (UiComposer) p1;
                // Forwards a one-argument callback, a no-argument callback and the
                // ChannelFlowHolder to CeilingTypeSection.
                SharedHelpers2.CeilingTypeSection(callback14, function05, channelFlowHolder, composer7, ComposeUtils.spreadBits(1));
                return unit;
            case 9:
                Callback0 function06 = (Callback0) firstValue;
                StorageProgressViewModel storageProgressViewModel = (StorageProgressViewModel) secondValue;
                ValueHolder state = (ValueHolder) thirdValue;
                UiComposer composer8 = (UiComposer) p1;
                int intValue3 = ((Integer) p2).intValue();
                // Same skip test as kind 0: because i is still 0, the conditional reduces to
                // (intValue3 & 3) != 2.
                if (!composer8.shouldExecute(intValue3 & 1, (intValue3 & 3) != 2 ? true : i != 0)) {
                    composer8.skipToGroupEnd();
                    return unit;
                } else {
                    // The column fills the parent at fraction 1.0 with padding applied, and is
                    // laid out with the shared vertical arrangement and START alignment.
                    Tracker paddedModifier = ResponseSink.padded(SizeModifiers.fillMax(modifier, 1.0f));
                    ColumnLayoutPolicy columnPolicy = UiKt.columnPolicy(verticalArrangement, RuntimeConstants.START, composer8, 48);
                    int hashCode2 = Long.hashCode(composer8.compositeKeyHash);
                    LocalValueMap currentCompositionLocalScope2 = composer8.currentCompositionLocalScope();
                    Tracker materializeModifier2 = ComposeHelpers.materializeModifier(composer8, paddedModifier);
                    ComposeNodes.INSTANCE.getClass();
                    NodeConstructor nodeConstructor2 = NodeFactories.CONSTRUCTOR;
                    // Same node protocol as kind 3, here for a column whose measure policy comes
                    // from columnPolicy.
                    composer8.startNode();
                    if (composer8.inserting) {
                        composer8.createNode(nodeConstructor2);
                    } else {
                        composer8.useNode();
                    }
                    NodeUpdater.set(NodeFactories.SET_MODIFIER, composer8, columnPolicy);
                    NodeUpdater.set(NodeFactories.SET_DENSITY, composer8, currentCompositionLocalScope2);
                    // setInt replaces the boxed Integer setter used in kind 3; the value is the
                    // same folded key hash.
                    NodeUpdater.setInt(composer8, hashCode2, NodeFactories.SET_INT);
                    NodeUpdater.init(composer8, NodeFactories.SET_FLAG);
                    NodeUpdater.set(NodeFactories.SET_LAYOUT, composer8, materializeModifier2);
                    // The first child is a title text taken from the cloud_storage string
                    // resource, with the captured callback passed as its first argument.
                    ResultChecks.Text(function06, MatrixUtils.stringResource(R.string.cloud_storage, composer8), null, null, 0L, composer8, 0, 28);
                    // The sync status is read once per pass and passed to SyncStatusContent
                    // together with four view-model callbacks.
                    SyncStatus syncStatus = (SyncStatus) state.getValue();
                    // All four callbacks follow the same remember pattern: each is rebuilt only
                    // when the view model changed or its slot is still empty. They wrap
                    // onDeleteAccountClick, onAutoSyncClick, onUploadProjectsClick and
                    // onDownloadProjectsClick, in that order.
                    boolean changed2 = composer8.changed(storageProgressViewModel);
                    Object rememberedValue3 = composer8.rememberedValue();
                    if (changed2 || rememberedValue3 == empty) {
                        rememberedValue3 = new ProxyFunctionReference(0, storageProgressViewModel, StorageProgressViewModel.class, "onDeleteAccountClick", "onDeleteAccountClick()V", 0, (byte) 22);
                        composer8.updateRememberedValue(rememberedValue3);
                    }
                    Callback0 function07 = (Callback0) ((MemberReference) rememberedValue3);
                    boolean changed3 = composer8.changed(storageProgressViewModel);
                    Object rememberedValue4 = composer8.rememberedValue();
                    if (changed3 || rememberedValue4 == empty) {
                        // onAutoSyncClick takes one boolean, as its (Z)V descriptor shows, so it
                        // is wrapped as a one-argument Callback1 while the other three are
                        // Callback0.
                        rememberedValue4 = new MultiActionLambda(1, storageProgressViewModel, StorageProgressViewModel.class, "onAutoSyncClick", "onAutoSyncClick(Z)V", 0, (byte) 1);
                        composer8.updateRememberedValue(rememberedValue4);
                    }
                    Callback1 callback15 = (Callback1) ((MemberReference) rememberedValue4);
                    boolean changed4 = composer8.changed(storageProgressViewModel);
                    Object rememberedValue5 = composer8.rememberedValue();
                    if (changed4 || rememberedValue5 == empty) {
                        rememberedValue5 = new ProxyFunctionReference(0, storageProgressViewModel, StorageProgressViewModel.class, "onUploadProjectsClick", "onUploadProjectsClick()V", 0, (byte) 23);
                        composer8.updateRememberedValue(rememberedValue5);
                    }
                    Callback0 function08 = (Callback0) ((MemberReference) rememberedValue5);
                    boolean changed5 = composer8.changed(storageProgressViewModel);
                    Object rememberedValue6 = composer8.rememberedValue();
                    if (changed5 || rememberedValue6 == empty) {
                        rememberedValue6 = new ProxyFunctionReference(0, storageProgressViewModel, StorageProgressViewModel.class, "onDownloadProjectsClick", "onDownloadProjectsClick()V", 0, (byte) 24);
                        composer8.updateRememberedValue(rememberedValue6);
                    }
                    // The download reference is cast inline as the last callback; the group closed
                    // next is the column node opened above.
                    SharedUtils.SyncStatusContent(syncStatus, function07, callback15, function08, (Callback0) ((MemberReference) rememberedValue6), composer8, 0);
                    composer8.endGroup(true);
                    return unit;
                }
            case 10:
                // Forwards the SyncConfirmation and its two callbacks to SyncConfirmationDialog.
                SharedUtils.SyncConfirmationDialog((SyncConfirmation) firstValue, (Callback0) secondValue, (Callback1) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 11:
                Callback0 function09 = (Callback0) firstValue;
                Callback0 function010 = (Callback0) secondValue;
                StorageProgressViewModel storageProgressViewModel2 = (StorageProgressViewModel) thirdValue;
                UiComposer composer9 = (UiComposer) p1;
                // Forwards two callbacks and the StorageProgressViewModel to CloudStorageContent,
                // which receives the view model itself rather than callbacks built here.
                SharedUtils.CloudStorageContent(function09, function010, storageProgressViewModel2, composer9, ComposeUtils.spreadBits(1));
                return unit;
            case 12:
                // Forwards a callback, the camera state and the camera config to CameraSection.
                CameraSections.CameraSection((Callback0) firstValue, (CameraState) secondValue, (CameraConfig) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 13:
                // The slider receives the tracker, owner and child block; spreadBits gets 385
                // here, as in kinds 22 and 24.
                SliderWidgets.Slider((Tracker) firstValue, (SliderOwner) secondValue, (ComposableBlock) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(385));
                return unit;
            case 14:
                // Forwards the popups and two callbacks to OfflineSection.
                CameraSections.OfflineSection((Popups) firstValue, (Callback0) secondValue, (Callback0) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 15:
                // Forwards the project item and its two callbacks to ProjectItemRow.
                ComposeWidgets.ProjectItemRow((ProjectItem) firstValue, (Callback0) secondValue, (Callback0) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 16:
                // Forwards a callback, a one-argument callback and the current DoorOrientation to
                // DoorOrientationScreen.
                UiHelpers2.DoorOrientationScreen((Callback0) firstValue, (Callback1) secondValue, (DoorOrientation) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 17:
                // Forwards the current DoorType, its change callback and the tracker to
                // DoorTypePicker.
                ContextUtils.DoorTypePicker((DoorType) firstValue, (Callback1) secondValue, (Tracker) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 18:
                // ResponsePicker takes the flags first and the ResponseSpec from third before the
                // two callbacks, so the capture order differs from the parameter order.
                ResponseSink.ResponsePicker(ComposeUtils.spreadBits(1), (ResponseSpec) thirdValue, (Callback0) firstValue, (Callback1) secondValue, (UiComposer) p1);
                return unit;
            case 19:
                // Same reordering as kind 18: flags first, then the CallConfig from third, then
                // the two callbacks.
                CallExtensionsKt.CallActions(ComposeUtils.spreadBits(1), (CallConfig) thirdValue, (Callback0) firstValue, (Callback0) secondValue, (UiComposer) p1);
                return unit;
            case 20:
                Callback0 function011 = (Callback0) firstValue;
                ResetPasswordViewModel resetPasswordViewModel = (ResetPasswordViewModel) secondValue;
                ValueHolder state2 = (ValueHolder) thirdValue;
                UiComposer composer10 = (UiComposer) p1;
                int intValue4 = ((Integer) p2).intValue();
                // Same skip test as kind 9, with i still 0.
                if (!composer10.shouldExecute(intValue4 & 1, (intValue4 & 3) != 2 ? true : i != 0)) {
                    composer10.skipToGroupEnd();
                    return unit;
                } else {
                    Tracker paddedModifier2 = ResponseSink.padded(SizeModifiers.fillMax(modifier, 1.0f));
                    ColumnLayoutPolicy columnPolicy2 = UiKt.columnPolicy(verticalArrangement, RuntimeConstants.START, composer10, 48);
                    int hashCode3 = Long.hashCode(composer10.compositeKeyHash);
                    LocalValueMap currentCompositionLocalScope3 = composer10.currentCompositionLocalScope();
                    Tracker materializeModifier3 = ComposeHelpers.materializeModifier(composer10, paddedModifier2);
                    ComposeNodes.INSTANCE.getClass();
                    NodeConstructor nodeConstructor3 = NodeFactories.CONSTRUCTOR;
                    composer10.startNode();
                    if (composer10.inserting) {
                        composer10.createNode(nodeConstructor3);
                    } else {
                        composer10.useNode();
                    }
                    NodeUpdater.set(NodeFactories.SET_MODIFIER, composer10, columnPolicy2);
                    NodeUpdater.set(NodeFactories.SET_DENSITY, composer10, currentCompositionLocalScope3);
                    NodeUpdater.setInt(composer10, hashCode3, NodeFactories.SET_INT);
                    NodeUpdater.init(composer10, NodeFactories.SET_FLAG);
                    NodeUpdater.set(NodeFactories.SET_LAYOUT, composer10, materializeModifier3);
                    // Title text from the reset_password_title string resource, built inside the
                    // column opened above.
                    ResultChecks.Text(function011, MatrixUtils.stringResource(R.string.reset_password_title, composer10), null, null, 0L, composer10, 0, 28);
                    ResetPasswordState resetPasswordState = (ResetPasswordState) state2.getValue();
                    boolean changed6 = composer10.changed(resetPasswordViewModel);
                    Object rememberedValue7 = composer10.rememberedValue();
                    // onEmailChange takes one String, per its descriptor, so it becomes a
                    // Callback1; the button click takes nothing and becomes a Callback0. Both are
                    // rebuilt only when the view model changed or the slot is empty.
                    if (changed6 || rememberedValue7 == empty) {
                        rememberedValue7 = new MultiActionLambda(1, resetPasswordViewModel, ResetPasswordViewModel.class, "onEmailChange", "onEmailChange(Ljava/lang/String;)V", 0, (byte) 20);
                        composer10.updateRememberedValue(rememberedValue7);
                    }
                    Callback1 callback16 = (Callback1) ((MemberReference) rememberedValue7);
                    boolean changed7 = composer10.changed(resetPasswordViewModel);
                    Object rememberedValue8 = composer10.rememberedValue();
                    if (changed7 || rememberedValue8 == empty) {
                        rememberedValue8 = new ReceiverAction2(0, resetPasswordViewModel, ResetPasswordViewModel.class, "onResetPasswordButtonClick", "onResetPasswordButtonClick()V", 0, (byte) 13);
                        composer10.updateRememberedValue(rememberedValue8);
                    }
                    // The screen gets the current ResetPasswordState, both callbacks and a
                    // WeightModifier of 1.0 with the flag true.
                    ComposeUtils.ResetPasswordScreen(resetPasswordState, callback16, (Callback0) ((MemberReference) rememberedValue8), new WeightModifier(1.0f, true), composer10, 0);
                    composer10.endGroup(true);
                    return unit;
                }
            case 21:
                // Forwards two callbacks and the ResetPasswordViewModel to ErrorToastHost.
                ComposeUtils.ErrorToastHost((Callback0) firstValue, (Callback1) secondValue, (ResetPasswordViewModel) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 22:
                // Forwards a callback, the label string and the tracker to ButtonRow, with 385
                // passed to spreadBits.
                UiHelpers3.ButtonRow((Callback0) firstValue, (String) secondValue, (Tracker) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(385));
                return unit;
            case 23:
                // Forwards one one-argument callback and two no-argument callbacks to Banner.
                ResultChecks.Banner((Callback1) firstValue, (Callback0) secondValue, (Callback0) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 24:
                // Forwards the channel holder, the item and the child block to ChannelContent.
                BaseCoroutineState.ChannelContent((ChannelHolder) firstValue, (ChannelItem) secondValue, (ComposableBlock) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(385));
                return unit;
            case 25:
                // Here p1 and p2 are Floats. p1's value is captured into a DelayedSync together
                // with the resume source and channel holder, and that work is handed to
                // CompositeKey.launch on the captured scope.
                CoroutineScope3 coroutineScope3 = (CoroutineScope3) firstValue;
                ResumeSource resumeSource = (ResumeSource) secondValue;
                ChannelHolder channelHolder = (ChannelHolder) thirdValue;
                float floatValue = ((Float) p1).floatValue();
                ((Float) p2).floatValue();
                CompositeKey.launch(coroutineScope3, null, null, new DelayedSync(floatValue, resumeSource, channelHolder, null), 3);
                return unit;
            case 26:
                UiHelpers.SubtitledText((String) firstValue, (String) secondValue, (Tracker) thirdValue, (UiComposer) p1, ComposeUtils.spreadBits(1));
                return unit;
            case 27:
                // Selection handler for the opening editor. p1 is the newly selected object, or
                // null when the selection is cleared, and p2 is its screen bounds. mutableState5
                // holds the highlight rectangle, which is set only for wall selections that
                // resolve to a wall id.
                OpeningEditorViewModel openingEditorViewModel = (OpeningEditorViewModel) firstValue;
                Event event = (Event) secondValue;
                MutableValueHolder mutableState5 = (MutableValueHolder) thirdValue;
                SelectedObject selectedObject = (SelectedObject) p1;
                RectF rectF = (RectF) p2;
                // A null selection clears the rectangle. With overlapping doors, only the
                // selection is reset, through the ClearSelection action on the state flow;
                // otherwise the whole editor is cleared.
                if (selectedObject == null) {
                    mutableState5.setValue(null);
                    if (openingEditorViewModel.hasOverlappingDoors()) {
                        StateCell stateCell = openingEditorViewModel.stateFlow;
                        Object value;
                        // retry until the update is applied to the latest state
                        while (!stateCell.compareAndSet(value = stateCell.getValue(), (EditorUiState) ShaderLoader.applyAction((EditorUiState) value, ClearSelection.INSTANCE))) {
                        }
                    } else {
                        openingEditorViewModel.clearEditor();
                    }
                } else {
                    // Starts at -1 so a null type matches no case. The switch map turns the enum
                    // ordinal into the case numbers used below: 1 and 2 resolve a wall id, and 3
                    // and 4 map to DOOR and WINDOW.
                    int kindIndex = -1;
                    if (selectedObject.isWallSectionType()) {
                        SelectionKind type = selectedObject.getType();
                        if (type != null) {
                            kindIndex = SelectionSwitchMaps.$SwitchMap$unnamed$SelectionKind[type.ordinal()];
                        }
                        Integer valueOf;
                        // Case 1 takes the id from the object's own polygon, and case 2 from the
                        // polygon of its wall. A missing wall or polygon, or any other case,
                        // leaves the id null.
                        if (kindIndex != 1) {
                            if (kindIndex == 2) {
                                SelectedObject wallObject = selectedObject.getWall();
                                if (wallObject != null) {
                                    Contour2DExtension poly = wallObject.getPoly();
                                    if (poly != null) {
                                        valueOf = poly.getID();
                                    } else {
                                        valueOf = null;
                                    }
                                } else {
                                    valueOf = null;
                                }
                            } else {
                                valueOf = null;
                            }
                        } else {
                            valueOf = selectedObject.getPoly().getID();
                        }
                        // The bounds are copied into a new RectF so later changes to the caller's
                        // rectangle don't move the highlight; a missing id or missing bounds
                        // clears it.
                        mutableState5.setValue(valueOf != null && rectF != null ? new RectF(rectF) : null);
                        if (valueOf == null) {
                            openingEditorViewModel.clearEditor();
                        } else {
                            // Finds the first plan whose id equals doorKey by linear scan, with
                            // candidate ending null when none match; a missing selectionState or
                            // plan leaves the state untouched.
                            ProjectData projectData = openingEditorViewModel.selectionState;
                            if (projectData != null) {
                                Iterator planIterator = projectData.plans.iterator();
                                Object candidate;
                                do {
                                    if (!planIterator.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = planIterator.next();
                                } while (!EqualityUtilsKt.isEqual(((RoomPlan) candidate).id, openingEditorViewModel.doorKey));
                                RoomPlan roomPlan = (RoomPlan) candidate;
                                if (roomPlan != null) {
                                    List walls = roomPlan.walls;
                                    // The polygon id is used as an index into the plan's walls;
                                    // for example, id 2 looks up walls.get(2), the third wall.
                                    Wall wall = (Wall) ArrayUtil.getOrNull(valueOf.intValue(), walls);
                                    String str = wall == null ? null : wall.id;
                                    StateCell stateCell2 = openingEditorViewModel.stateFlow;
                                    Object value2;
                                    // Publishes a copy of the current state whose selected wall is
                                    // a SelectedWall for that wall id, or null when the wall or
                                    // its id is missing, retrying as above if another writer
                                    // changed the state between read and write.
                                    while (!stateCell2.compareAndSet(value2 = stateCell2.getValue(), EditorUiState.copy$default((EditorUiState) value2, null, null, null, null, str != null ? new SelectedWall(str) : null, null, null, null, null, 783))) {
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-wall selection never keeps a highlight rectangle.
                        mutableState5.setValue(null);
                        SelectionKind type2 = selectedObject.getType();
                        int typeIndex = type2 == null ? -1 : SelectionSwitchMaps.$SwitchMap$unnamed$SelectionKind[type2.ordinal()];
                        Integer valueOf2;
                        SelectedObject wallObject;
                        Contour2DExtension wallPoly;
                        // Only door and window selections (cases 3 and 4) carry a wall index, read
                        // from the polygon of the object's wall. Anything else ends here with
                        // nothing changed except the cleared rectangle.
                        if ((typeIndex == 3 || typeIndex == 4) && (wallObject = selectedObject.getWall()) != null
                                && (wallPoly = wallObject.getPoly()) != null) {
                            valueOf2 = wallPoly.getID();
                        } else {
                            valueOf2 = null;
                        }
                        if (valueOf2 != null) {
                            int intValue5 = valueOf2.intValue();
                            // The opening's own contour supplies the edge it sits on; without a
                            // contour, num stays null and the handler stops.
                            MeasuredContour contour2D = selectedObject.getPoly().getContour2D();
                            Integer num = null;
                            if (contour2D != null) {
                                int selectedEdgeId = contour2D.seleted_edge_id;
                                SelectionKind type3 = selectedObject.getType();
                                OpeningEntity.OpeningType openingType = null;
                                int openingIndex = type3 == null ? -1 : SelectionSwitchMaps.$SwitchMap$unnamed$SelectionKind[type3.ordinal()];
                                if (openingIndex != 3) {
                                    if (openingIndex == 4) {
                                        openingType = OpeningEntity.OpeningType.WINDOW;
                                    }
                                } else {
                                    openingType = OpeningEntity.OpeningType.DOOR;
                                }
                                // The position of this contour among the current model's openings
                                // of the same kind on that edge becomes the opening index.
                                if (openingType != null) {
                                    switch (openingType) {
                                        case WINDOW: {
                                            ContourItem current = event.model.current();
                                            if (current != null) {
                                                ArrayList list = current.windowContours(selectedEdgeId);
                                                int size = list.size();
                                                int index = 0;
                                                // Linear search by equality: i counts rejected items
                                                // and stops at the match position, or is set to -1
                                                // when the list runs out. For list [a, b, c] and
                                                // contour b, a is rejected (i = 1) and b then
                                                // matches, so i stays 1. A contour not in the list
                                                // gives -1, and num stays null.
                                                while (true) {
                                                    if (index >= size) {
                                                        i = -1;
                                                        break;
                                                    }
                                                    Object item = list.get(index);
                                                    index++;
                                                    if (EqualityUtilsKt.isEqual((MeasuredContour) item, contour2D)) {
                                                        break;
                                                    }
                                                    i++;
                                                }
                                                num = i >= 0 ? i : null;
                                                break;
                                            }
                                            // Reached when the model has no current item, which
                                            // leaves num null and ends the handler without
                                            // touching the state.
                                            break;
                                        }
                                        case DOOR: {
                                            ContourItem current2 = event.model.current();
                                            if (current2 != null) {
                                                ArrayList list = current2.doorContours(selectedEdgeId);
                                                int size = list.size();
                                                int index = 0;
                                                // Door search mirrors the window search, using
                                                // doorContours for the same edge.
                                                while (true) {
                                                    if (index >= size) {
                                                        i = -1;
                                                        break;
                                                    }
                                                    Object item = list.get(index);
                                                    index++;
                                                    if (EqualityUtilsKt.isEqual((MeasuredContour) item, contour2D)) {
                                                        break;
                                                    }
                                                    i++;
                                                }
                                                num = i >= 0 ? i : null;
                                                break;
                                            }
                                            break;
                                        }
                                        default:
                                            // An opening type other than DOOR or WINDOW calls
                                            // DebugLog.fail() and returns null instead of the unit
                                            // result.
                                            DebugLog.fail();
                                            return null;
                                    }
                                }
                            }
                            if (num != null) {
                                int intValue6 = num.intValue();
                                SelectionKind type4 = selectedObject.getType();
                                if (type4 != null) {
                                    // The opening type is derived again from the object's type for
                                    // the state update, using the same case-to-type mapping as
                                    // above.
                                    kindIndex = SelectionSwitchMaps.$SwitchMap$unnamed$SelectionKind[type4.ordinal()];
                                }
                                // Nested conditional: case 3 gives DOOR, case 4 gives WINDOW, and
                                // anything else gives null.
                                OpeningEntity.OpeningType openingType2 = kindIndex != 3 ? kindIndex != 4 ? null : OpeningEntity.OpeningType.WINDOW : OpeningEntity.OpeningType.DOOR;
                                if (openingType2 != null) {
                                    openingEditorViewModel.getClass();
                                    ProjectData projectData2 = openingEditorViewModel.selectionState;
                                    if (projectData2 != null) {
                                        // Same doorKey plan lookup as in the wall branch; the wall
                                        // index is the wall polygon id found earlier.
                                        Iterator planIterator = projectData2.plans.iterator();
                                        Object candidate;
                                        do {
                                            if (!planIterator.hasNext()) {
                                                candidate = null;
                                                break;
                                            }
                                            candidate = planIterator.next();
                                        } while (!EqualityUtilsKt.isEqual(((RoomPlan) candidate).id, openingEditorViewModel.doorKey));
                                        RoomPlan roomPlan2 = (RoomPlan) candidate;
                                        if (roomPlan2 != null) {
                                            Wall wall2 = (Wall) ArrayUtil.getOrNull(intValue5, roomPlan2.walls);
                                            if (wall2 != null) {
                                                String str2 = wall2.id;
                                                if (str2 != null) {
                                                    // editorJob is cleared before the analytics event
                                                    // and the state update.
                                                    openingEditorViewModel.editorJob = null;
                                                    // Logs one edit_click analytics event per call that
                                                    // reaches this point, with a variant parameter
                                                    // naming the opening kind.
                                                    AnalyticsLoggerBase analyticsLoggerBase = openingEditorViewModel.sheetDependencies;
                                                    ProjectEditLogger.EditVariant variant;
                                                    switch (openingType2) {
                                                        case DOOR:
                                                            variant = ProjectEditLogger.EditVariant.DOOR;
                                                            break;
                                                        case WINDOW:
                                                            variant = ProjectEditLogger.EditVariant.WINDOW;
                                                            break;
                                                        default:
                                                            DebugLog.fail();
                                                            return null;
                                                    }
                                                    FirebaseAnalytics analytics = (FirebaseAnalytics) analyticsLoggerBase.analytics;
                                                    Bundle bundle = new Bundle();
                                                    String variantValue = variant.getValue();
                                                    bundle.putString("variant", variantValue);
                                                    analytics.logEvent("edit_click", bundle);
                                                    StateCell stateCell3 = openingEditorViewModel.stateFlow;
                                                    Object value3;
                                                    // Publishes a SelectedOpening that carries the
                                                    // opening type, the wall id and the position found
                                                    // in the contour search, retrying until the
                                                    // compare-and-set succeeds.
                                                    while (!stateCell3.compareAndSet(value3 = stateCell3.getValue(), EditorUiState.copy$default((EditorUiState) value3, null, null, null, null, null, new SelectedOpening(openingType2, str2, intValue6), null, null, null, 927))) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every selection path that finishes normally returns the unit result.
                return unit;
            case 28:
                Callback0 function012 = (Callback0) firstValue;
                Callback0 function013 = (Callback0) secondValue;
                MenuSpec menuSpec = (MenuSpec) thirdValue;
                UiComposer composer11 = (UiComposer) p1;
                // Forwards two callbacks and the MenuSpec to ActionMenu.
                ActionMenuKt.ActionMenu(function012, function013, menuSpec, composer11, ComposeUtils.spreadBits(1));
                return unit;
            default:
                // Any kind outside 0 to 28, including negative bytes, shows the paywall. The flags
                // come first here, and the PaywallViewModel taken from third is passed last.
                ParcelComposeUtils.PaywallScreen(ComposeUtils.spreadBits(1), (Callback0) firstValue, (Callback1) secondValue, (UiComposer) p1, (PaywallViewModel) thirdValue);
                return unit;
        }
    }
}
