/*
 * Dispatches one-argument callbacks bound to a receiver object, choosing the action by the kind
 * byte fixed at construction. invoke casts both the argument and the inherited receiver to the
 * types that kind expects, so a handler built with one kind must be called with that kind's
 * argument type. Most branches act on a view model: giving a config value the empty list, updating
 * selection or generation state, or launching a MeasureEventHandler coroutine. Any kind outside 0
 * to 5 forwards an index event to a SelectableList, and every branch returns Unit.a.
 */
package unnamed;

public final class ActionHandler extends BoundFunctionReference implements Callback1 {
    /**
     * Selects the branch of invoke; values 0 to 5 have their own case and any other value takes
     * the fall-through index path after the switch.
     */
    public final byte kind;

    public ActionHandler(int paramInt, Object o, Class klass, String str, String str1, int i, byte v) {
        super(paramInt, o, klass, str, str1, i);
        this.kind = v;
    }

    @Override
    public final Object invoke(Object object) {
        byte kind = this.kind;
        EmptyList list = EmptyList.a;
        Unit unit = Unit.a;
        int index = 0;

        switch (kind) {
            case 0: {
                long sourceId = ((Number) object).longValue();
                SettingsViewModel viewModel = (SettingsViewModel) this.receiver;
                SelectionRegistry registry = viewModel.selectionRegistry;
                SelectionEntry sourceEntry = registry.get(sourceId);
                // The settings store gets the empty list whether or not the id is registered; only
                // a found entry also leads to registry.remove(null, false).
                if (sourceEntry == null) {
                    ClientConfig settingsStore = viewModel.settingsStore;
                    SharedHelpers.setValue(settingsStore, list);
                    return unit;
                }
                ClientConfig settingsStore = viewModel.settingsStore;
                SharedHelpers.setValue(settingsStore, list);
                registry.remove(null, false);
                return unit;
            }
            case 1: {
                ActionEvent actionEvent = (ActionEvent) object;
                // These getClass calls only force a NullPointerException on a null event or
                // receiver before the coroutine is launched.
                actionEvent.getClass();
                SyncViewModel receiver = (SyncViewModel) this.receiver;
                receiver.getClass();
                CompositeKey.launch(ViewModelScopes.viewModelScope(receiver), null, null, new MeasureEventHandler(actionEvent, receiver, null, (byte) 2), 3);
                return unit;
            }
            case 2: {
                ActionEvent actionEvent = (ActionEvent) object;
                actionEvent.getClass();
                Object aInstance = this.receiver;
                ScreenViewModel instance = (ScreenViewModel) aInstance;
                instance.getClass();
                CompositeKey.launch(ViewModelScopes.viewModelScope(instance), null, null, new MeasureEventHandler(actionEvent, instance, null, (byte) 16), 3);
                return unit;
            }
            case 3: {
                BufferEntry entry = (BufferEntry) object;
                ((ItemBuffer) this.receiver).add(entry);
                return unit;
            }
            case 4: {
                long sourceId = ((Number) object).longValue();
                Object receiver = this.receiver;
                IncludedPagesSelectionViewModel viewModel = (IncludedPagesSelectionViewModel) receiver;
                viewModel.getClass();
                SelectionState sourceState = viewModel.generationState;
                Long sourceValue = sourceState.lastGeneration;
                // index becomes 1 only when the stored last generation is non-null and equals the
                // given id: lastGeneration 7 with id 7 sets the cache and then calls
                // updateGeneration(7), while id 8 only sets the cache.
                if (sourceValue != null && sourceValue.longValue() == sourceId) {
                    index = 1;
                }
                ClientConfig thumbnailCache = viewModel.thumbnailCache;
                if (index == 0) {
                    SharedHelpers.setValue(thumbnailCache, list);
                    return unit;
                }
                SharedHelpers.setValue(thumbnailCache, list);
                sourceState.updateGeneration(sourceId);
                return unit;
            }
            case 5: {
                long sourceId = ((Number) object).longValue();
                ShareViewModel viewModel = (ShareViewModel) this.receiver;
                SelectionRegistry queue = viewModel.renderQueue;
                SelectionEntry sourceEntry = queue.get(sourceId);
                if (sourceEntry == null) {
                    ClientConfig shareSender = viewModel.shareSender;
                    SharedHelpers.setValue(shareSender, list);
                    return unit;
                }
                Labeled labeled = sourceEntry.labeled;
                ClientConfig shareSender = viewModel.shareSender;
                SharedHelpers.setValue(shareSender, list);
                // Non-export entries reset their page to DEFAULT and are removed; export entries
                // stay queued, add a non-null label to pendingLabels and then flush the queue.
                if (sourceEntry.kind != EntryKind.EXPORT) {
                    viewModel.setPageState(labeled.getLabel(), PageStatus.DEFAULT);
                    queue.remove(null, false);
                    return unit;
                }
                String path = labeled.getLabel();
                if (path != null) {
                    queue.pendingLabels.add(path);
                }
                queue.flush();
                return unit;
            }
            default: {
            }
        }
        // Reached only from the default case, so the argument must be an IndexEvent.
        IndexEvent indexEvent = (IndexEvent) object;
        Object receiver = this.receiver;
        int position = indexEvent.index;
        ((SelectableList) receiver).onIndexSelected(position);
        return unit;
    }
}
