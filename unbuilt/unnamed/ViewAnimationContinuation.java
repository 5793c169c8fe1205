/*
 * Suspend block that, when run, launches a ViewAnimationTask in the target view model's scope for
 * a given view and offset. Kind 0 pairs an ItemViewModel with an ItemEntry. Other kinds pair a
 * SelectionViewModel with a SelectableItem and first clear that model's selection when it still
 * refers to the item. create copies the captured values onto a new continuation, and invoke builds
 * such a copy and runs invokeSuspend on it at once.
 */
package unnamed;

import android.view.View;

public final class ViewAnimationContinuation extends SuspendLambdaBase implements SuspendBlock {
    public final CoroutineViewModelBase target;
    public final Object source;
    public final View view;
    public final float offset;
    public final byte kind;

    /**
     * Passes arity 2 and the continuation to the base; kind picks which view model and item types
     * the target and source are cast to.
     */
    public ViewAnimationContinuation(CoroutineViewModelBase target, Object source, View view, float offset, CoroutineContinuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        byte b = this.kind;
        Object targetState = this.source;
        CoroutineViewModelBase target = this.target;
        switch (b) {
            case 0: {
                ItemViewModel itemViewModel = (ItemViewModel) target;
                ItemEntry itemEntry = (ItemEntry) targetState;
                float offset = this.offset;
                return new ViewAnimationContinuation(itemViewModel, itemEntry, this.view, offset, continuation, (byte) 0);
            }
            default: {
                SelectionViewModel selectionViewModel = (SelectionViewModel) target;
                SelectableItem selectableItem = (SelectableItem) targetState;
                float offset = this.offset;
                return new ViewAnimationContinuation(selectionViewModel, selectableItem, this.view, offset, continuation, (byte) 1);
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object continuationArg) {
        byte b = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        // The first argument must be a CoroutineScopeLike and the second a CoroutineContinuation,
        // or the casts throw.
        CoroutineScopeLike coroutineScopeLike = (CoroutineScopeLike) obj;
        CoroutineContinuation continuation = (CoroutineContinuation) continuationArg;
        switch (b) {
            // A fresh copy from create is run with unit as its resume value; this method then
            // returns unit without using that copy's result.
            case 0: {
                ((ViewAnimationContinuation) create(coroutineScopeLike, continuation)).invokeSuspend(unit);
                return unit;
            }
            default: {
                ((ViewAnimationContinuation) create(coroutineScopeLike, continuation)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte b = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        Object targetState = this.source;
        CoroutineViewModelBase target = this.target;
        switch (b) {
            case 0: {
                // Rethrows if the resume value carries a failure, before any task is started.
                CoroutineSupport.throwOnFailure(obj);
                ItemViewModel itemViewModel = (ItemViewModel) target;
                ItemEntry itemEntry = (ItemEntry) targetState;
                View view = this.view;
                float offset = this.offset;
                // Starts a ViewAnimationTask of kind 0 in the scope obtained for the item view
                // model, then returns unit.
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(itemViewModel), null, null, new ViewAnimationTask(itemViewModel, itemEntry, view, offset, null, (byte) 0), 3);
                return unit;
            }
            default: {
                CoroutineSupport.throwOnFailure(obj);
                SelectionViewModel selectionViewModel = (SelectionViewModel) target;
                SelectableItem selectableItem = (SelectableItem) targetState;
                // Items are matched by id, so a different instance with the same id is cleared as
                // well; a null selection is left alone.
                ObservableState selectedState = selectionViewModel.selectedItem;
                SelectableItem currentItem = (SelectableItem) selectedState.getValue();
                // Clear the selection when it still points at this item
                if (currentItem != null && currentItem.id == selectableItem.id) {
                    selectedState.set(null);
                }
                // The selection is updated before this launch, and the task is created with kind 2
                // rather than 1.
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(selectionViewModel), null, null, new ViewAnimationTask(selectionViewModel, selectableItem, this.view, this.offset, null, (byte) 2), 3);
                return unit;
            }
        }
    }
}
