/*
 * Runs one of many fixed no-argument actions on a bound receiver, chosen by the variant byte. Each
 * branch casts the receiver to the view-model type it expects. It then forwards an event, launches
 * a coroutine task in that view model's scope, or strips an overlay from a state holder. Those
 * removals read the state, build a copy, and retry compareAndSet until no concurrent write
 * intervened. Several branches first check the current state and do nothing when it does not allow
 * the action; every branch returns Unit.
 */
package unnamed;

import android.os.SystemClock;

import com.alreno.arplan.domain.logging.ProjectsLogger$AddProjectVariant;

import java.util.Collection;

public final class ActionInvoker extends BoundFunctionReference implements Invokable {
    /**
     * Selects the branch of invoke; 0 to 25 have their own case and any other value, negatives
     * included, falls to default.
     */
    public final byte variant;

    /**
     * All arguments but variant go unchanged to BoundFunctionReference, whose receiver each branch
     * casts; a variant paired with a receiver of the wrong type fails with ClassCastException.
     */
    public ActionInvoker(int arity, Object receiver, Class owner, String name, String signature, int flags, byte variant) {
        super(arity, receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        // These singletons are fetched once before the switch so branches can share them; unit is
        // the result of every branch.
        CloseEvent closeEvent = CloseEvent.INSTANCE;
        RefreshRequest refreshRequest = RefreshRequest.INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                FlowStore._access$onClosed((FlowStore) this.receiver);
                return unit;
            case 1:
                ItemsViewModel itemsViewModel = (ItemsViewModel) this.receiver;
                ItemsState itemsState = (ItemsState) itemsViewModel.state.getValue();
                // The launch needs all three conditions: enabled, a non-empty item list, and not
                // busy. An enabled state with no items launches nothing. The task receives this
                // snapshot, not a later state.
                if (itemsState.enabled && !((Collection) itemsState.items).isEmpty() && !itemsState.busy) {
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(itemsViewModel), null, null, new ViewModelTask(itemsViewModel, itemsState, null, (byte) 22), 3);
                }
                return unit;
            case 2:
                StateHolder itemsStateHolder = ((ItemsViewModel) this.receiver).state;
                // Reads the state, builds a copy without ItemsOverlay, and swaps it in only if the
                // holder still holds the value read. On a lost race it loops with the fresh value,
                // so no concurrent update is overwritten.
                while (true) {
                    Object value = itemsStateHolder.getValue();
                    ItemsState currentItemsState = (ItemsState) value;
                    ItemsState updatedItemsState = (ItemsState) ModelStateUtil.without(currentItemsState, ReflectionFactory.classOf(ItemsOverlay.class));
                    if (itemsStateHolder.compareAndSet(value, updatedItemsState)) {
                        return unit;
                    }
                }
            case 3:
                ((EditorViewModel) this.receiver).handleEvent(closeEvent);
                return unit;
            case 4:
                ((EditorViewModel) this.receiver).handleEvent(closeEvent);
                return unit;
            case 5:
                ((EditorViewModel) this.receiver).submit();
                return unit;
            case 6:
                EditorViewModel editorViewModel = (EditorViewModel) this.receiver;
                Selection selection = editorViewModel.selection;
                // With no selection, no event is sent.
                if (selection != null) {
                    SourceInfo sourceInfo = editorViewModel.source;
                    // The event combines both parts of the current source with the selected value.
                    editorViewModel.handleEvent(new SelectionEvent(sourceInfo.first, sourceInfo.second, selection.value));
                }
                return unit;
            case 7:
                LoadingViewModel loadingViewModel = (LoadingViewModel) this.receiver;
                // getClass() on a null receiver throws NullPointerException before anything is
                // launched; cases 7 and 8 run the same launch.
                loadingViewModel.getClass();
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(loadingViewModel), null, null, new ViewModelJob(loadingViewModel, refreshRequest, null, (byte) 13), 3);
                return unit;
            case 8:
                LoadingViewModel loadingViewModel2 = (LoadingViewModel) this.receiver;
                loadingViewModel2.getClass();
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(loadingViewModel2), null, null, new ViewModelJob(loadingViewModel2, refreshRequest, null, (byte) 13), 3);
                return unit;
            case 9:
                LoadingViewModel loadingViewModel3 = (LoadingViewModel) this.receiver;
                CancellableJob previousJob = loadingViewModel3.job;
                // Any earlier job is cancelled before a new one starts, and the new job is stored,
                // so each call replaces the one before.
                if (previousJob != null) {
                    previousJob.cancel(null);
                }
                loadingViewModel3.job = CoroutineLauncher.launch(ViewModelScopes.scopeOf(loadingViewModel3), null, null, new ViewModelJob(loadingViewModel3, null, (byte) 15), 3);
                return unit;
            case 10:
                ((SessionViewModel) this.receiver).handleEvent(SessionEvent.INSTANCE);
                return unit;
            case 11:
                SessionViewModel sessionViewModel = (SessionViewModel) this.receiver;
                SessionState sessionState = (SessionState) sessionViewModel.uiState.getValue();
                // The task starts only when the UI state reports ready and a session exists;
                // otherwise nothing happens.
                if (sessionState.isReady()) {
                    Session session = sessionViewModel.session;
                    if (session != null) {
                        // The start time is read from the monotonic clock before launch and handed
                        // to the completion handler registered on the returned job.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        CoroutineLauncher.launch(ViewModelScopes.scopeOf(sessionViewModel), null, null, new SessionTask(sessionViewModel, sessionState, session, null), 3).onCompletion(new ElapsedTimeHandler(elapsedRealtime, sessionViewModel, (byte) 5));
                    }
                }
                return unit;
            case 12:
                BatchViewModel batchViewModel = (BatchViewModel) this.receiver;
                StateHolder batchStateHolder = batchViewModel.state;
                BatchState batchState = (BatchState) batchStateHolder.getValue();
                // Runs only for a non-empty batch that is not yet submitted. The holder gets a
                // modified copy before the job launches, while the job receives the earlier
                // snapshot.
                if (!((Collection) batchState.items).isEmpty() && !batchState.submitted) {
                    batchStateHolder.updateState(null, BatchState.copy(batchState, null, true, 1));
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(batchViewModel), null, null, new ViewModelJob(batchViewModel, batchState, null, (byte) 22), 3);
                }
                return unit;
            case 13:
                StatusViewModel statusViewModel = (StatusViewModel) this.receiver;
                Status status = ((StatusState) statusViewModel.state.getValue()).status;
                // A reload task is launched only from an error or empty status; any other status
                // leaves the model untouched.
                if ((status instanceof ErrorStatus) || (status instanceof EmptyStatus)) {
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(statusViewModel), null, null, new ViewModelTask(statusViewModel, null, (byte) 25), 3);
                }
                return unit;
            case 14:
                StateHolder statusStateHolder = ((StatusViewModel) this.receiver).state;
                // Same retry loop as above, here removing StatusDialog from the status state.
                while (true) {
                    Object value2 = statusStateHolder.getValue();
                    StatusState currentStatusState = (StatusState) value2;
                    StatusState updatedStatusState = (StatusState) ModelStateUtil.without(currentStatusState, ReflectionFactory.classOf(StatusDialog.class));
                    if (statusStateHolder.compareAndSet(value2, updatedStatusState)) {
                        return unit;
                    }
                }
            case 15:
                StateHolder statusStateHolder2 = ((StatusViewModel) this.receiver).state;
                // Same retry loop, removing StatusSheet instead.
                while (true) {
                    Object value3 = statusStateHolder2.getValue();
                    StatusState currentStatusState2 = (StatusState) value3;
                    StatusState updatedStatusState2 = (StatusState) ModelStateUtil.without(currentStatusState2, ReflectionFactory.classOf(StatusSheet.class));
                    if (statusStateHolder2.compareAndSet(value3, updatedStatusState2)) {
                        return unit;
                    }
                }
            case 16:
                ProjectViewModel projectViewModel = (ProjectViewModel) this.receiver;
                projectViewModel.getClass();
                // Cases 16 to 20 differ only in task class and the byte passed to it, each
                // launched in the project view model's scope.
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(projectViewModel), null, null, new ProjectTask(projectViewModel, null, (byte) 2), 3);
                return unit;
            case 17:
                ProjectViewModel projectViewModel2 = (ProjectViewModel) this.receiver;
                projectViewModel2.getClass();
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(projectViewModel2), null, null, new ProjectActionTask(projectViewModel2, null, (byte) 1), 3);
                return unit;
            case 18:
                ProjectViewModel projectViewModel3 = (ProjectViewModel) this.receiver;
                projectViewModel3.getClass();
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(projectViewModel3), null, null, new ProjectActionTask(projectViewModel3, null, (byte) 2), 3);
                return unit;
            case 19:
                ProjectViewModel projectViewModel4 = (ProjectViewModel) this.receiver;
                projectViewModel4.getClass();
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(projectViewModel4), null, null, new ProjectTask(projectViewModel4, null, (byte) 1), 3);
                return unit;
            case 20:
                ProjectViewModel projectViewModel5 = (ProjectViewModel) this.receiver;
                projectViewModel5.getClass();
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(projectViewModel5), null, null, new ProjectTask(projectViewModel5, null, (byte) 0), 3);
                return unit;
            case 21:
                ViewModel viewModel = (ViewModel) this.receiver;
                viewModel.getClass();
                // Here the receiver is cast only to the ViewModel base type.
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel), null, null, new ActionTask(viewModel, null, (byte) 4), 3);
                return unit;
            case 22:
                ViewModel viewModel2 = (ViewModel) this.receiver;
                viewModel2.getClass();
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(viewModel2), null, null, new ViewModelTask(viewModel2, null, (byte) 27), 3);
                return unit;
            case 23:
                AddProjectViewModel addProjectViewModel = (AddProjectViewModel) this.receiver;
                // The chosen variant is logged before the task launches; case 24 does the same
                // with the other variant and task byte.
                addProjectViewModel.logger.logAddProject(ProjectsLogger$AddProjectVariant.AR_MEASURE);
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(addProjectViewModel), null, null, new AddProjectTask(addProjectViewModel, null, (byte) 1), 3);
                return unit;
            case 24:
                AddProjectViewModel addProjectViewModel2 = (AddProjectViewModel) this.receiver;
                addProjectViewModel2.logger.logAddProject(ProjectsLogger$AddProjectVariant.DRAW_PLAN);
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(addProjectViewModel2), null, null, new AddProjectTask(addProjectViewModel2, null, (byte) 2), 3);
                return unit;
            case 25:
                StateHolder addProjectStateHolder = ((AddProjectViewModel) this.receiver).state;
                // Removes AddProjectOverlay from the add-project state with the same retry loop.
                while (true) {
                    Object value4 = addProjectStateHolder.getValue();
                    AddProjectState currentAddProjectState = (AddProjectState) value4;
                    AddProjectState updatedAddProjectState = (AddProjectState) ModelStateUtil.without(currentAddProjectState, ReflectionFactory.classOf(AddProjectOverlay.class));
                    if (addProjectStateHolder.compareAndSet(value4, updatedAddProjectState)) {
                        return unit;
                    }
                }
            // Catches variant 26 and any value outside 0 to 25. It removes the overlay as case 25
            // does, then launches a task once the swap has succeeded, so a retried loop never
            // launches twice.
            default:
                AddProjectViewModel addProjectViewModel3 = (AddProjectViewModel) this.receiver;
                StateHolder addProjectStateHolder2 = addProjectViewModel3.state;
                while (true) {
                    Object value5 = addProjectStateHolder2.getValue();
                    AddProjectState currentAddProjectState2 = (AddProjectState) value5;
                    AddProjectState updatedAddProjectState2 = (AddProjectState) ModelStateUtil.without(currentAddProjectState2, ReflectionFactory.classOf(AddProjectOverlay.class));
                    if (addProjectStateHolder2.compareAndSet(value5, updatedAddProjectState2)) {
                        CoroutineLauncher.launch(ViewModelScopes.scopeOf(addProjectViewModel3), null, null, new AddProjectTask(addProjectViewModel3, null, (byte) 0), 3);
                        return unit;
                    }
                }
        }
    }
}
