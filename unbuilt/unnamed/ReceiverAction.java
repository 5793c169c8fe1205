/*
 * Bound no-argument function that runs one of many UI actions, chosen by opCode, against its
 * receiver (a view model or database) and always returns Unit. Most share and list cases update a
 * MutableStateFlow with a compareAndSet loop: read the current state, build the new one, and retry
 * if another writer changed it in the meantime. Other cases start coroutines in the receiver's
 * view model scope and return without waiting.
 */
package unnamed;

import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alreno.arplan.domain.logging.PaywallInvocationSource;
import com.alreno.arplan.domain.logging.ShareLogger.ShareVariant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ReceiverAction extends FunctionReferenceBase implements Function0 {
    /**
     * Selects the branch in invoke; 0 to 28 have their own cases and any other value takes the
     * default refresh.
     */
    public final byte opCode;

    /**
     * The first six arguments go to FunctionReferenceBase. The receiver passed there must be the
     * type the chosen opCode casts to, or invoke throws ClassCastException.
     */
    public ReceiverAction(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.opCode = b;
    }

    @Override
    public final Object invoke() {
        switch (this.opCode) {
            case 0:
                PaywallViewModel paywallViewModel = (PaywallViewModel) this.receiver;
                // Starts the coroutine tagged 7 in the paywall view model's scope and returns at
                // once.
                harmony.launch(ViewModelScopes.scopeOf(paywallViewModel), null, null, new SuspendDispatchLambda(paywallViewModel, null, (byte) 7), 3);
                return Unit.INSTANCE;
            case 1:
                PhotoPickerViewModel photoPickerViewModel = (PhotoPickerViewModel) this.receiver;
                MutableStateFlow mutableStateFlow = photoPickerViewModel.state;
                PhotoPickerState photoPickerState = (PhotoPickerState) mutableStateFlow.getValue();
                List list = photoPickerState.uris;
                int i = photoPickerState.selectedIndex;
                // When getOrNull finds no uri at selectedIndex, the case does nothing.
                Uri uri = (Uri) CollectionUtils.getOrNull(i, list);
                if (uri != null) {
                    // The coroutine gets the uri before it is removed from the list below.
                    harmony.launch(ViewModelScopes.scopeOf(photoPickerViewModel), null, null, new ResumableSuspendTask(photoPickerViewModel, uri, null, (byte) 23), 3);
                    // Drop the selected image; close the picker when nothing is left, else keep the selection in range
                    ArrayList remaining = new ArrayList<>(photoPickerState.uris);
                    // remove drops only the first equal entry, so a duplicated uri keeps its other
                    // copies.
                    remaining.remove(uri);
                    if (remaining.isEmpty()) {
                        photoPickerViewModel.setUiState(PhotoPickerUiState.Dismissed.INSTANCE);
                    } else {
                        // Example: with three uris and index 2 removed, two remain and lastIndex
                        // is 1, so the index drops to 1. Removing index 0 keeps the index at 0,
                        // which now points at the old second item.
                        int lastIndex = remaining.size() - 1;
                        if (i > lastIndex) {
                            i = lastIndex;
                        }
                        Object current;
                        // The new list and index come from the earlier snapshot but are copied
                        // onto whatever state is current, retrying until no other writer
                        // intervenes. The i < 0 guard keeps the index at least 0.
                        while (!mutableStateFlow.compareAndSet(current = mutableStateFlow.getValue(), PhotoPickerState.copyWith$default((PhotoPickerState) current, remaining, i < 0 ? 0 : i, false, 4))) {
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                PhotoPickerViewModel photoPickerViewModel2 = (PhotoPickerViewModel) this.receiver;
                PhotoPickerState photoPickerState2 = (PhotoPickerState) photoPickerViewModel2.state.getValue();
                // Reads the selected uri without removing it.
                Uri uri2 = (Uri) CollectionUtils.getOrNull(photoPickerState2.selectedIndex, photoPickerState2.uris);
                if (uri2 != null) {
                    Uri convert;
                    try {
                        convert = photoPickerViewModel2.uriConverter.convert(uri2);
                    } catch (Exception e) {
                        // A failed conversion is recorded to Crashlytics and leaves the UI state
                        // unchanged.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        return Unit.INSTANCE;
                    }
                    photoPickerViewModel2.setUiState(new PhotoPickerUiState.ImageSelected(convert));
                }
                return Unit.INSTANCE;
            case 3:
                ((PhotoPickerViewModel) this.receiver).setUiState(PhotoPickerUiState.Dismissed.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                CameraViewModel cameraViewModel = (CameraViewModel) this.receiver;
                // The previous result is cleared before either branch. A check result of 0 is
                // PackageManager.PERMISSION_GRANTED, so only then is the camera launched;
                // otherwise a denied event is sent.
                cameraViewModel.resetResult();
                if (ContextUtils.checkSelfPermission(cameraViewModel.environment.context, "android.permission.CAMERA") == 0) {
                    cameraViewModel.launchCamera();
                } else {
                    cameraViewModel.sendEvent(CameraUiEvent.CameraPermissionDenied.INSTANCE);
                }
                return Unit.INSTANCE;
            case 5:
                CameraViewModel cameraViewModel2 = (CameraViewModel) this.receiver;
                cameraViewModel2.resetResult();
                // Clears the result and asks the UI to request camera permission without checking
                // the current grant.
                cameraViewModel2.sendEvent(CameraUiEvent.CameraPermissionRequest.INSTANCE);
                return Unit.INSTANCE;
            // Opcodes 6 and 7 both dismiss the project info sheet and nothing more.
            case 6:
                ((ProjectInfoViewModel) this.receiver).dismissSheet();
                return Unit.INSTANCE;
            case 7:
                ((ProjectInfoViewModel) this.receiver).dismissSheet();
                return Unit.INSTANCE;
            case 8:
                ProjectInfoViewModel projectInfoViewModel2 = (ProjectInfoViewModel) this.receiver;
                // Starts the config fetch coroutine tagged 3 in the project info scope.
                harmony.launch(ViewModelScopes.scopeOf(projectInfoViewModel2), null, null, new ConfigFetchCoroutine(projectInfoViewModel2, null, (byte) 3), 3);
                return Unit.INSTANCE;
            case 9:
                ProjectInfoViewModel projectInfoViewModel3 = (ProjectInfoViewModel) this.receiver;
                MutableStateFlow imageSheetState = projectInfoViewModel3.imageSheetState;
                Object sheets;
                // Adds SheetVisibility to the current sheets atomically, then logs the visible
                // event with true.
                while (!imageSheetState.compareAndSet(sheets = imageSheetState.getValue(), (ProjectInfoSheets) StateSets.add((ProjectInfoSheets) sheets, SheetVisibility.INSTANCE))) {
                }
                projectInfoViewModel3.analytics.logEvent("project_info_image_select_sheet_visible", Boolean.TRUE);
                return Unit.INSTANCE;
            // Fully closes the share sheet.
            case 10:
                ((ShareViewModel) this.receiver).setSheetState(SheetState.CLOSED);
                return Unit.INSTANCE;
            case 11:
                MutableStateFlow uiState11 = ((ShareViewModel) this.receiver).uiState;
                Object state11;
                // Opcodes 11 and 12 both remove ShareIdle; 12 also starts the emit coroutine
                // tagged 1.
                while (!uiState11.compareAndSet(state11 = uiState11.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state11, KClassFactory.of(ShareIdle.class)))) {
                }
                return Unit.INSTANCE;
            case 12:
                ShareViewModel shareViewModel = (ShareViewModel) this.receiver;
                MutableStateFlow uiState12 = shareViewModel.uiState;
                Object state12;
                while (!uiState12.compareAndSet(state12 = uiState12.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state12, KClassFactory.of(ShareIdle.class)))) {
                }
                // Only a call made while shareJob is null starts a job; later calls leave the
                // stored job in place.
                if (shareViewModel.shareJob == null) {
                    shareViewModel.shareJob = harmony.launch(ViewModelScopes.scopeOf(shareViewModel), null, null, new EmitEventCoroutine(shareViewModel, null, (byte) 1), 3);
                }
                return Unit.INSTANCE;
            case 13:
                MutableStateFlow uiState13 = ((ShareViewModel) this.receiver).uiState;
                Object state13;
                // Removes ShareFormats. Opcodes 14 to 16 do the same after logging PDF, SKETCH or
                // MODEL_3D, then emit events tagged 2, 3 and 4.
                while (!uiState13.compareAndSet(state13 = uiState13.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state13, KClassFactory.of(ShareFormats.class)))) {
                }
                return Unit.INSTANCE;
            case 14:
                ShareViewModel shareViewModel2 = (ShareViewModel) this.receiver;
                shareViewModel2.analytics.logShare(ShareVariant.PDF);
                MutableStateFlow uiState14 = shareViewModel2.uiState;
                Object state14;
                while (!uiState14.compareAndSet(state14 = uiState14.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state14, KClassFactory.of(ShareFormats.class)))) {
                }
                harmony.launch(ViewModelScopes.scopeOf(shareViewModel2), null, null, new EmitEventCoroutine(shareViewModel2, null, (byte) 2), 3);
                return Unit.INSTANCE;
            case 15:
                ShareViewModel shareViewModel3 = (ShareViewModel) this.receiver;
                shareViewModel3.analytics.logShare(ShareVariant.SKETCH);
                MutableStateFlow uiState15 = shareViewModel3.uiState;
                Object state15;
                while (!uiState15.compareAndSet(state15 = uiState15.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state15, KClassFactory.of(ShareFormats.class)))) {
                }
                harmony.launch(ViewModelScopes.scopeOf(shareViewModel3), null, null, new EmitEventCoroutine(shareViewModel3, null, (byte) 3), 3);
                return Unit.INSTANCE;
            case 16:
                ShareViewModel shareViewModel4 = (ShareViewModel) this.receiver;
                shareViewModel4.analytics.logShare(ShareVariant.MODEL_3D);
                MutableStateFlow uiState16 = shareViewModel4.uiState;
                Object state16;
                while (!uiState16.compareAndSet(state16 = uiState16.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state16, KClassFactory.of(ShareFormats.class)))) {
                }
                harmony.launch(ViewModelScopes.scopeOf(shareViewModel4), null, null, new EmitEventCoroutine(shareViewModel4, null, (byte) 4), 3);
                return Unit.INSTANCE;
            case 17:
                MutableStateFlow uiState17 = ((ShareViewModel) this.receiver).uiState;
                Object state17;
                // Removes ShareShown. Opcode 18 does the same, then launches work on IoDispatcher
                // and passes 2 rather than 3 as the final argument.
                while (!uiState17.compareAndSet(state17 = uiState17.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state17, KClassFactory.of(ShareShown.class)))) {
                }
                return Unit.INSTANCE;
            case 18:
                ShareViewModel shareViewModel5 = (ShareViewModel) this.receiver;
                MutableStateFlow uiState18 = shareViewModel5.uiState;
                Object state18;
                while (!uiState18.compareAndSet(state18 = uiState18.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state18, KClassFactory.of(ShareShown.class)))) {
                }
                harmony.launch(ViewModelScopes.scopeOf(shareViewModel5), IoDispatcher.INSTANCE, null, new SuspendDispatchLambda(shareViewModel5, null, (byte) 8), 2);
                return Unit.INSTANCE;
            case 19:
                MutableStateFlow uiState19 = ((ShareViewModel) this.receiver).uiState;
                Object state19;
                // Opcode 19 adds ShareLoading and opcode 20 removes it.
                while (!uiState19.compareAndSet(state19 = uiState19.getValue(), (ShareUiState) StateSets.add((ShareUiState) state19, ShareLoading.INSTANCE))) {
                }
                return Unit.INSTANCE;
            case 20:
                MutableStateFlow uiState20 = ((ShareViewModel) this.receiver).uiState;
                Object state20;
                while (!uiState20.compareAndSet(state20 = uiState20.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state20, KClassFactory.of(ShareLoading.class)))) {
                }
                return Unit.INSTANCE;
            case 21:
                ShareViewModel shareViewModel6 = (ShareViewModel) this.receiver;
                MutableStateFlow uiState21 = shareViewModel6.uiState;
                Object state21;
                while (!uiState21.compareAndSet(state21 = uiState21.getValue(), (ShareUiState) StateSets.removeType((ShareUiState) state21, KClassFactory.of(ShareLoading.class)))) {
                }
                // Runs after loading is cleared. Premium users get ShareFormats added in a second
                // loop, while others get the paywall coroutine with AFTER_SHARE. Between the two
                // loops, readers can see a state with loading gone and no formats yet.
                if (((TierState) shareViewModel6.tierState.stateFlow.getValue()).tier == Tier.PREMIUM) {
                    Object formatsState;
                    while (!uiState21.compareAndSet(formatsState = uiState21.getValue(), (ShareUiState) StateSets.add((ShareUiState) formatsState, ShareFormats.INSTANCE))) {
                    }
                } else {
                    harmony.launch(ViewModelScopes.scopeOf(shareViewModel6), null, null, new CoroutineTask(shareViewModel6, PaywallInvocationSource.AFTER_SHARE, null, (byte) 19), 3);
                }
                return Unit.INSTANCE;
            case 22:
                MutableStateFlow uiState22 = ((ShareViewModel) this.receiver).uiState;
                Object state22;
                // Swaps ShareLoading for ShareShown in one compareAndSet, so no reader sees the
                // state between the two steps.
                while (!uiState22.compareAndSet(state22 = uiState22.getValue(), (ShareUiState) StateSets.add(StateSets.removeType((ShareUiState) state22, KClassFactory.of(ShareLoading.class)), ShareShown.INSTANCE))) {
                }
                return Unit.INSTANCE;
            case 23:
                ShareViewModel shareViewModel7 = (ShareViewModel) this.receiver;
                // Marks the share as idle only when no share job has been stored.
                if (shareViewModel7.shareJob == null) {
                    MutableStateFlow uiState23 = shareViewModel7.uiState;
                    Object state23;
                    while (!uiState23.compareAndSet(state23 = uiState23.getValue(), (ShareUiState) StateSets.add((ShareUiState) state23, ShareIdle.INSTANCE))) {
                    }
                }
                return Unit.INSTANCE;
            // Opens the share sheet part of the way.
            case 24:
                ((ShareViewModel) this.receiver).setSheetState(SheetState.PARTIALLY_OPEN);
                return Unit.INSTANCE;
            case 25:
                ShareViewModel shareViewModel8 = (ShareViewModel) this.receiver;
                // Emits the event tagged 0 in the share view model's scope.
                harmony.launch(ViewModelScopes.scopeOf(shareViewModel8), null, null, new EmitEventCoroutine(shareViewModel8, null, (byte) 0), 3);
                return Unit.INSTANCE;
            case 26:
                // Forwards to the database's closed handler.
                ProjectDatabase._access$onClosed((ProjectDatabase) this.receiver);
                return Unit.INSTANCE;
            case 27:
                ProjectListViewModel projectListViewModel = (ProjectListViewModel) this.receiver;
                ProjectListState projectListState = (ProjectListState) projectListViewModel.state.getValue();
                // Starts the coroutine tagged 22 only for a loaded, non-empty list that is not
                // already refreshing, and passes it this state snapshot.
                if (projectListState.loaded && !((Collection) projectListState.items).isEmpty() && !projectListState.refreshing) {
                    harmony.launch(ViewModelScopes.scopeOf(projectListViewModel), null, null, new CoroutineTask(projectListViewModel, projectListState, null, (byte) 22), 3);
                }
                return Unit.INSTANCE;
            case 28:
                MutableStateFlow listState = ((ProjectListViewModel) this.receiver).state;
                Object state28;
                // Removes ProjectListLoaded from the list state atomically.
                while (!listState.compareAndSet(state28 = listState.getValue(), (ProjectListState) StateSets.removeType((ProjectListState) state28, KClassFactory.of(ProjectListLoaded.class)))) {
                }
                return Unit.INSTANCE;
            // Any other opcode, including negative bytes, sends a refresh intent to the included
            // pages view model.
            default:
                ((IncludedPagesSelectionViewModel) this.receiver).handleIntent(IncludedPagesSelectionIntent.RefreshIntent.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
