/*
 * Runs one of many screen actions, chosen by the opcode given at construction, against the
 * receiver held by the function-reference base. invoke casts that receiver to the view model the
 * opcode expects. It then either updates the view model's StateCell in a compareAndSet retry loop,
 * calls one of its methods, or logs an analytics event and launches a coroutine in its
 * viewModelScope. Most branches return Unit, and some return null when they stop early. Any byte
 * value outside 0 to 28, negative values included, falls to the paywall default.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.data.db.entity.OpeningEntity$OpeningType;
import com.alreno.arplan.domain.logging.ManualsLogger$ManualVariant;
import com.alreno.arplan.domain.logging.ProjectEditLogger$DeleteVariant;
import com.alreno.arplan.domain.logging.ProjectsLogger$ArProjectMode;
import com.alreno.arplan.domain.model.DoorType;

import java.util.List;
import java.util.ServiceLoader;

public final class ScreenActionDispatcher extends FunctionReferenceBase implements Function0 {
    /**
     * Selects the branch in invoke. It is final, so an instance always performs the same action.
     */
    public final byte $opcode;

    /**
     * The first six arguments pass unchanged to FunctionReferenceBase. The receiver read in invoke
     * must be an instance of the type the chosen opcode casts to, or invoke throws
     * ClassCastException.
     */
    public ScreenActionDispatcher(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.$opcode = b;
    }

    @Override
    public final Object invoke() {
        byte b = this.$opcode;
        // Shared singletons: cases 8 and 9 compare against emptyState, and cases 15 and 16 reduce
        // with resetAction.
        EmptyState emptyState = EmptyState.INSTANCE;
        ResetAction resetAction = ResetAction.INSTANCE;
        // Stays null for early exits. Cases 8, 9 and 23 set it to Unit on success and return it
        // directly instead of breaking.
        Unit result = null;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.receiver;
        switch (b) {
            // Cases 0 to 2 act on a ManualsViewModel, and each launches its work in the view
            // model's scope instead of running it in place.
            case 0:
                ManualsViewModel manualsViewModel0 = (ManualsViewModel) obj2;
                // getClass() serves only as a null check: a null receiver throws
                // NullPointerException before anything is launched.
                manualsViewModel0.getClass();
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(manualsViewModel0), null, null, new SuspendDispatchLambda(manualsViewModel0, null, (byte) 5), 3);
                break;
            case 1:
                ManualsViewModel manualsViewModel = (ManualsViewModel) obj2;
                AnalyticsLoggerBase analyticsLoggerBase = manualsViewModel.logger;
                ManualsLogger$ManualVariant manualsLogger$ManualVariant = manualsViewModel.variant;
                analyticsLoggerBase.getClass();
                manualsLogger$ManualVariant.getClass();
                // manual_close is logged with the view model's variant before the navigation
                // emitter starts with opcode 0. Case 2 starts the same emitter with opcode 1 and
                // logs nothing.
                analyticsLoggerBase.logEvent("manual_close", new VariantParamsBuilder(manualsLogger$ManualVariant, (byte) 0));
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(manualsViewModel), null, null, new ManualNavigationEmitter(manualsViewModel, null, (byte) 0), 3);
                break;
            case 2:
                ManualsViewModel manualsViewModel2 = (ManualsViewModel) obj2;
                manualsViewModel2.getClass();
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(manualsViewModel2), null, null, new ManualNavigationEmitter(manualsViewModel2, null, (byte) 1), 3);
                break;
            case 3:
                // Cases 3 to 5 act on a SessionViewModel. Cases 3 and 4 launch coroutines, and
                // case 5 calls reset directly.
                SessionViewModel sessionViewModel = (SessionViewModel) obj2;
                sessionViewModel.getClass();
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(sessionViewModel), null, null, new SuspendBlock2(sessionViewModel, null, (byte) 11), 3);
                break;
            case 4:
                SessionViewModel sessionViewModel2 = (SessionViewModel) obj2;
                sessionViewModel2.getClass();
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(sessionViewModel2), null, null, new ContinuationTask(sessionViewModel2, null, (byte) 6), 3);
                break;
            case 5:
                ((SessionViewModel) obj2).reset();
                break;
            case 6:
                ProjectModeViewModel projectModeViewModel = (ProjectModeViewModel) obj2;
                AnalyticsLoggerBase analyticsLoggerBase2 = projectModeViewModel.logger;
                // Cases 6 and 7 differ only in the mode. Each logs ar_project_mode with the mode's
                // value under variant, then launches the same task with AutomaticModeAction or
                // ManualModeAction.
                ProjectsLogger$ArProjectMode projectsLogger$ArProjectMode = ProjectsLogger$ArProjectMode.AUTOMATIC;
                analyticsLoggerBase2.getClass();
                projectsLogger$ArProjectMode.getClass();
                FirebaseAnalytics firebaseAnalytics2 = (FirebaseAnalytics) analyticsLoggerBase2.firebaseAnalytics;
                Bundle bundle2 = new Bundle();
                String value2 = projectsLogger$ArProjectMode.getValue();
                value2.getClass();
                bundle2.putString("variant", value2);
                firebaseAnalytics2.logEvent("ar_project_mode", bundle2);
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(projectModeViewModel), null, null, new ResumableSuspendTask(projectModeViewModel, AutomaticModeAction.INSTANCE, null, (byte) 8), 3);
                break;
            case 7:
                ProjectModeViewModel projectModeViewModel2 = (ProjectModeViewModel) obj2;
                AnalyticsLoggerBase analyticsLoggerBase3 = projectModeViewModel2.logger;
                ProjectsLogger$ArProjectMode projectsLogger$ArProjectMode2 = ProjectsLogger$ArProjectMode.MANUAL;
                analyticsLoggerBase3.getClass();
                projectsLogger$ArProjectMode2.getClass();
                FirebaseAnalytics firebaseAnalytics3 = (FirebaseAnalytics) analyticsLoggerBase3.firebaseAnalytics;
                Bundle bundle3 = new Bundle();
                String value3 = projectsLogger$ArProjectMode2.getValue();
                value3.getClass();
                bundle3.putString("variant", value3);
                firebaseAnalytics3.logEvent("ar_project_mode", bundle3);
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(projectModeViewModel2), null, null, new ResumableSuspendTask(projectModeViewModel2, ManualModeAction.INSTANCE, null, (byte) 8), 3);
                break;
            case 8:
                FlowViewModel flowViewModel = (FlowViewModel) obj2;
                VertexMergeFunction vertexMergeFunction = flowViewModel.mergeFunction;
                StateCell stateCell = flowViewModel.stateFlow;
                Object value4;
                FlowState flowState;
                // Read, modify, then compareAndSet. If another writer changes the cell between
                // getValue and compareAndSet, the new state is recomputed from the fresh value, so
                // no concurrent update is lost.
                do {
                    value4 = stateCell.getValue();
                    flowState = (FlowState) value4;
                    if (flowState instanceof NumberInputState) {
                        NumberInputState numberInputState = (NumberInputState) flowState;
                        int ordinal = numberInputState.inputMode.ordinal();
                        // Only the first two input modes accept a decimal point
                        int mode = ordinal != 0 ? ordinal != 1 ? 0 : 3 : 1;
                        String str = numberInputState.text;
                        // Example: text "12" in mode ordinal 0 becomes "12.", empty text becomes
                        // "0.", and "1.5" already has a dot and is kept. For ordinals 2 and above
                        // the text is never changed.
                        if (mode != 0 && str.indexOf('.') < 0) {
                            str = str.length() == 0 ? "0." : str.concat(".");
                        }
                        // A copy is written even when the text is unchanged, so the compareAndSet
                        // still runs against the value just read.
                        flowState = NumberInputState.copy(numberInputState, str);
                    } else if (!(flowState instanceof ErrorState) && !EqualityUtilsKt.areEqual(flowState, emptyState)) {
                        DebugLog.fail();
                        return result;
                    }
                } while (!stateCell.compareAndSet(value4, flowState));
                result = unit;
                return result;
            case 9:
                StateCell stateCell2 = ((FlowViewModel) obj2).stateFlow;
                Object value5;
                FlowState flowState2;
                do {
                    value5 = stateCell2.getValue();
                    flowState2 = (FlowState) value5;
                    if (flowState2 instanceof NumberInputState) {
                        NumberInputState numberInputState2 = (NumberInputState) flowState2;
                        // Case 9 finishes number entry by trimming a trailing dot. If nothing is
                        // left, "0" is stored, so the stored text is never empty.
                        String trimTrailingDot = StringExtensions.trimTrailingDot(numberInputState2.text);
                        if (trimTrailingDot.length() == 0) {
                            trimTrailingDot = "0";
                        }
                        flowState2 = NumberInputState.copy(numberInputState2, trimTrailingDot);
                    } else if (!(flowState2 instanceof ErrorState) && !EqualityUtilsKt.areEqual(flowState2, emptyState)) {
                        DebugLog.fail();
                        return result;
                    }
                } while (!stateCell2.compareAndSet(value5, flowState2));
                result = unit;
                return result;
            case 10:
                // Cases 10 to 12 update a ChatTreeViewModel. Case 10 reduces with the ExpandAction
                // instance, while cases 11 and 12 pass the Kotlin class of ExpandAction or
                // CollapseAction to reduceOfType.
                StateCell stateCell3 = ((ChatTreeViewModel) obj2).stateFlow;
                Object value6;
                // The empty loop body is enough: compareAndSet is retried with a freshly read
                // value until no other writer gets in between.
                while (!stateCell3.compareAndSet(value6 = stateCell3.getValue(), (ChatTreeState) ShaderLoader.reduce((ChatTreeState) value6, ExpandAction.INSTANCE))) {}
                break;
            case 11:
                ChatTreeViewModel chatTreeViewModel = (ChatTreeViewModel) obj2;
                chatTreeViewModel.getClass();
                KClass kotlinClassOf = ReflectionUtils.kotlinClassOf(ExpandAction.class);
                StateCell stateCell4 = chatTreeViewModel.stateFlow;
                Object value7;
                while (!stateCell4.compareAndSet(value7 = stateCell4.getValue(), (ChatTreeState) ShaderLoader.reduceOfType((ChatTreeState) value7, kotlinClassOf))) {}
                break;
            case 12:
                ChatTreeViewModel chatTreeViewModel2 = (ChatTreeViewModel) obj2;
                chatTreeViewModel2.getClass();
                KClass kotlinClassOf2 = ReflectionUtils.kotlinClassOf(CollapseAction.class);
                StateCell stateCell5 = chatTreeViewModel2.stateFlow;
                Object value8;
                while (!stateCell5.compareAndSet(value8 = stateCell5.getValue(), (ChatTreeState) ShaderLoader.reduceOfType((ChatTreeState) value8, kotlinClassOf2))) {}
                break;
            case 13:
                OnboardingViewModel onboardingViewModel = (OnboardingViewModel) obj2;
                // The page count comes from the current onboarding state. With no pages, case 13
                // does nothing.
                int size = ((PageList) ((OnboardingState) onboardingViewModel.pageState.stateFlow.getValue()).pages).size();
                if (size > 0) {
                    int currentPage = onboardingViewModel.getCurrentPage();
                    int lastPage = size - 1;
                    // Example: with 3 pages (last index 2), page 0 moves to 1 with no end event,
                    // and page 1 moves to 2 and logs onboarding_end. On page 2 nothing happens.
                    if (currentPage < lastPage) {
                        int nextPage = currentPage + 1;
                        onboardingViewModel.setCurrentPage(nextPage);
                        // Once the flag is set, these branches no longer log onboarding_end when
                        // the last page is reached again.
                        if (nextPage == lastPage && !onboardingViewModel.onboardingEndLogged) {
                            OnboardingLogger onboardingLogger = onboardingViewModel.onboardingLogger;
                            onboardingLogger.getClass();
                            AnalyticsLoggerBase.log(onboardingLogger, "onboarding_end");
                            onboardingViewModel.onboardingEndLogged = true;
                        }
                        // The page-change event is emitted after the index is stored and is tagged
                        // AUTO_NORMAL. Case 14 uses MANUAL_FAST instead.
                        onboardingViewModel.emit(new PageChangeEvent(nextPage, PageChangeSource.AUTO_NORMAL));
                    }
                }
                break;
            case 14:
                OnboardingViewModel onboardingViewModel2 = (OnboardingViewModel) obj2;
                int size2 = ((PageList) ((OnboardingState) onboardingViewModel2.pageState.stateFlow.getValue()).pages).size();
                // Case 14 finishes onboarding at once when there are no pages. Before the last
                // page it advances the same way case 13 does.
                if (size2 <= 0) {
                    onboardingViewModel2.finish();
                } else {
                    int currentPage2 = onboardingViewModel2.getCurrentPage();
                    int lastPage2 = size2 - 1;
                    if (currentPage2 < lastPage2) {
                        if (currentPage2 < lastPage2) {
                            int nextPage2 = currentPage2 + 1;
                            onboardingViewModel2.setCurrentPage(nextPage2);
                            if (nextPage2 == lastPage2 && !onboardingViewModel2.onboardingEndLogged) {
                                OnboardingLogger onboardingLogger2 = onboardingViewModel2.onboardingLogger;
                                onboardingLogger2.getClass();
                                AnalyticsLoggerBase.log(onboardingLogger2, "onboarding_end");
                                onboardingViewModel2.onboardingEndLogged = true;
                            }
                            onboardingViewModel2.emit(new PageChangeEvent(nextPage2, PageChangeSource.MANUAL_FAST));
                        }
                    } else {
                        // On the last page, the active experiment's selector is applied to its
                        // default variant. STORE emits CompleteEvent, and any other result
                        // finishes onboarding.
                        ExperimentsHolder experimentsHolder = Experiments.activeExperiment;
                        if (experimentsHolder.selector.invoke(ExperimentsHolder.defaultVariant(experimentsHolder, experimentsHolder.provider.getDefault())) == Variant.STORE) {
                            onboardingViewModel2.emit(CompleteEvent.INSTANCE);
                        } else {
                            onboardingViewModel2.finish();
                        }
                    }
                }
                break;
            case 15:
                OpeningEditorViewModel openingEditorViewModel = (OpeningEditorViewModel) obj2;
                // Without overlapping doors, the editor state is reduced with the reset action.
                // Otherwise the overlap error coroutine is launched and the state is left alone.
                // Opcodes 15 and 16 behave identically.
                if (!openingEditorViewModel.hasOverlappingDoors()) {
                    StateCell stateCell6 = openingEditorViewModel.stateFlow;
                    Object value9;
                    while (!stateCell6.compareAndSet(value9 = stateCell6.getValue(), (EditorState) ShaderLoader.reduce((EditorState) value9, resetAction))) {}
                } else {
                    CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(openingEditorViewModel), null, null, new ShowOverlapErrorLambda(openingEditorViewModel, null, (byte) 3), 3);
                }
                break;
            case 16:
                OpeningEditorViewModel openingEditorViewModel2 = (OpeningEditorViewModel) obj2;
                if (!openingEditorViewModel2.hasOverlappingDoors()) {
                    StateCell stateCell7 = openingEditorViewModel2.stateFlow;
                    Object value10;
                    while (!stateCell7.compareAndSet(value10 = stateCell7.getValue(), (EditorState) ShaderLoader.reduce((EditorState) value10, resetAction))) {}
                } else {
                    CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(openingEditorViewModel2), null, null, new ShowOverlapErrorLambda(openingEditorViewModel2, null, (byte) 3), 3);
                }
                break;
            case 17:
                StateCell stateCell8 = ((OpeningEditorViewModel) obj2).stateFlow;
                Object value11;
                // Case 17 replaces the editor state with EditorState.copy of the current value and
                // retries until compareAndSet succeeds.
                while (!stateCell8.compareAndSet(value11 = stateCell8.getValue(),
                        EditorState.copy((EditorState) value11, null, null, null, null, null, null, null, null, null, 895))) {}
                break;
            case 18:
                StateCell stateCell9 = ((OpeningEditorViewModel) obj2).stateFlow;
                // The selected opening is read once, outside the loop, so a retry still applies
                // that opening's type even if the selection changed in between. With nothing
                // selected, nothing is written.
                OpeningInfo openingInfo = ((EditorState) stateCell9.getValue()).selectedOpening;
                if (openingInfo != null) {
                    Object value12;
                    while (!stateCell9.compareAndSet(value12 = stateCell9.getValue(), (EditorState) ShaderLoader.reduce((EditorState) value12, new SetOpeningTypeAction(openingInfo.type)))) {}
                }
                break;
            case 19:
                OpeningEditorViewModel openingEditorViewModel3 = (OpeningEditorViewModel) obj2;
                OpeningInfo openingInfo2 = ((EditorState) openingEditorViewModel3.stateFlow.getValue()).selectedOpening;
                // Only a selected door continues; a window or no selection leaves the editor
                // untouched. The selection is kept in editorJob before the task is launched with
                // the opening's id.
                if (openingInfo2 != null && openingInfo2.type == OpeningEntity$OpeningType.DOOR) {
                    openingEditorViewModel3.editorJob = openingInfo2;
                    String openingId = openingInfo2.id;
                    CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(openingEditorViewModel3), null, null, new ResumableSuspendTask(openingEditorViewModel3, openingId, null, (byte) 18), 3);
                }
                break;
            case 20:
                OpeningEditorViewModel openingEditorViewModel4 = (OpeningEditorViewModel) obj2;
                OpeningInfo openingInfo3 = ((EditorState) openingEditorViewModel4.stateFlow.getValue()).selectedOpening;
                if (openingInfo3 != null && openingInfo3.type == OpeningEntity$OpeningType.DOOR) {
                    // Mirroring needs the project data, the door key, a matching wall from
                    // findDoor and a door at the opening's index in that wall's list. If any of
                    // these lookups yields null, nothing is launched.
                    ProjectData projectData = openingEditorViewModel4.selectionState;
                    if (projectData != null) {
                        String str2 = openingEditorViewModel4.doorKey;
                        if (str2 != null) {
                            AttributeEntry findDoor = DoorLookup.findDoor(projectData, str2, openingInfo3.id);
                            DoorType doorType;
                            if (findDoor != null) {
                                List list = ((Wall) findDoor.value).doors;
                                DoorData doorData = (DoorData) ArrayUtil.getOrNull(openingInfo3.index, list);
                                if (doorData != null) {
                                    doorType = doorData.type;
                                } else {
                                    doorType = null;
                                }
                            } else {
                                doorType = null;
                            }
                            if (doorType != null) {
                                // Mirror the door to the opposite side
                                switch (doorType) {
                                    case HINGED_LEFT_INSIDE:
                                        doorType = DoorType.HINGED_RIGHT_INSIDE;
                                        break;
                                    case HINGED_RIGHT_INSIDE:
                                        doorType = DoorType.HINGED_LEFT_INSIDE;
                                        break;
                                    case HINGED_LEFT_OUTSIDE:
                                        doorType = DoorType.HINGED_RIGHT_OUTSIDE;
                                        break;
                                    case HINGED_RIGHT_OUTSIDE:
                                        doorType = DoorType.HINGED_LEFT_OUTSIDE;
                                        break;
                                    case HINGED_ROTATION_LEFT:
                                        doorType = DoorType.HINGED_ROTATION_RIGHT;
                                        break;
                                    case HINGED_ROTATION_RIGHT:
                                        doorType = DoorType.HINGED_ROTATION_LEFT;
                                        break;
                                    case SLIDING_LEFT:
                                        doorType = DoorType.SLIDING_RIGHT;
                                        break;
                                    case SLIDING_RIGHT:
                                        doorType = DoorType.SLIDING_LEFT;
                                        break;
                                    // Types outside the listed pairs keep their value but are
                                    // still sent to the sync task.
                                    default:
                                        break;
                                }
                                // selectionState and doorKey are read again from the view model
                                // before launching, and the launch is skipped if either is now
                                // null.
                                ProjectData projectData2 = openingEditorViewModel4.selectionState;
                                if (projectData2 != null) {
                                    String str3 = openingEditorViewModel4.doorKey;
                                    if (str3 != null) {
                                        CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(openingEditorViewModel4), null, null,
                                                new ProjectSyncLambda(projectData2, str3, openingInfo3, doorType, openingEditorViewModel4, null, (byte) 2), 3);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 21:
                OpeningEditorViewModel openingEditorViewModel6 = (OpeningEditorViewModel) obj2;
                openingEditorViewModel6.getClass();
                // Cases 21 and 25 only move the bottom sheet, to partially open and to closed
                // respectively.
                openingEditorViewModel6.setSheetPosition(SheetPosition.PARTIALLY_OPEN);
                break;
            case 22:
                ((OpeningEditorViewModel) obj2).clearDoorType();
                break;
            case 23:
                OpeningEditorViewModel openingEditorViewModel5 = (OpeningEditorViewModel) obj2;
                // The door type is cleared first, whether or not a deletion follows.
                openingEditorViewModel5.clearDoorType();
                OpeningInfo openingInfo4 = ((EditorState) openingEditorViewModel5.stateFlow.getValue()).selectedOpening;
                if (openingInfo4 != null) {
                    ProjectData projectData3 = openingEditorViewModel5.selectionState;
                    if (projectData3 != null) {
                        String str4 = openingEditorViewModel5.doorKey;
                        if (str4 != null) {
                            AnalyticsLoggerBase analyticsLoggerBase4 = openingEditorViewModel5.sheetDependencies;
                            OpeningEntity$OpeningType openingEntity$OpeningType = openingInfo4.type;
                            ProjectEditLogger$DeleteVariant projectEditLogger$DeleteVariant;
                            // Only doors and windows map to a delete variant. Any other type ends
                            // with a null result after the clear, with no logging and no deletion.
                            switch (openingEntity$OpeningType) {
                                case DOOR:
                                    projectEditLogger$DeleteVariant = ProjectEditLogger$DeleteVariant.DOOR;
                                    break;
                                case WINDOW:
                                    projectEditLogger$DeleteVariant = ProjectEditLogger$DeleteVariant.WINDOW;
                                    break;
                                default:
                                    DebugLog.fail();
                                    return result;
                            }
                            analyticsLoggerBase4.getClass();
                            projectEditLogger$DeleteVariant.getClass();
                            FirebaseAnalytics firebaseAnalytics4 = (FirebaseAnalytics) analyticsLoggerBase4.firebaseAnalytics;
                            Bundle bundle4 = new Bundle();
                            String value13 = projectEditLogger$DeleteVariant.getValue();
                            value13.getClass();
                            bundle4.putString("variant", value13);
                            // delete_click is logged with the variant before the deletion
                            // coroutine is launched with the project data, the door key and the
                            // opening.
                            firebaseAnalytics4.logEvent("delete_click", bundle4);
                            CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(openingEditorViewModel5), null, null, new SuspendBlock(projectData3, str4, openingInfo4, openingEditorViewModel5, null), 3);
                        }
                    }
                }
                // Returns Unit even when a missing selection, project or key skipped the deletion.
                result = unit;
                return result;
            case 24:
                StateCell stateCell11 = ((OpeningEditorViewModel) obj2).stateFlow;
                Object value14;
                EditorState editorState;
                do {
                    value14 = stateCell11.getValue();
                    editorState = (EditorState) value14;
                    editorState.getClass();
                } while (!stateCell11.compareAndSet(value14, (EditorState) ShaderLoader.reduceOfType(editorState, ReflectionUtils.kotlinClassOf(ResetAction.class))));
                break;
            case 25:
                OpeningEditorViewModel openingEditorViewModel7 = (OpeningEditorViewModel) obj2;
                openingEditorViewModel7.getClass();
                openingEditorViewModel7.setSheetPosition(SheetPosition.CLOSED);
                break;
            case 26:
                PaywallSessionViewModel paywallSessionViewModel = (PaywallSessionViewModel) obj2;
                // The paywall task starts only when the UI state reports ready; otherwise the
                // action does nothing.
                if (((PaywallUiState) paywallSessionViewModel.stateFlow.getValue()).isReady()) {
                    ViewModelCoroutineScope scope = ViewModelScopes.getViewModelScope(paywallSessionViewModel);
                    DefaultDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
                    // Unlike the other launches, this one passes IoDispatcher.Factory as the
                    // context argument instead of null.
                    CoroutineBuilders.launch$default(scope, IoDispatcher.Factory, null, new SuspendDispatchLambda(paywallSessionViewModel, null, (byte) 6), 2);
                }
                break;
            case 27:
                StateCell stateCell12 = ((PaywallSessionViewModel) obj2).stateFlow;
                Object value15;
                // Case 27 replaces the paywall UI state with a copy built from the current value
                // and retries on contention.
                while (!stateCell12.compareAndSet(value15 = stateCell12.getValue(), PaywallUiState.copy((PaywallUiState) value15, null, null, false, null, 31))) {}
                break;
            case 28:
                ((AssetWarmerLoader) obj2).getClass();
                FailureResult failure;
                try {
                    // ServiceLoader looks up PaywallAssetWarmer providers listed under
                    // META-INF/services through the interface's own class loader, and firstOrNull
                    // takes the first one, if any.
                    ServiceLoader loader = ServiceLoader.load(PaywallAssetWarmer.class, PaywallAssetWarmer.class.getClassLoader());
                    loader.getClass();
                    // A loaded implementation cannot be used here, so it is reported as a failure
                    if (ArrayUtil.firstOrNull(loader) != null) {
                        throw new ClassCastException();
                    }
                    failure = null;
                } catch (Throwable e) {
                    failure = new FailureResult(e);
                }
                Throwable error = Results.exceptionOrNull(failure);
                // An extracted error is logged at error level and failure is cleared, so the debug
                // note about warming being off follows as well.
                if (error != null) {
                    Log.e("[Purchases] - ERROR", "Failed to load a PaywallAssetWarmer implementation.", error);
                    failure = null;
                }
                if (failure == null) {
                    LogLevel logLevel = LogLevel.DEBUG;
                    // The debug note is written only when the configured minimum level is DEBUG or
                    // lower.
                    if (LogConfig.minLevel.compareTo(logLevel) <= 0) {
                        LogFormatter.log(logLevel, new StringBuilder("[Purchases] - "),
                                "No PaywallAssetWarmer found, so paywall asset warming is off (no RevenueCatUI dependency, or META-INF/services stripped by packaging).");
                    }
                } else {
                    Failures.unreachable();
                }
                // Case 28 returns null rather than Unit.
                return null;
            default:
                // Every opcode not listed above, whether 29 and up or negative, is treated as a
                // PaywallViewModel and launches its task.
                PaywallViewModel paywallViewModel = (PaywallViewModel) obj2;
                paywallViewModel.getClass();
                CoroutineBuilders.launch$default(ViewModelScopes.getViewModelScope(paywallViewModel), null, null, new PaywallSuspendLambda(paywallViewModel, null, (byte) 4), 3);
                break;
        }
        return unit;
    }
}
