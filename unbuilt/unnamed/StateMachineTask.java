/*
 * Runs one of many screen actions picked by the byte stored at construction, always against the
 * bound receiver object. invoke casts the receiver to the view model or controller type that
 * belongs to the chosen index, then does one of three things: rewrites a MutableStateFlow value,
 * launches coroutine work in that receiver's view-model scope, or calls the receiver's own
 * methods. Most state changes use a compare-and-set retry loop, so writes that race with other
 * writers are not lost. The only state shared across calls is held by the receivers: their state
 * flows, saved state and the job field.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alreno.arplan.domain.logging.PaywallInvocationSource;
import com.alreno.arplan.domain.logging.ShareLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * A function reference whose receiver, owner, name and signature metadata go to FunctionReference.
 * The extra stateIndex decides what invoke does, so one class covers every bound action below. The
 * receiver must be an instance of the type that the chosen branch casts to, or invoke throws
 * ClassCastException.
 */
public final class StateMachineTask extends FunctionReference implements Invokable {
    /**
     * Set once in the constructor and never changed. Because byte is signed, negative values and
     * values from 29 upward all reach the default branch.
     */
    public final byte stateIndex;

    public StateMachineTask(int arity, Object receiver, Class owner, String name, String signature, int flags, byte stateIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.stateIndex = stateIndex;
    }

    /**
     * Always returns Unit except in the paywall-warmer branch, which returns null; callers should
     * not rely on the value. Each call reads the receiver's current state afresh, so repeated
     * calls act on whatever state exists at that moment.
     */
    @Override
    public final Object invoke() {
        byte stateIndex = this.stateIndex;
        // Both singletons are read once here because several branches use them below.
        EmptyState emptyState = EmptyState.INSTANCE;
        Unit unit = Unit.INSTANCE;
        // Each index selects the member function this reference is bound to.
        switch (stateIndex) {
            // Starts background work on the IO dispatcher, but only when the current view state
            // reports ready; otherwise the call does nothing.
            case 0:
                StateViewModel stateViewModel = (StateViewModel) this.receiver;
                if (((ViewState) stateViewModel.state.getValue()).isReady()) {
                    ViewModelCoroutineScope scope = ViewModelScope.get(stateViewModel);
                    CoroutineDispatcher defaultDispatcher = Dispatchers.Default;
                    Builders.launch$default(scope, IoDispatcher.INSTANCE, null, new ViewModelTask(stateViewModel, null, (byte) 7), 2);
                }
                return unit;
            case 1:
                // The loop re-reads the value and retries compareAndSet until no other writer
                // changed the flow between the read and the write; a plain set could overwrite a
                // concurrent update. The same pattern recurs in the branches below.
                StateViewModel stateViewModel2 = (StateViewModel) this.receiver;
                MutableStateFlow mutableStateFlow = stateViewModel2.state;
                while (true) {
                    Object value = mutableStateFlow.getValue();
                    if (mutableStateFlow.compareAndSet(value, ViewState.copy$default((ViewState) value, null, null, false, null, 31))) {
                        break;
                    }
                }
                return unit;
            // Looks for a PaywallAssetWarmer through ServiceLoader, using that interface's own
            // class loader.
            case 2:
                ((PurchasesWarmer) this.receiver).getClass();
                FailureResult loadResult;
                // Any Throwable thrown while loading or iterating the services is caught and
                // wrapped in a FailureResult instead of escaping invoke.
                try {
                    ServiceLoader<PaywallAssetWarmer> load = ServiceLoader.load(PaywallAssetWarmer.class, PaywallAssetWarmer.class.getClassLoader());
                    if (CollectionsKtUtil.firstOrNull(load) != null) {
                        throw new ClassCastException();
                    }
                    loadResult = null;
                } catch (Throwable th) {
                    loadResult = new FailureResult(th);
                }
                // When an error can be pulled from the result it is logged, and the result is
                // cleared so the branch goes on as if nothing was found.
                Throwable error = ResultExtractor.extract(loadResult);
                if (error != null) {
                    Log.e("[Purchases] - ERROR", "Failed to load a PaywallAssetWarmer implementation.", error);
                    loadResult = null;
                }
                if (loadResult == null) {
                    LogLevel level = LogLevel.DEBUG;
                    // The debug message is written only when the configured log level is DEBUG or
                    // more verbose, judged by enum ordering.
                    if (LogSettings.logLevel.compareTo(level) <= 0) {
                        LogWriter.write(level, new StringBuilder("[Purchases] - "),
                                "No PaywallAssetWarmer found, so paywall asset warming is off (no RevenueCatUI dependency, or META-INF/services stripped by packaging).");
                    }
                } else {
                    AssetWarmer.warm();
                }
                // Unlike the other branches, this one returns null instead of Unit.
                return null;
            case 3:
                // Calling getClass on the receiver throws NullPointerException before anything is
                // launched if the receiver is null; the same check appears in other branches.
                ProjectController projectController = (ProjectController) this.receiver;
                projectController.getClass();
                Builders.launch$default(ViewModelScope.get(projectController), null, null, new ProjectControllerTask(projectController, null, (byte) 4), 3);
                return unit;
            case 4:
                ProjectController projectController2 = (ProjectController) this.receiver;
                projectController2.getClass();
                Builders.launch$default(ViewModelScope.get(projectController2), null, null, new ViewModelTask(projectController2, null, (byte) 8), 3);
                return unit;
            case 5:
                // Removes the image at the current index from the picker, starts deleting it in
                // the background, and then fixes the index.
                ImagePickerViewModel imagePickerViewModel = (ImagePickerViewModel) this.receiver;
                MutableStateFlow mutableStateFlow2 = imagePickerViewModel.state;
                ImagePickerState imagePickerState = (ImagePickerState) mutableStateFlow2.getValue();
                List list = imagePickerState.uris;
                int i = imagePickerState.index;
                // No uri at the current index, for example on an empty list or a stale index,
                // makes the whole branch a no-op.
                Uri uri = (Uri) CollectionsKtUtil.getOrNull(i, list);
                if (uri != null) {
                    Builders.launch$default(ViewModelScope.get(imagePickerViewModel), null, null, new DeleteImageTask(imagePickerViewModel, uri, null, (byte) 25), 3);
                    List uris = imagePickerState.uris;
                    // The list is copied from the snapshot read above and the copy is edited.
                    // ArrayList.remove(Object) drops the first equal entry, which is not always
                    // the one at the index if the list holds duplicates.
                    ArrayList arrayList = new ArrayList(uris);
                    arrayList.remove(uri);
                    // Removing the last remaining image resets the picker to the empty state
                    // instead of keeping an empty list.
                    if (arrayList.isEmpty()) {
                        imagePickerViewModel.setState(emptyState);
                    } else {
                        // Clamps the index to the new last position. Example: uris [a, b, c] at
                        // index 2 → c removed → size 2, last index 1 → index becomes 1. With [a,
                        // b] at index 0 → a removed → index stays 0.
                        int size = arrayList.size() - 1;
                        if (i > size) {
                            i = size;
                        }
                        while (true) {
                            Object value2 = mutableStateFlow2.getValue();
                            // The list and index come from the snapshot read before the loop, so a
                            // retry applies the same values again, on top of the current value.
                            if (mutableStateFlow2.compareAndSet(value2, ImagePickerState.copy$default((ImagePickerState) value2, arrayList, i < 0 ? 0 : i, false, 4))) {
                                break;
                            }
                        }
                    }
                }
                return unit;
            case 6:
                // Resolves the selected uri to a local uri and shows it as loaded.
                ImagePickerViewModel imagePickerViewModel2 = (ImagePickerViewModel) this.receiver;
                ImagePickerState imagePickerState2 = (ImagePickerState) imagePickerViewModel2.state.getValue();
                Uri uri2 = (Uri) CollectionsKtUtil.getOrNull(imagePickerState2.index, imagePickerState2.uris);
                if (uri2 != null) {
                    Uri localUri;
                    try {
                        localUri = imagePickerViewModel2.uriResolver.resolve(uri2);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        return unit;
                    }
                    imagePickerViewModel2.setState(new ImageLoaded(localUri));
                }
                return unit;
            case 7:
                ((ImagePickerViewModel) this.receiver).setState(emptyState);
                return unit;
            case 8:
                // Re-reads permission state first, so the decision below sees the current grant.
                CameraPermissionController cameraPermissionController = (CameraPermissionController) this.receiver;
                cameraPermissionController.refresh();
                // A result of 0 is PackageManager.PERMISSION_GRANTED, so the camera opens right
                // away; any other result dispatches a request for the permission.
                if (PermissionChecks.checkSelfPermission(cameraPermissionController.permissionState.context, "android.permission.CAMERA") == 0) {
                    cameraPermissionController.openCamera();
                } else {
                    cameraPermissionController.dispatch(CameraRequest.INSTANCE);
                }
                return unit;
            case 9:
                // The permission state is refreshed before the denial is dispatched, so listeners
                // see up-to-date state.
                CameraPermissionController cameraPermissionController2 = (CameraPermissionController) this.receiver;
                cameraPermissionController2.refresh();
                cameraPermissionController2.dispatch(CameraDenied.INSTANCE);
                return unit;
            case 10:
                ((ProjectInfoViewModel) this.receiver).refresh();
                return unit;
            case 11:
                ((ProjectInfoViewModel) this.receiver).refresh();
                return unit;
            case 12:
                ProjectInfoViewModel projectInfoViewModel = (ProjectInfoViewModel) this.receiver;
                projectInfoViewModel.getClass();
                Builders.launch$default(ViewModelScope.get(projectInfoViewModel), null, null, new ProjectInfoTask(projectInfoViewModel, null, (byte) 3), 3);
                return unit;
            case 13:
                ProjectInfoViewModel projectInfoViewModel2 = (ProjectInfoViewModel) this.receiver;
                // The sheet state is reduced first; after that, the saved-state flag for the
                // image-select sheet is set to true.
                MutableStateFlow mutableStateFlow3 = projectInfoViewModel2.sheetState;
                while (true) {
                    Object value3 = mutableStateFlow3.getValue();
                    if (mutableStateFlow3.compareAndSet(value3, (ProjectInfoState) ModelStateUtil.reduce((ProjectInfoState) value3, ProjectInfoActions.INSTANCE))) {
                        break;
                    }
                }
                projectInfoViewModel2.savedState.set("project_info_image_select_sheet_visible", Boolean.TRUE);
                return unit;
            case 14:
                // Closes the project screen's sheet.
                ProjectScreenViewModel projectScreenViewModel = (ProjectScreenViewModel) this.receiver;
                projectScreenViewModel.getClass();
                projectScreenViewModel.setSheetState(SheetState.CLOSED);
                return unit;
            case 15:
                // Applies a transition keyed by the OpenImageEditor class, where the reduce calls
                // elsewhere take action instances.
                MutableStateFlow mutableStateFlow4 = ((ProjectScreenViewModel) this.receiver).screenState;
                while (true) {
                    Object value4 = mutableStateFlow4.getValue();
                    if (mutableStateFlow4.compareAndSet(value4, (ScreenState) ModelStateUtil.transition((ScreenState) value4, Reflection.getOrCreateKotlinClass(OpenImageEditor.class)))) {
                        break;
                    }
                }
                return unit;
            case 16:
                ProjectScreenViewModel projectScreenViewModel2 = (ProjectScreenViewModel) this.receiver;
                // Runs the same transition as index 15, then starts the screen task.
                MutableStateFlow mutableStateFlow5 = projectScreenViewModel2.screenState;
                while (true) {
                    Object value5 = mutableStateFlow5.getValue();
                    if (mutableStateFlow5.compareAndSet(value5, (ScreenState) ModelStateUtil.transition((ScreenState) value5, Reflection.getOrCreateKotlinClass(OpenImageEditor.class)))) {
                        break;
                    }
                }
                // The launched job is kept in the field, so repeated calls do not start a second
                // task while the field is non-null.
                if (projectScreenViewModel2.job == null) {
                    projectScreenViewModel2.job = Builders.launch$default(ViewModelScope.get(projectScreenViewModel2), null, null, new ProjectScreenTask(projectScreenViewModel2, null, (byte) 1), 3);
                }
                return unit;
            case 17:
                // Applies the ShareAction transition without logging or launching anything.
                MutableStateFlow mutableStateFlow6 = ((ProjectScreenViewModel) this.receiver).screenState;
                while (true) {
                    Object value6 = mutableStateFlow6.getValue();
                    if (mutableStateFlow6.compareAndSet(value6, (ScreenState) ModelStateUtil.transition((ScreenState) value6, Reflection.getOrCreateKotlinClass(ShareAction.class)))) {
                        break;
                    }
                }
                return unit;
            case 18:
                // Indexes 18, 19 and 20 differ only in the share variant they log and the task tag
                // they launch. Each one logs first, then updates the screen state, then starts the
                // export.
                ProjectScreenViewModel projectScreenViewModel3 = (ProjectScreenViewModel) this.receiver;
                projectScreenViewModel3.shareLogger.logShare(ShareLogger.ShareVariant.PDF);
                MutableStateFlow mutableStateFlow7 = projectScreenViewModel3.screenState;
                while (true) {
                    Object value7 = mutableStateFlow7.getValue();
                    if (mutableStateFlow7.compareAndSet(value7, (ScreenState) ModelStateUtil.transition((ScreenState) value7, Reflection.getOrCreateKotlinClass(ShareAction.class)))) {
                        break;
                    }
                }
                Builders.launch$default(ViewModelScope.get(projectScreenViewModel3), null, null, new ProjectScreenTask(projectScreenViewModel3, null, (byte) 2), 3);
                return unit;
            case 19:
                // Same steps as index 18, but the SKETCH variant is logged.
                ProjectScreenViewModel projectScreenViewModel4 = (ProjectScreenViewModel) this.receiver;
                projectScreenViewModel4.shareLogger.logShare(ShareLogger.ShareVariant.SKETCH);
                MutableStateFlow mutableStateFlow8 = projectScreenViewModel4.screenState;
                while (true) {
                    Object value8 = mutableStateFlow8.getValue();
                    if (mutableStateFlow8.compareAndSet(value8, (ScreenState) ModelStateUtil.transition((ScreenState) value8, Reflection.getOrCreateKotlinClass(ShareAction.class)))) {
                        break;
                    }
                }
                Builders.launch$default(ViewModelScope.get(projectScreenViewModel4), null, null, new ProjectScreenTask(projectScreenViewModel4, null, (byte) 3), 3);
                return unit;
            case 20:
                // Same steps as index 18, but the MODEL_3D variant is logged.
                ProjectScreenViewModel projectScreenViewModel5 = (ProjectScreenViewModel) this.receiver;
                projectScreenViewModel5.shareLogger.logShare(ShareLogger.ShareVariant.MODEL_3D);
                MutableStateFlow mutableStateFlow9 = projectScreenViewModel5.screenState;
                while (true) {
                    Object value9 = mutableStateFlow9.getValue();
                    if (mutableStateFlow9.compareAndSet(value9, (ScreenState) ModelStateUtil.transition((ScreenState) value9, Reflection.getOrCreateKotlinClass(ShareAction.class)))) {
                        break;
                    }
                }
                Builders.launch$default(ViewModelScope.get(projectScreenViewModel5), null, null, new ProjectScreenTask(projectScreenViewModel5, null, (byte) 4), 3);
                return unit;
            case 21:
                // Applies the ProjectSaveAction transition without starting any work.
                MutableStateFlow mutableStateFlow10 = ((ProjectScreenViewModel) this.receiver).screenState;
                while (true) {
                    Object value10 = mutableStateFlow10.getValue();
                    if (mutableStateFlow10.compareAndSet(value10, (ScreenState) ModelStateUtil.transition((ScreenState) value10, Reflection.getOrCreateKotlinClass(ProjectSaveAction.class)))) {
                        break;
                    }
                }
                return unit;
            case 22:
                ProjectScreenViewModel projectScreenViewModel6 = (ProjectScreenViewModel) this.receiver;
                // The state transition comes before the launch, so the screen state is already
                // updated when the IO work starts.
                MutableStateFlow mutableStateFlow11 = projectScreenViewModel6.screenState;
                while (true) {
                    Object value11 = mutableStateFlow11.getValue();
                    if (mutableStateFlow11.compareAndSet(value11, (ScreenState) ModelStateUtil.transition((ScreenState) value11, Reflection.getOrCreateKotlinClass(ProjectSaveAction.class)))) {
                        break;
                    }
                }
                ViewModelCoroutineScope scope2 = ViewModelScope.get(projectScreenViewModel6);
                CoroutineDispatcher defaultDispatcher2 = Dispatchers.Default;
                Builders.launch$default(scope2, IoDispatcher.INSTANCE, null, new ViewModelTask(projectScreenViewModel6, null, (byte) 9), 2);
                return unit;
            case 23:
                // Reduces with a PremiumGateAction instance; index 24 instead applies a transition
                // keyed by that class.
                MutableStateFlow mutableStateFlow12 = ((ProjectScreenViewModel) this.receiver).screenState;
                while (true) {
                    Object value12 = mutableStateFlow12.getValue();
                    if (mutableStateFlow12.compareAndSet(value12, (ScreenState) ModelStateUtil.reduce((ScreenState) value12, PremiumGateAction.INSTANCE))) {
                        break;
                    }
                }
                return unit;
            case 24:
                MutableStateFlow mutableStateFlow13 = ((ProjectScreenViewModel) this.receiver).screenState;
                while (true) {
                    Object value13 = mutableStateFlow13.getValue();
                    if (mutableStateFlow13.compareAndSet(value13, (ScreenState) ModelStateUtil.transition((ScreenState) value13, Reflection.getOrCreateKotlinClass(PremiumGateAction.class)))) {
                        break;
                    }
                }
                return unit;
            case 25:
                ProjectScreenViewModel projectScreenViewModel7 = (ProjectScreenViewModel) this.receiver;
                // After the transition, the current billing tier decides the next step.
                MutableStateFlow mutableStateFlow14 = projectScreenViewModel7.screenState;
                while (true) {
                    Object value14 = mutableStateFlow14.getValue();
                    if (mutableStateFlow14.compareAndSet(value14, (ScreenState) ModelStateUtil.transition((ScreenState) value14, Reflection.getOrCreateKotlinClass(PremiumGateAction.class)))) {
                        break;
                    }
                }
                // Premium users get a second update that reduces with ShareAction. Every other
                // tier opens the paywall, with AFTER_SHARE recorded as the source.
                if (((PremiumUiState) projectScreenViewModel7.billing.state.getValue()).tier == Tier.PREMIUM) {
                    while (true) {
                        Object value15 = mutableStateFlow14.getValue();
                        if (mutableStateFlow14.compareAndSet(value15, (ScreenState) ModelStateUtil.reduce((ScreenState) value15, ShareAction.INSTANCE))) {
                            break;
                        }
                    }
                } else {
                    Builders.launch$default(ViewModelScope.get(projectScreenViewModel7), null, null, new PaywallTask(projectScreenViewModel7, PaywallInvocationSource.AFTER_SHARE, null, (byte) 19), 3);
                }
                return unit;
            case 26:
                // Transition and reduce are composed inside one compareAndSet, so other observers
                // never see the value in between.
                MutableStateFlow mutableStateFlow15 = ((ProjectScreenViewModel) this.receiver).screenState;
                while (true) {
                    Object value16 = mutableStateFlow15.getValue();
                    if (mutableStateFlow15.compareAndSet(value16, (ScreenState) ModelStateUtil.reduce(ModelStateUtil.transition((ScreenState) value16, Reflection.getOrCreateKotlinClass(PremiumGateAction.class)), ProjectSaveAction.INSTANCE))) {
                        break;
                    }
                }
                return unit;
            case 27:
                ProjectScreenViewModel projectScreenViewModel8 = (ProjectScreenViewModel) this.receiver;
                // The OpenImageEditor reduction is skipped while a job from index 16 is still
                // recorded.
                if (projectScreenViewModel8.job == null) {
                    MutableStateFlow mutableStateFlow16 = projectScreenViewModel8.screenState;
                    while (true) {
                        Object value17 = mutableStateFlow16.getValue();
                        if (mutableStateFlow16.compareAndSet(value17, (ScreenState) ModelStateUtil.reduce((ScreenState) value17, OpenImageEditor.INSTANCE))) {
                            break;
                        }
                    }
                }
                return unit;
            case 28:
                // Opens the sheet partially rather than fully.
                ProjectScreenViewModel projectScreenViewModel9 = (ProjectScreenViewModel) this.receiver;
                projectScreenViewModel9.getClass();
                projectScreenViewModel9.setSheetState(SheetState.PARTIALLY_OPEN);
                return unit;
            default:
                // Any index not listed above ends here, including negative bytes, and starts the
                // screen task launched with tag 0.
                ProjectScreenViewModel projectScreenViewModel10 = (ProjectScreenViewModel) this.receiver;
                projectScreenViewModel10.getClass();
                Builders.launch$default(ViewModelScope.get(projectScreenViewModel10), null, null, new ProjectScreenTask(projectScreenViewModel10, null, (byte) 0), 3);
                return unit;
        }
    }
}
