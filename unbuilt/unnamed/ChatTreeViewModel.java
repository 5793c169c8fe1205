/*
 * Builds and holds the state of a collapsible chat tree. The constructor fetches a ChatTreeConfig
 * from the context and copies its visibleKeys into a set. It also creates a state cell seeded with
 * an empty ChatTreeState, wraps that cell in a CacheStore and opens an event channel. It then
 * starts background coroutines on the view model scope. buildChildren turns a flat list of
 * TreeEntry objects into nested ChatTreeItem objects by matching parent keys. filterTree walks the
 * nested items and returns an immutable rebuilt copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ChatTreeViewModel extends BaseViewModel {
    public final ProductHolder settings;
    public final ChatTreeConfig config;
    public final Set visibleKeys;
    public final StateCell stateFlow;
    public final CacheStore stateHolder;
    public final EventChannel eventChannel;

    public ChatTreeViewModel(ViewModelContext context, ProductHolder settings) {
        super();
        this.settings = settings;
        // The config is looked up as another view model from the same context, so both share that
        // context's lifetime.
        this.config = (ChatTreeConfig) FloatUtils.getViewModel(context, Reflection.getOrCreateKotlinClass(ChatTreeConfig.class));
        // Kept as a set because buildChildren queries it once per entry.
        this.visibleKeys = CollectionUtils.toSet(config.visibleKeys);
        this.stateFlow = StateCells.create(new ChatTreeState(
                StateDefaults.EMPTY,
                "",
                null,
                0,
                0,
                StateDefaults.EMPTY
        ));
        // The cache store wraps the same cell held in stateFlow, so both fields expose one state.
        this.stateHolder = new CacheStore(stateFlow);
        this.eventChannel = Channels.create(0, 0, null, 7);
        // Only the first initial key is loaded, and nothing is launched when the list is empty.
        String key = (String) CollectionUtils.firstOrNull(config.initialKeys);
        if (key != null) {
            CoroutineUtils.launch(ViewModelScopes.viewModelScope(this),
                    IoDispatcher.INSTANCE,
                    null,
                    new InitialLoader(this, key, null, (byte) 1),
                    2
            );
        }
        // Launched on every construction, with no dispatcher argument, unlike the loader above,
        // which runs on the IO dispatcher.
        CoroutineUtils.launch(ViewModelScopes.viewModelScope(this), null, null, new ResumableTask2(this, null, (byte) 22), 3);
    }

    // Toggles the expanded flag of the item with the given key, searching the whole tree.
    public static ReadOnlyList filterTree(String key, List items) {
        int capacity = CollectionUtils2.limitedCapacity(items, 10);
        ArrayList arrayList = new ArrayList<ChatTreeItem>(capacity);
        Iterator iterator = items.iterator();
        while (true) {
            ChatTreeItem item3;
            if (!iterator.hasNext()) {
                return ObjectUtils.toImmutable(arrayList);
            }
            ChatTreeItem item = (ChatTreeItem) iterator.next();
            // Recursion happens only in the else branch, so the children of a matching item are
            // not searched further.
            if (ObjectUtils.equal(item.key, key)) {
                item3 = ChatTreeItem.copy(item, !item.expanded, null, 111);
            } else {
                item3 = ChatTreeItem.copy(item, false, filterTree(key, item.children), 63);
            }
            arrayList.add(item3);
        }
    }

    // A child is visible when its parent is, when it is the selected entry, or when its key is in visibleKeys.
    public final ArrayList buildChildren(String key, List items, int depth, boolean visible) {
        // Each call scans the whole flat list for entries whose parentKey equals key, so every
        // level of the tree repeats a full pass over items.
        ArrayList list3 = new ArrayList<>();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            if (ObjectUtils.equal(((TreeEntry) entry).info.parentKey, key)) {
                list3.add(entry);
            }
        }
        ArrayList arrayList3 = new ArrayList<ChatTreeItem>(CollectionUtils2.limitedCapacity(list3, 10));
        int size = list3.size();
        int index = 0;
        while (index < size) {
            TreeEntry treeEntry = (TreeEntry) list3.get(index);
            index++;
            boolean childVisible;
            // For example, with visible false, selectedKey "b" and an entry keyed "b",
            // childVisible becomes true. That true value is passed down, so the whole subtree of
            // "b" is visible.
            if (!visible && !ObjectUtils.equal(this.config.selectedKey, treeEntry.info.key)) {
                String str = treeEntry.info.key;
                childVisible = this.visibleKeys.contains(str);
            } else {
                childVisible = true;
            }
            EntryInfo info = treeEntry.info;
            String childKey = info.key;
            arrayList3.add(new ChatTreeItem(
                    childKey,
                    info.label,
                    treeEntry.value,
                    childVisible,
                    depth == 0,
                    depth,
                    buildChildren(childKey, items, depth + 1, childVisible)
            ));
        }
        return arrayList3;
    }
}
