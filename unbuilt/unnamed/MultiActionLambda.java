/*
 * Runs one callback through one of thirty handlers chosen by kind, casting the argument and the
 * bound receiver to the types that handler expects. Most handlers either launch a coroutine in the
 * receiver's view-model scope or rewrite a MutableStateFlow value. They rewrite it through a
 * compare-and-set loop that recomputes from the latest value until no other writer has changed it
 * in between. The handlers share no state beyond their receiver. Each returns Unit, except the
 * JSON handler, which returns the decoded project, and the DebugLog.fail paths, which return null.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;
import android.util.Patterns;

import com.alreno.arplan.R;
import com.alreno.arplan.domain.logging.ProjectEditLogger;
import com.alreno.arplan.domain.logging.SettingsLogger;
import com.alreno.arplan.domain.model.DoorType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Function reference whose {@code kind} selects the action that {@link #invoke} runs on the receiver.
 */
public final class MultiActionLambda extends FunctionReferenceBase implements Callback1 {
    /**
     * Set at construction and never changed; any value outside 0 to 28 falls to the last handler,
     * which treats the argument as a number.
     */
    public final byte kind;
/**
 * Passes the reference metadata to FunctionReferenceBase unchanged and only adds kind.
 */
public MultiActionLambda(int arity, Object capture, Class ownerRef, String fnName, String descriptor, int flags, byte kind){ super(arity,capture,ownerRef,fnName,descriptor,flags); this.kind=kind; }
/**
 * Casts are unchecked, so a kind paired with the wrong receiver or argument type throws
 * ClassCastException.
 */
@Override public Object invoke(Object p1){
    Unit u=Unit.INSTANCE;
    switch(kind){

case 0: { // starts an upload or download for the chosen direction
                SyncDirection direction = (SyncDirection) p1;
                StorageProgressViewModel viewModel = (StorageProgressViewModel) receiver;
                MutableStateFlow dialogState = viewModel.dialogState;
                Object dialogValue;
                // Strips SyncPrompt events from the dialog state; the empty-bodied loop re-reads
                // and retries whenever another writer changed the value between getValue and
                // compareAndSet.
                while (!dialogState.compareAndSet(dialogValue = dialogState.getValue(), (StorageDialogState) StateEvents.withoutEvents((StorageDialogState) dialogValue, ClassRefs.classOf(SyncPrompt.class)))) {}
                Object progressState = viewModel.progressState.getValue();
                // Any progress value other than a SyncSummaryState leaves count at zero, so no
                // transfer is started.
                SyncSummaryState defaultState = progressState instanceof SyncSummaryState ? (SyncSummaryState) progressState : null;
                int count = 0;
                if (defaultState != null){
                    SyncInfoInner syncInfo = defaultState.summary.counts;
                    if (syncInfo != null){
                        // Ordinal 0 reads the upload count and 1 the download count; e.g.
                        // uploadCount 3 with an ordinal-0 direction gives count 3.
                        switch (direction.ordinal()){
                            case 0:
                                count = syncInfo.uploadCount;
                                break;
                            case 1:
                                count = syncInfo.downloadCount;
                                break;
                            default:
                                // An unexpected ordinal is reported and null is returned before
                                // any update or launch; this check is reached only when counts
                                // exist.
                                DebugLog.fail();
                                return null;
                        }
                    }
                }
                // A zero count, including a missing summary or counts, leaves the dialog change as
                // the only effect.
                if (count > 0) {
                    // Progress is published as 0 of count before the launch check, so it is
                    // applied even when an existing job blocks the launch below.
                    viewModel.applyUpdate(new SyncProgress(direction, 0, count));
                    switch (direction.ordinal()){
                        case 0: {
                            // upload
                            ProjectFunctionRef block = new ProjectFunctionRef(2, viewModel.scope, ProjectSyncRepository.class, "tryUploadProjects", "tryUploadProjects(Lkotlin/jvm/functions/Function2;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, (byte) 8);
                            int i3 = R.string.cloud_upload_success_message;
                            // An existing job blocks a second launch, so repeated calls do not
                            // start parallel transfers.
                            if (viewModel.progressJob == null) {
                                viewModel.progressJob = DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(viewModel), null, null, new ProjectSyncCoroutine(viewModel, direction, i3, block, null), 3);
                            }
                            break;
                        }
                        case 1: {
                            // download
                            ProjectFunctionRef block2 = new ProjectFunctionRef(2, viewModel.scope, ProjectSyncRepository.class, "tryDownloadProjects", "tryDownloadProjects(Lkotlin/jvm/functions/Function2;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, (byte) 9);
                            int i4 = R.string.cloud_download_success_message;
                            // progressJob is shared by both directions, so a running upload also
                            // blocks a download and the reverse.
                            if (viewModel.progressJob == null) {
                                viewModel.progressJob = DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(viewModel), null, null, new ProjectSyncCoroutine(viewModel, direction, i4, block2, null), 3);
                            }
                            break;
                        }
                        default:
                            DebugLog.fail();
                            return null;
                    }
                }
                return Unit.INSTANCE;
            }
case 1: {
                boolean conflict = (Boolean) p1;
                StorageProgressViewModel vm = (StorageProgressViewModel) receiver;
                // No guard here, so every call launches a new routine with the given flag.
                DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(vm), null, null, new StartupPaywallRoutine(vm, conflict, null), 3);
                return Unit.INSTANCE;
            }
case 2: { // AUTO_90 setting toggled
    boolean v=(Boolean)p1; EditorViewModel vm=(EditorViewModel)receiver;
    // Logging runs synchronously before the launch, so the option is recorded regardless of what
    // the coroutine later does.
    vm.unitConverter.log(SettingsLogger.SettingsOption.AUTO_90);
    // The trailing byte picks the toggle variant; the three settings handlers differ only in the
    // logged option and this byte (1, 0, 2).
    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(vm),null,null,new SettingToggleCoroutine(vm,v,null,(byte)1),3);
    return u;
}
case 3: { // THREE_D_PLAN_PREVIEW setting toggled
    boolean v=(Boolean)p1; EditorViewModel vm=(EditorViewModel)receiver;
    vm.unitConverter.log(SettingsLogger.SettingsOption.THREE_D_PLAN_PREVIEW);
    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(vm),null,null,new SettingToggleCoroutine(vm,v,null,(byte)0),3);
    return u;
}
case 4: { // SHOW_INSTRUCTIONS setting toggled
    boolean v=(Boolean)p1; EditorViewModel vm=(EditorViewModel)receiver;
    vm.unitConverter.log(SettingsLogger.SettingsOption.SHOW_INSTRUCTIONS);
    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(vm),null,null,new SettingToggleCoroutine(vm,v,null,(byte)2),3);
    return u;
}
case 5: {
    PlanMode mode = (PlanMode) p1;
    EditorViewModel vm = (EditorViewModel) receiver;
    // Forwards the selected mode to ActionCoroutine variant 1; no state changes here.
    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(vm), null, null, new ActionCoroutine(vm, mode, null, (byte) 1), 3);
    return Unit.INSTANCE;
}
case 6: { // handles only the first door type
                DoorType doorType = (DoorType) p1;
                DoorTypeHandler doorTypeHandler = (DoorTypeHandler) receiver;
                if (!doorTypeHandler.handled) {
                    // The flag is set before launching, so later calls, even with another door
                    // type, are ignored for the life of this handler.
                    doorTypeHandler.handled = true;
                    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(doorTypeHandler), null, null, new CoroutineTask(doorTypeHandler, doorType, null, (byte) 8), 3);
                }
                return Unit.INSTANCE;
            }
case 7: { // logs and sends the door type only once
    DoorType ty=(DoorType)p1; DoorTypeEditor e=(DoorTypeEditor)receiver;
    // Same one-shot rule as the handler above, but the door type is first mapped to its logging
    // variant through variantMap.
    if(!e.sent){ e.sent=true; e.logger.log(ProjectEditLogger.Source.EDITOR, (ProjectEditLogger.DoorTypeVariant) EnumMappings.lookupVariant(ty, DoorTypeVariants.variantMap)); DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(e),null,null,new CoroutineTask(e,ty,null,(byte)9),3);}
    return u;
}
case 8: {
    DoorType ty=(DoorType)p1; DoorTypeEditor e=(DoorTypeEditor)receiver;
    // Unlike the one-shot editor handler, this path logs and launches on every call, using
    // ActionCoroutine variant 15.
    e.logger.log(ProjectEditLogger.Source.EDITOR, (ProjectEditLogger.DoorTypeVariant) EnumMappings.lookupVariant(ty, DoorTypeVariants.variantMap));
    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(e),null,null,new ActionCoroutine(e,ty,null,(byte)15),3);
    return u;
}
case 9: { // replaces the height prompt with the entered height
    // Accepts any Number and widens it to double, e.g. an Integer 3 becomes 3.0.
    double h=((Number)p1).doubleValue(); MutableStateFlow state=((RoomHeightEditor)receiver).state;
    Object value;
    // Both edits go into a single compare-and-set: HeightPrompt events are removed, then a
    // HeightValue carrying h is added.
    while (!state.compareAndSet(value = state.getValue(), (RoomHeightUiState) StateEvents.withEvent(StateEvents.withoutEvents((RoomHeightUiState) value, ClassRefs.classOf(HeightPrompt.class)), new HeightValue(h)))) {}
    return u;
}
case 10: { // applies the entered height to the pending contour
    String key = (String) p1;
    RoomHeightEditor editor = (RoomHeightEditor) receiver;
    MutableStateFlow mutableStateFlowValue = editor.state;
    // Reads the items once; the filtering below works on this snapshot and is not retried.
    Iterable items = ((RoomHeightUiState) mutableStateFlowValue.getValue()).items;
    ArrayList heightValues = new ArrayList<>();
    for (Object item : items) {
        if (item instanceof HeightValue) {
            heightValues.add(item);
        }
    }
    // Only the first HeightValue is used; with none, nothing changes and Unit is returned.
    HeightValue heightValueTransform = (HeightValue) ArrayUtil.firstOrNull(heightValues);
    if (heightValueTransform != null) {
        Object value;
        // Removes HeightValue events, so a repeat call finds none and does nothing.
        while (!mutableStateFlowValue.compareAndSet(value = mutableStateFlowValue.getValue(), (RoomHeightUiState) StateEvents.withoutEvents((RoomHeightUiState) value, ClassRefs.classOf(HeightValue.class)))) {}
        ContourItem contourItemUpdateContour = editor.contourItem;
        if (contourItemUpdateContour != null) {
            // The pending contour is detached before being updated, so a second call has no
            // contour to change.
            editor.contourItem = null;
            // Narrows the stored double to float for the contour, e.g. 2.5 stays 2.5.
            contourItemUpdateContour.setHeight((float) heightValueTransform.height);
            Event eventUpdate = new Event();
            // The string argument becomes the event label, and the updated contour is added to the
            // event's contour list.
            eventUpdate.label = key;
            eventUpdate.contours.add(contourItemUpdateContour);
            DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(editor), null, null, new CoroutineTask(editor, eventUpdate, null, (byte) 10), 3);
        }
    }
    return Unit.INSTANCE;
}
case 11: {
    // Keeps the folder name on the editor as well as in the state; the copy below takes name and
    // label from the same argument.
    NamedItem b=(Event)p1; FolderEditor e=(FolderEditor)receiver; e.folderName=b.folderName;
    MutableStateFlow state=e.state;
    Object value;
    // Replaces name and label in the current state, retrying if another writer changed it first.
    while (!state.compareAndSet(value = state.getValue(), FolderEditState.copy((FolderEditState) value,null,b.folderName,b.label,null,null,null,null,243))) {}
    return u;
}
case 12: {
    ParentFolder p=(ParentFolder)p1; FolderEditor e=(FolderEditor)receiver;
    MutableStateFlow state=e.state;
    Object value;
    // Sets only the parent folder in the copy, retrying on a concurrent change.
    while (!state.compareAndSet(value = state.getValue(), FolderEditState.copy((FolderEditState) value,null,null,null,null,p,null,null,223))) {}
    return u;
}
case 13: {
    float a=((Number)p1).floatValue(); MutableStateFlow state=((FolderEditor)receiver).state;
    Object value;
    // Appends an AmountUpdate carrying the value as float, e.g. an Integer 40 becomes 40.0f.
    while (!state.compareAndSet(value = state.getValue(), (FolderEditState) StateEvents.withEvent((FolderEditState) value, new AmountUpdate(a)))) {}
    return u;
}
case 14: {
    // Delegates entirely to selectFolder.
    FolderKey k=(FolderKey)p1; FolderEditor e=(FolderEditor)receiver; e.selectFolder(k);
    return u;
}
case 15: {
    // The last flag passed to copy is true only when the input is true and the email is currently
    // invalid; e.g. invalid email with true gives true, a valid email gives false.
    boolean i=(Boolean)p1; MutableStateFlow formState=((AccountFormViewModel)receiver).formState;
    Object value;
    AccountFormState form;
    FieldState emailFormEmail;
    // Form and email are re-read on every retry, so the copy is built from the latest state.
    do {
        value = formState.getValue();
        form = (AccountFormState) value;
        emailFormEmail = form.email;
    } while (!formState.compareAndSet(value, AccountFormState.copy(form,
            FieldState.copy(emailFormEmail, null, false, i, !emailFormEmail.valid && i, 3),
            null,
            null, null, 14)));
    return u;
}
case 16: {
    boolean i=(Boolean)p1; MutableStateFlow formState=((AccountFormViewModel)receiver).formState;
    Object value;
    AccountFormState form;
    FieldState emailFormPassword;
    // Same rule as the email handler, applied to the password field.
    do {
        value = formState.getValue();
        form = (AccountFormState) value;
        emailFormPassword = form.password;
    } while (!formState.compareAndSet(value, AccountFormState.copy(form,
            null,
            FieldState.copy(emailFormPassword, null, false, i, !emailFormPassword.valid && i, 3),
            null, null, 13)));
    return u;
}
case 17: {
                String emailValue = (String) p1;
                AccountFormViewModel accountFormViewModel = (AccountFormViewModel) receiver;
                MutableStateFlow mutableStateFlowValue2 = accountFormViewModel.formState;
                Object value;
                AccountFormState uh8Var;
                boolean z8;
                FieldState iEmailChanged;
                boolean passwordValid;
                do {
                    value = mutableStateFlowValue2.getValue();
                    uh8Var = (AccountFormState) value;
                    z8 = false;
                    if (!StringsKt.isBlank(emailValue) && Patterns.EMAIL_ADDRESS.matcher(emailValue).matches()) z8 = true;
                    FieldState email = uh8Var.email;
                    // The new text always replaces the old; the last flag becomes true only for an
                    // invalid value on a field that is already touched.
                    iEmailChanged = FieldState.copy(email, emailValue, z8, false, !z8 && email.touched, 4);
                    // Password validity comes from the same snapshot, so ErrorIndicator is chosen
                    // only when both fields are valid, otherwise NormalIndicator.
                    passwordValid = uh8Var.password.valid;
                } while (!mutableStateFlowValue2.compareAndSet(value, AccountFormState.copy(uh8Var,
                        iEmailChanged,
                        null,
                        z8 && passwordValid
                                ? ErrorIndicator.INSTANCE
                                : NormalIndicator.INSTANCE, null, 10)));
                return Unit.INSTANCE;
            }
case 18: { // password needs 6+ chars with a digit, a letter and another symbol
                String passwordValue = (String) p1;
                AccountFormViewModel accountFormViewModel2 = (AccountFormViewModel) receiver;
                MutableStateFlow mutableStateFlowValue3 = accountFormViewModel2.formState;
                Object value;
                AccountFormState uh8Var2;
                boolean z9;
                FieldState password;
                do {
                    value = mutableStateFlowValue3.getValue();
                    uh8Var2 = (AccountFormState) value;
                    check: {
                        // Shorter strings skip the scan and fall through to false.
                        if (passwordValue.length() >= 6) {
                            for (int charCount = 0; charCount < passwordValue.length(); charCount++) {
                                // Three nested scans: finding a digit opens a scan for a letter,
                                // and finding a letter opens a scan for a character that is
                                // neither; e.g. abc12! passes, abc123 fails for lack of a symbol.
                                if (Character.isDigit(passwordValue.charAt(charCount))) {
                                    for (int charCount2 = 0; charCount2 < passwordValue.length(); charCount2++) {
                                        if (Character.isLetter(passwordValue.charAt(charCount2))) {
                                            for (int charCount3 = 0; charCount3 < passwordValue.length(); charCount3++) {
                                                if (!Character.isLetterOrDigit(passwordValue.charAt(charCount3))) {
                                                    z9 = true;
                                                    // Leaves the labelled block with z9 true, skipping
                                                    // the false assignment below.
                                                    break check;
                                                }
                                            }
                                            // No symbol was found, so the letter scan ends and the
                                            // digit scan is exited next.
                                            break;
                                        }
                                    }
                                    // Reached once the letter scan finishes, matched or not; later
                                    // digits cannot change the outcome, so the digit scan stops.
                                    break;
                                }
                            }
                        }
                        // Reached for short passwords and whenever any of the three character
                        // classes is missing.
                        z9 = false;
                    }
                    // The indicator combines the stored email validity with the new password
                    // result, mirroring the email handler.
                    password = uh8Var2.password;
                } while (!mutableStateFlowValue3.compareAndSet(value, AccountFormState.copy(uh8Var2,
                        null,
                        FieldState.copy(password, passwordValue, z9, false, !z9 && password.touched, 4),
                        uh8Var2.email.valid && z9
                                ? ErrorIndicator.INSTANCE
                                : NormalIndicator.INSTANCE, null, 9)));
                return Unit.INSTANCE;
            }
case 19: {
    // getClass throws NullPointerException for a null receiver before any decoding.
    String s=(String)p1; ProjectDataHolder e=(ProjectDataHolder)receiver; e.getClass();
    // Parses the string as JSON into ProjectData with its serializer; malformed input throws from
    // decodeFromString rather than returning null.
    return ProjectData.JSON.decodeFromString(ProjectData.Companion.serializer(), s);
}
case 20: {
                String value = (String) p1;
                UsernameViewModel this$0 = (UsernameViewModel) receiver;
                MutableStateFlow mutableStateFlowValue4 = this$0.state;
                Object current;
                UsernameFormState uh8Var3;
                boolean zIsBlank;
                do {
                    current = mutableStateFlowValue4.getValue();
                    uh8Var3 = (UsernameFormState) current;
                    // Blank means empty or whitespace only, so '   ' is invalid with
                    // EmptyIndicator, while 'abc' is valid with FilledIndicator.
                    zIsBlank = StringsKt.isBlank(value);
                } while (!mutableStateFlowValue4.compareAndSet(current, UsernameFormState.copy(uh8Var3,
                        FieldState.copy(uh8Var3.username, value, !zIsBlank, false, false, 12),
                        !zIsBlank
                                ? FilledIndicator.INSTANCE
                                : EmptyIndicator.INSTANCE, null, 4)));
                return Unit.INSTANCE;
            }
case 21: {
    String query = (String) p1;
    ProjectsViewModel viewModel = (ProjectsViewModel) receiver;
    // Launches a search with the raw, untrimmed query on every call.
    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(viewModel), null, null, new ProjectSearchCoroutine(viewModel, query, null, (byte) 1), 3);
    return Unit.INSTANCE;
}
case 22: {
    String query = (String) p1;
    ProjectsViewModel viewModel = (ProjectsViewModel) receiver;
    MutableStateFlow stateFlow4 = viewModel.searchQuery;
    do {
    } while (!stateFlow4.compareAndSet(stateFlow4.getValue(), StringsKt.trim(query).toString()));
    return Unit.INSTANCE;
}
case 23: {
    ProjectMenuAction option = (ProjectMenuAction) p1;
    ProjectsViewModel viewModel = (ProjectsViewModel) receiver;
    // Passes the chosen menu option to ActionCoroutine variant 23.
    DispatcherUtils.inlineFactory(ViewModelScopes.viewModelScope(viewModel), null, null, new ActionCoroutine(viewModel, option, null, (byte) 23), 3);
    return Unit.INSTANCE;
}
case 24: { // notifies observers whose tables were invalidated
    Set<Integer> invalidatedTableIds = (Set<Integer>) p1;
    InvalidationTracker invalidationTracker = (InvalidationTracker) receiver;
    ReentrantLock reentrantLock = invalidationTracker.observerLock;
    // The lock covers only the snapshot of observerMap; notifications run after unlocking, so
    // remote calls are never made while holding it.
    reentrantLock.lock();
    Iterable observerWrappers;
    try {
        // Flattens the map's values into one iterable, which the loop below treats as
        // ObserverWrapper items.
        observerWrappers = ArrayUtil.flatten((Iterable) invalidationTracker.observerMap.values());
    } finally {
        reentrantLock.unlock();
    }
    for (ObserverWrapper observer : (Iterable<ObserverWrapper>) observerWrappers) {
        int[] tableIds = observer.tableIds;
        int length = tableIds.length;
        // Starts empty, so an observer with no table ids is not notified.
        Object tables = EmptyLists.EMPTY;
        if (length != 0) {
            // A one-table observer reuses its prebuilt tableNamesList instead of building a new
            // list.
            if (length != 1) {
                StringList invalidatedTables = new StringList();
                int index = 0;
                // tableIds and tableNames are parallel arrays; index tracks the position so the
                // matching name is taken, e.g. ids [4, 7] with only 7 invalidated yield the second
                // name.
                for (int tableId : tableIds) {
                    int index2 = index + 1;
                    if (invalidatedTableIds.contains(tableId)) {
                        invalidatedTables.add(observer.tableNames[index]);
                    }
                    index = index2;
                }
                tables = CollectionBuilders.getIfNonEmpty(invalidatedTables);
            } else if (invalidatedTableIds.contains(tableIds[0])) {
                tables = observer.tableNamesList;
            }
        }
        if (!((Collection) tables).isEmpty()) {
            BatchLoader batchLoader = observer.observer;
            MultiInstanceClient multiInstanceClient = (MultiInstanceClient) batchLoader.client;
            // A stopped client is skipped and the loop moves to the next observer.
            if (multiInstanceClient.stopped.get()) {
                continue;
            }
            try {
                MultiInstanceInvalidationInterface multiInstanceInvalidationInterface = multiInstanceClient.service;
                if (multiInstanceInvalidationInterface != null) {
                    // Sends the client id with the matched names as an array; a null service sends
                    // nothing.
                    multiInstanceInvalidationInterface.onInvalidated(multiInstanceClient.clientId, (String[]) ((Collection) tables).toArray(new String[0]));
                }
            } catch (RemoteException e) {
                Log.w("ROOM", "Cannot broadcast invalidation", e);
            }
        }
    }
    return Unit.INSTANCE;
}
case 25: {
    // Passes the throwable to report unchanged.
    Throwable err=(Throwable)p1; ((ErrorReporter)receiver).report(err);
    return u;
}
case 26: {
    int v=((Number)p1).intValue(); MutableStateFlow flow=((FlowViewModel)receiver).stateFlow;
    Object value;
    Object s;
    do {
        value = flow.getValue();
        s = value;
        // A non-active state leaves s equal to the current value, so compareAndSet writes it back
        // unchanged.
        if (s instanceof ActiveFlowState) {
            ActiveFlowState active = (ActiveFlowState) s;
            // Writes the clamped value into the first dimension; e.g. with limit 10, an input of
            // 14 becomes 10 and -3 becomes 0.
            s = ActiveFlowState.copyWithDimensions(active, FlowDimensions.copy(active.dimensions, ClampUtilsKt.clamp(v, 0, active.limit), 0, 0, 0, 14));
        }
    } while (!flow.compareAndSet(value, s));
    return u;
}
case 27: {
    int v=((Number)p1).intValue(); MutableStateFlow flow=((FlowViewModel)receiver).stateFlow;
    Object value;
    Object s;
    do {
        value = flow.getValue();
        s = value;
        if (s instanceof ActiveFlowState) {
            ActiveFlowState active = (ActiveFlowState) s;
            // The upper bound is 2 when the mode's switch-map entry is 1, otherwise the state's
            // own limit; e.g. 5 becomes 2 in that mode.
            int limit = FlowWhenMappings.$SwitchMap$unnamed$PlanMode[active.mode.ordinal()] == 1 ? 2 : active.limit;
            // Only the second dimension takes the clamped value.
            s = ActiveFlowState.copyWithDimensions(active, FlowDimensions.copy(active.dimensions, 0, ClampUtilsKt.clamp(v, 0, limit), 0, 0, 13));
        }
    } while (!flow.compareAndSet(value, s));
    return u;
}
case 28: {
    int v=((Number)p1).intValue(); MutableStateFlow flow=((FlowViewModel)receiver).stateFlow;
    Object value;
    Object s;
    do {
        value = flow.getValue();
        s = value;
        if (s instanceof ActiveFlowState) {
            ActiveFlowState active = (ActiveFlowState) s;
            // The state's limit applies only when the switch-map entry is 2; otherwise a fixed
            // bound of 11 is used, so 20 becomes 11.
            int limit = FlowWhenMappings.$SwitchMap$unnamed$PlanMode[active.mode.ordinal()] == 2 ? active.limit : 11;
            // Only the third dimension takes the clamped value.
            s = ActiveFlowState.copyWithDimensions(active, FlowDimensions.copy(active.dimensions, 0, 0, ClampUtilsKt.clamp(v, 0, limit), 0, 11));
        }
    } while (!flow.compareAndSet(value, s));
    return u;
}
default: {
    int v=((Number)p1).intValue(); MutableStateFlow flow=((FlowViewModel)receiver).stateFlow;
    Object value;
    Object s;
    do {
        value = flow.getValue();
        s = value;
        if (s instanceof ActiveFlowState) {
            ActiveFlowState active = (ActiveFlowState) s;
            // The fourth dimension is clamped to the fixed range 0 to 15, whatever the state's
            // limit.
            s = ActiveFlowState.copyWithDimensions(active, FlowDimensions.copy(active.dimensions, 0, 0, 0, ClampUtilsKt.clamp(v, 0, 15), 7));
        } else if (!(s instanceof CompletedState) && !Intrinsics.areEqual(s, IdleState.INSTANCE)) {
            DebugLog.fail();
            return null;
        }
    } while (!flow.compareAndSet(value, s));
    return u;
}
}
}}
