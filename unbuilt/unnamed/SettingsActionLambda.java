/*
 * Bundles many no-argument callbacks into one class, where the action byte chosen at construction
 * selects which branch invoke runs against the bound receiver. Actions 0 to 11 target an
 * EditorViewModel, 12 to 14 a ThreadChecker, 15 a ReceiverTask, 16 a ValueSupplier, 17 to 24 a
 * ListViewModel, and 25 to 28 plus any other value a PlanViewModel. Branches log a settings option
 * and launch a coroutine in the view model's scope, or swap the current dialog or prompt in a
 * StateCell with a retried compare-and-set, or report which thread is running. The receiver must
 * have the type the chosen action casts to, or invoke throws ClassCastException.
 */
package unnamed;

import android.os.Looper;

import com.alreno.arplan.domain.logging.SettingsLogger$SettingsOption;

import java.util.Iterator;
import java.util.List;

public final class SettingsActionLambda extends FunctionReferenceBase implements Function0 {
    /**
     * Branch selector for invoke. Values 0 to 28 have their own cases, and anything else runs the
     * refresh branch.
     */
    public final byte action;

    /**
     * The first six arguments go to FunctionReferenceBase, whose receiver field is what every
     * branch casts and acts on.
     */
    public SettingsActionLambda(int arity, Object receiver, Class owner, String name, String signature, int flags, byte action) {
        super(arity, receiver, owner, name, signature, flags);
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Most branches return this Unit. The exceptions are 12 to 14, which return a Boolean, 16,
        // which returns what compute produces, and the unreachable path in 28, which returns null.
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                // The option is logged before the coroutine is launched, so the log entry exists
                // even if the coroutine never gets to run.
                EditorViewModel editorViewModel = (EditorViewModel) this.receiver;
                editorViewModel.unitConverter.logOption(SettingsLogger$SettingsOption.RATE_US);
                // The byte given to EditorActionCoroutine selects the editor action it performs,
                // and each logged menu option in actions 0 to 5 passes a different one.
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel), null, null, new EditorActionCoroutine(editorViewModel, null, (byte) 7), 3);
                return unit;
            case 1:
                EditorViewModel editorViewModel2 = (EditorViewModel) this.receiver;
                editorViewModel2.unitConverter.logOption(SettingsLogger$SettingsOption.CONTACT_US);
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel2), null, null, new EditorActionCoroutine(editorViewModel2, null, (byte) 1), 3);
                return unit;
            case 2:
                EditorViewModel editorViewModel3 = (EditorViewModel) this.receiver;
                editorViewModel3.unitConverter.logOption(SettingsLogger$SettingsOption.MANUAL);
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel3), null, null, new EditorActionCoroutine(editorViewModel3, null, (byte) 5), 3);
                return unit;
            case 3:
                EditorViewModel editorViewModel4 = (EditorViewModel) this.receiver;
                editorViewModel4.unitConverter.logOption(SettingsLogger$SettingsOption.TRY_ARULER);
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel4), null, null, new EditorActionCoroutine(editorViewModel4, null, (byte) 10), 3);
                return unit;
            case 4:
                EditorViewModel editorViewModel5 = (EditorViewModel) this.receiver;
                editorViewModel5.unitConverter.logOption(SettingsLogger$SettingsOption.PRIVACY_POLICY);
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel5), null, null, new EditorActionCoroutine(editorViewModel5, null, (byte) 6), 3);
                return unit;
            case 5:
                EditorViewModel editorViewModel6 = (EditorViewModel) this.receiver;
                editorViewModel6.unitConverter.logOption(SettingsLogger$SettingsOption.TERMS_OF_USE);
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel6), null, null, new EditorActionCoroutine(editorViewModel6, null, (byte) 9), 3);
                return unit;
            case 6:
                EditorViewModel editorViewModel7 = (EditorViewModel) this.receiver;
                // No option is logged for this action; getClass only forces a null check on the
                // receiver before the launch.
                editorViewModel7.getClass();
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel7), null, null, new EditorActionCoroutine(editorViewModel7, null, (byte) 2), 3);
                return unit;
            case 7:
                EditorViewModel editorViewModel8 = (EditorViewModel) this.receiver;
                // Action 7 passes the ConfirmDialog instance to ShaderLoader.update, while actions
                // 8 to 11 pass a class reference to updateAs.
                StateCell stateCell = editorViewModel8.uiState;
                Object value;
                // re-read the current state until the compare-and-set wins
                do {
                    value = stateCell.getValue();
                } while (!stateCell.compareAndSet(value, (EditorDialogState) ShaderLoader.update((EditorDialogState) value, ConfirmDialog.INSTANCE)));
                return unit;
            case 8:
                // Switches the editor state to InfoDialog through a class reference.
                EditorViewModel editorViewModel9 = (EditorViewModel) this.receiver;
                StateCell stateCell2 = editorViewModel9.uiState;
                Object value2;
                do {
                    value2 = stateCell2.getValue();
                } while (!stateCell2.compareAndSet(value2, (EditorDialogState) ShaderLoader.updateAs((EditorDialogState) value2, ClassReferences.of(InfoDialog.class))));
                return unit;
            case 9:
                // Actions 9 and 10 both switch to ConfirmDialog; only action 10 also launches a
                // coroutine afterwards.
                EditorViewModel editorViewModel10 = (EditorViewModel) this.receiver;
                StateCell stateCell3 = editorViewModel10.uiState;
                Object value3;
                do {
                    value3 = stateCell3.getValue();
                } while (!stateCell3.compareAndSet(value3, (EditorDialogState) ShaderLoader.updateAs((EditorDialogState) value3, ClassReferences.of(ConfirmDialog.class))));
                return unit;
            // The state swap finishes before the coroutine launches, so the coroutine starts with
            // ConfirmDialog already in the state.
            case 10:
                EditorViewModel editorViewModel11 = (EditorViewModel) this.receiver;
                StateCell stateCell4 = editorViewModel11.uiState;
                Object value4;
                do {
                    value4 = stateCell4.getValue();
                } while (!stateCell4.compareAndSet(value4, (EditorDialogState) ShaderLoader.updateAs((EditorDialogState) value4, ClassReferences.of(ConfirmDialog.class))));
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(editorViewModel11), null, null, new EditorActionCoroutine(editorViewModel11, null, (byte) 3), 3);
                return unit;
            case 11:
                // Switches the editor state to NoticeDialog.
                EditorViewModel editorViewModel12 = (EditorViewModel) this.receiver;
                StateCell stateCell5 = editorViewModel12.uiState;
                Object value5;
                do {
                    value5 = stateCell5.getValue();
                } while (!stateCell5.compareAndSet(value5, (EditorDialogState) ShaderLoader.updateAs((EditorDialogState) value5, ClassReferences.of(NoticeDialog.class))));
                return unit;
            case 12:
                // Actions 12 and 13 answer from the current thread's name prefix alone, so a
                // thread's name decides the result.
                ThreadChecker threadChecker = (ThreadChecker) this.receiver;
                threadChecker.getClass();
                String name = Thread.currentThread().getName();
                name.getClass();
                return Boolean.valueOf(StringMatching.startsWith(name, "Firebase Background Thread #", false));
            case 13:
                ThreadChecker threadChecker2 = (ThreadChecker) this.receiver;
                threadChecker2.getClass();
                String name2 = Thread.currentThread().getName();
                name2.getClass();
                return Boolean.valueOf(StringMatching.startsWith(name2, "Firebase Blocking Thread #", false));
            case 14:
                ThreadChecker threadChecker3 = (ThreadChecker) this.receiver;
                threadChecker3.getClass();
                // True on any thread other than the main looper's thread, false on the main
                // thread.
                return Boolean.valueOf(!Looper.getMainLooper().isCurrentThread());
            // Runs the task synchronously on the calling thread.
            case 15:
                ((ReceiverTask) this.receiver).run();
                return unit;
            case 16:
                // Returns the supplier's value directly instead of Unit.
                return ((ValueSupplier) this.receiver).compute();
            case 17:
                ((ListViewModel) this.receiver).reload();
                return unit;
            case 18:
                // Actions 18 and 19 apply the identical copy to the list state.
                ListViewModel listViewModel = (ListViewModel) this.receiver;
                StateCell stateCell6 = listViewModel.uiState;
                Object value6;
                do {
                    value6 = stateCell6.getValue();
                } while (!stateCell6.compareAndSet(value6, ListUiState.copy((ListUiState) value6, null, null, null, 14)));
                return unit;
            case 19:
                ListViewModel listViewModel2 = (ListViewModel) this.receiver;
                StateCell stateCell7 = listViewModel2.uiState;
                Object value7;
                do {
                    value7 = stateCell7.getValue();
                } while (!stateCell7.compareAndSet(value7, ListUiState.copy((ListUiState) value7, null, null, null, 14)));
                return unit;
            case 20:
                // Actions 20 and 21 both switch to ConfirmPrompt; only action 21 then launches a
                // list coroutine, after the swap.
                ListViewModel listViewModel3 = (ListViewModel) this.receiver;
                StateCell stateCell8 = listViewModel3.uiState;
                Object value8;
                do {
                    value8 = stateCell8.getValue();
                } while (!stateCell8.compareAndSet(value8, (ListUiState) ShaderLoader.updateAs((ListUiState) value8, ClassReferences.of(ConfirmPrompt.class))));
                return unit;
            case 21:
                ListViewModel listViewModel4 = (ListViewModel) this.receiver;
                StateCell stateCell9 = listViewModel4.uiState;
                Object value9;
                do {
                    value9 = stateCell9.getValue();
                } while (!stateCell9.compareAndSet(value9, (ListUiState) ShaderLoader.updateAs((ListUiState) value9, ClassReferences.of(ConfirmPrompt.class))));
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(listViewModel4), null, null, new ListActionCoroutine(listViewModel4, null, (byte) 2), 3);
                return unit;
            case 22:
                ListViewModel listViewModel5 = (ListViewModel) this.receiver;
                // The pending item is cleared first, so it is already null when the selection
                // prompt is shown.
                listViewModel5.pendingItem = null;
                StateCell stateCell10 = listViewModel5.uiState;
                Object value10;
                do {
                    value10 = stateCell10.getValue();
                } while (!stateCell10.compareAndSet(value10, (ListUiState) ShaderLoader.updateAs((ListUiState) value10, ClassReferences.of(SelectionPrompt.class))));
                return unit;
            case 23:
                ListViewModel listViewModel6 = (ListViewModel) this.receiver;
                StateCell stateCell11 = listViewModel6.uiState;
                Object value11;
                do {
                    value11 = stateCell11.getValue();
                } while (!stateCell11.compareAndSet(value11, (ListUiState) ShaderLoader.updateAs((ListUiState) value11, ClassReferences.of(InfoPrompt.class))));
                return unit;
            case 24:
                ListViewModel listViewModel7 = (ListViewModel) this.receiver;
                // As in action 22, the pending item is cleared before the state switches, here to
                // EditPrompt.
                listViewModel7.pendingItem = null;
                StateCell stateCell12 = listViewModel7.uiState;
                Object value12;
                do {
                    value12 = stateCell12.getValue();
                } while (!stateCell12.compareAndSet(value12, (ListUiState) ShaderLoader.updateAs((ListUiState) value12, ClassReferences.of(EditPrompt.class))));
                return unit;
            case 25:
                PlanViewModel planViewModel = (PlanViewModel) this.receiver;
                planViewModel.getClass();
                // Launches an ActionCollector in the plan view model's scope instead of an action
                // coroutine.
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(planViewModel), null, null, new ActionCollector(planViewModel, null, (byte) 3), 3);
                return unit;
            case 26:
                PlanViewModel planViewModel2 = (PlanViewModel) this.receiver;
                planViewModel2.getClass();
                // Only moves the sheet to partially open; no state cell is changed.
                planViewModel2.setSheetDetent(SheetDetent.PARTIALLY_OPEN);
                return unit;
            case 27:
                PlanViewModel planViewModel3 = (PlanViewModel) this.receiver;
                // Uses the selected room id and falls back to the default room id; with neither
                // set, the action does nothing.
                String str = ((PlanUiState) planViewModel3.uiState.getValue()).selectedRoomId;
                if (str == null && (str = planViewModel3.defaultRoomId) == null) {
                    return unit;
                }
                // The resolved room id is captured by the coroutine, so later selection changes do
                // not affect this run.
                CoroutineBuilders.launch(ViewModelScopes.viewModelScope(planViewModel3), null, null, new ActionCoroutine(planViewModel3, str, null, (byte) 16), 3);
                return unit;
            case 28:
                PlanViewModel planViewModel4 = (PlanViewModel) this.receiver;
                StateCell stateCell13 = planViewModel4.uiState;
                // The title stays unchanged without loaded project data, without a selected or
                // default room id, or when no room matches that id.
                ProjectData projectData = planViewModel4.project;
                if (projectData != null) {
                    List list = projectData.rooms;
                    String str2 = ((PlanUiState) stateCell13.getValue()).selectedRoomId;
                    if (str2 != null || (str2 = planViewModel4.defaultRoomId) != null) {
                        // Linear search for the room whose id equals the resolved id; if nothing
                        // matches, obj is left null.
                        Iterator it = list.iterator();
                        Object obj;
                        do {
                            if (!it.hasNext()) {
                                obj = null;
                                break;
                            }
                            obj = it.next();
                        } while (!ObjectUtils.equals(((RoomPlan) obj).id, str2));
                        RoomPlan roomPlan = (RoomPlan) obj;
                        if (roomPlan != null) {
                            // Two or more rooms give TitleScope.ROOM and fewer give PROJECT; for
                            // example, a project with a single room gets PROJECT.
                            TitleScope titleScope = list.size() >= 2 ? TitleScope.ROOM : TitleScope.PROJECT;
                            int ordinal = titleScope.ordinal();
                            String str3 = projectData.name;
                            // The scope's ordinal picks the text. Ordinal 0 takes the room's name,
                            // ordinal 1 keeps the project name, and any other ordinal goes to
                            // DebugLog.unreachable and returns null.
                            if (ordinal == 0) {
                                str3 = roomPlan.name;
                            } else if (ordinal != 1) {
                                DebugLog.unreachable();
                                return null;
                            }
                            Object value13;
                            // The ScopedTitle stores both the scope and the chosen text in the
                            // plan state.
                            do {
                                value13 = stateCell13.getValue();
                            } while (!stateCell13.compareAndSet(value13, (PlanUiState) ShaderLoader.update((PlanUiState) value13, new ScopedTitle(titleScope, str3))));
                        }
                    }
                }
                return unit;
            // Every action value without its own case lands here and refreshes the plan view
            // model.
            default:
                ((PlanViewModel) this.receiver).refresh();
                return unit;
        }
    }
}
