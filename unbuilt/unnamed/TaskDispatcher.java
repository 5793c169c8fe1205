/*
 * Packs a kind code and two captured objects into one no-argument callback. Its invoke() picks a
 * branch by kind and casts both objects to whatever that branch expects, so every creator must
 * pair a kind with matching objects or a ClassCastException follows at call time. Branches forward
 * to the captured objects, update observable state or hand a job object to k8a.x, and several
 * state updates reread the cell until its i method accepts the new value. Most branches return the
 * shared nr9.a result; the rest return a computed object, TRUE or, on one failure path, null.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Runs one of several small actions, chosen by {@code kind}, over the two captured values. */
public final class TaskDispatcher implements wk3 {
    /**
     * Values 0 to 28 have their own cases; any other byte, negative ones included, falls to the
     * default branch.
     */
    public final byte kind;
    /**
     * The type and meaning of first and second depend entirely on kind, and both are fixed at
     * construction.
     */
    public final Object first;
    public final Object second;

    /**
     * Arguments come in the order first, second, kind, which differs from the field order.
     */
    public TaskDispatcher(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Share3DViewModel viewModel = (Share3DViewModel) this.first;
                float[] transform = ((TransformHolder) this.second).values;
                FloatList floatList = null;
                // Only a transform of exactly 16 floats becomes a FloatList. Null or any other
                // length leaves floatList null, which later routes to the plain reduce path.
                if (transform != null && transform.length == 16) {
                    ArrayList arrayList = new ArrayList(16);
                    for (int i = 0; i < 16; i++) {
                        arrayList.add(Float.valueOf(transform[i]));
                    }
                    floatList = new FloatList(arrayList);
                }
                StateActions action = StateActions.instance;
                gq8 stateCell = viewModel.queueState;
                QueueSnapshot queueSnapshot = (QueueSnapshot) stateCell.getValue();
                // Nothing happens unless the queue holds a QueueItem and is not paused.
                if (queueSnapshot.item instanceof QueueItem && !queueSnapshot.paused) {
                    if (floatList == null || floatList.values.size() != 16) {
                        floatList = null;
                    }
                    if (floatList == null) {
                        // Fallback path: the state is reduced with StateActions.instance, retried
                        // until stateCell.i accepts a pair read and computed in the same pass. The
                        // same fallback runs when storageType or project is missing.
                        while (true) {
                            QueueSnapshot current = (QueueSnapshot) stateCell.getValue();
                            QueueSnapshot next = (QueueSnapshot) ShaderLoader.reduce(current, action);
                            if (stateCell.i(current, next)) {
                                break;
                            }
                        }
                    } else {
                        StorageType storageType = viewModel.storageType;
                        if (storageType == null) {
                            while (true) {
                                QueueSnapshot current2 = (QueueSnapshot) stateCell.getValue();
                                QueueSnapshot next2 = (QueueSnapshot) ShaderLoader.reduce(current2, action);
                                if (stateCell.i(current2, next2)) {
                                    break;
                                }
                            }
                        } else {
                            ProjectData projectData = viewModel.project;
                            if (projectData == null) {
                                while (true) {
                                    QueueSnapshot current3 = (QueueSnapshot) stateCell.getValue();
                                    QueueSnapshot next3 = (QueueSnapshot) ShaderLoader.reduce(current3, action);
                                    if (stateCell.i(current3, next3)) {
                                        break;
                                    }
                                }
                            } else {
                                // A QueueJob of kind 1 is handed to k8a.x only when all three are
                                // present: a 16-value transform, a storage type and a project. A
                                // 9-float transform, for example, takes the reduce path instead.
                                k8a.x(n0a.a(viewModel), null, null, new QueueJob(viewModel, projectData, storageType, floatList, null, (byte) 1), 3);
                            }
                        }
                    }
                }
                return nr9.a;
            }
            // Stores the result of calling second into field a of first.
            case 1:
                ((ae7) this.first).a = ((wk3) this.second).invoke();
                return nr9.a;
            case 2:
                ((ValueEmitter) this.first).emit(this.second);
                return nr9.a;
            case 3: {
                MeasureTutorialViewModel viewModel2 = (MeasureTutorialViewModel) this.first;
                Activity activity = (Activity) this.second;
                KeyValueStore keyValueStore = viewModel2.navigator;
                gq8 stateCell2 = viewModel2.stateFlow;
                // An AdClosedEvent is applied to the ad state first, retrying until stateCell2.i
                // accepts the pair, so the state changes whichever path follows.
                while (true) {
                    AdState current4 = (AdState) stateCell2.getValue();
                    AdState next4 = (AdState) ShaderLoader.applyEvent(current4, ee7.a(AdClosedEvent.class));
                    if (stateCell2.i(current4, next4)) {
                        break;
                    }
                }
                Boolean bool = (Boolean) keyValueStore.get("key_close_ad_already_attempted");
                // A missing flag counts as false. Once the flag is true, every later call skips
                // showing and hands CloseAdEffect kind 4 to k8a.x.
                if (bool != null ? bool.booleanValue() : false) {
                    k8a.x(n0a.a(viewModel2), null, null, new CloseAdEffect(viewModel2, null, (byte) 4), 3);
                    return nr9.a;
                }
                // The flag is set before showing, so the first call tries the controller and the
                // second goes straight to the kind 4 effect.
                keyValueStore.put("key_close_ad_already_attempted", Boolean.TRUE);
                if (activity != null) {
                    viewModel2.controller.show(activity, new AdShowCallback(viewModel2, (byte) 2));
                    return nr9.a;
                }
                // With no activity, show is skipped and CloseAdEffect kind 6 is used, though the
                // flag stays set.
                k8a.x(n0a.a(viewModel2), null, null, new CloseAdEffect(viewModel2, null, (byte) 6), 3);
                return nr9.a;
            }
            case 4: {
                kn5 valueState = (kn5) this.first;
                kn5 flagState = (kn5) this.second;
                // Resets first to a new x99 built from 6, 0 and an empty string, then sets second
                // to true, in that order.
                valueState.setValue(new x99(6, 0L, ""));
                flagState.setValue(Boolean.TRUE);
                return nr9.a;
            }
            case 5:
                ((ActionBinding) this.first).action = (wk3) this.second;
                return nr9.a;
            case 6: {
                mg0 node = (mg0) this.first;
                op4 scope = (op4) this.second;
                // Recomputes node.w from node.r.a, passing scope.a.i(), the scope's layout
                // direction and the scope itself.
                node.w = node.r.a(scope.a.i(), scope.getLayoutDirection(), scope);
                return nr9.a;
            }
            case 7: {
                ListenerHolder listenerHolder = (ListenerHolder) this.first;
                Listener listener = (Listener) this.second;
                ListenerRegistry listenerRegistry = listenerHolder.registry;
                // Removal and the emptiness test both happen under the registry lock. release runs
                // only when this call actually removed the listener and it was the last one, so
                // removing an unknown listener, or one of two, leaves the registry alone.
                synchronized (listenerRegistry.lock) {
                    if (listenerRegistry.listeners.remove(listener) && listenerRegistry.listeners.isEmpty()) {
                        listenerRegistry.release();
                    }
                }
                return nr9.a;
            }
            case 8: {
                x99 update = (x99) this.first;
                kn5 state = (kn5) this.second;
                // Writes update into state only when fb9.c reports b unequal or zf4.j reports c
                // unequal, so an update matching on both causes no write.
                if (!fb9.c(update.b, ((x99) state.getValue()).b) || !zf4.j(update.c, ((x99) state.getValue()).c)) {
                    state.setValue(update);
                }
                return nr9.a;
            }
            case 9: {
                ResultChain resultChain = (ResultChain) this.first;
                TextSource initialValue = (TextSource) this.second;
                // A null chain returns initialValue without running any interceptor.
                if (resultChain == null) {
                    return initialValue;
                }
                InterceptorList list = resultChain.interceptors;
                TextSource current5 = resultChain.current;
                // Each interceptor runs in list order on one builder seeded with the stored value,
                // and the builder's final value becomes the new current.
                if (!list.isEmpty()) {
                    TextSourceBuilder textSourceBuilder = new TextSourceBuilder(current5);
                    int size = list.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((yk3) list.get(i2)).invoke(textSourceBuilder);
                    }
                    current5 = textSourceBuilder.value;
                }
                // The result is written back, so the next call starts from it and the interceptors
                // apply again on top. A null result makes this call return initialValue.
                resultChain.current = current5;
                return current5 == null ? initialValue : current5;
            }
            case 10: {
                vq1 coroutineScope = (vq1) this.first;
                ChannelEvent event = (ChannelEvent) this.second;
                k8a.x(coroutineScope, null, null, new EventHandler(event, null, (byte) 0), 3);
                // Unlike most branches, this one returns Boolean.TRUE, after handing EventHandler
                // kind 0 to k8a.x with the captured scope.
                return Boolean.TRUE;
            }
            case 11:
                ((yk3) this.first).invoke((Event) this.second);
                return nr9.a;
            case 12: {
                i8a store = (i8a) this.first;
                UUID workSpecId = (UUID) this.second;
                ro7 database = store.c;
                // uy6 kind 20 runs inside the database transaction. iw7.b is called with store.b,
                // c and e only after runInTransaction returns, so a throwing transaction skips it.
                database.runInTransaction(new uy6(store, workSpecId, (byte) 20));
                iw7.b(store.b, store.c, store.e);
                return nr9.a;
            }
            case 13:
                ((yk3) this.first).invoke(((EventWrapper) this.second).value);
                return nr9.a;
            case 14: {
                TaskGroup task = (TaskGroup) this.first;
                wk3 onCompletion = (wk3) this.second;
                // The first child is skipped; then the first child that is not pending is looked for.
                Iterator iterator = d71.p1(task.graph.root.children).iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                }
                Object found = null;
                for (Iterator iterator1 = ((dl1) b28.h0(iterator)).iterator(); iterator1.hasNext();) {
                    Object candidate = iterator1.next();
                    if (!(((ChildNode) candidate).payload instanceof PendingState)) {
                        found = candidate;
                        break;
                    }
                }
                // found stays null when every element after the skipped one has a PendingState
                // payload or none remain; then onCompletion runs, otherwise the task restarts.
                if ((ChildNode) found == null) {
                    onCompletion.invoke();
                } else {
                    task.restart();
                }
                return nr9.a;
            }
            case 15: {
                SessionFactory sessionFactory = (SessionFactory) this.first;
                Filter filter = (Filter) this.second;
                return AuthError.create(new AttributeEntry(sessionFactory, filter));
            }
            case 16: {
                xg1 holder = (xg1) this.first;
                Object key = this.second;
                pm3 composer = holder.a;
                ej8 slotTable = composer.c;
                // The search covers every group below slotTable.b and stops at the first match. It
                // checks a group's node first, when reader.l reports one, then its slots, matching
                // either the object itself or the a field of a tm3 wrapper.
                dj8 reader = slotTable.g();
                ox5 location = null;
                try {
                    search:
                    for (int group = 0; group < slotTable.b; group++) {
                        if (reader.l(group)) {
                            Object node = reader.n(group);
                            tm3 scope = node instanceof tm3 ? (tm3) node : null;
                            if (node == key || (scope != null ? scope.a : null) == key) {
                                // A node match records a null slot and, like the labeled break
                                // below, ends the whole search.
                                location = new ox5(group, null);
                                break;
                            }
                        }
                        int[] groups = reader.b;
                        int dataAnchor = gj8.d(group, groups);
                        int index = group + 1;
                        // Slot count is the next group's entry at groups[(group+1)*5+4], or
                        // reader.e past the last group as bounded by reader.c, minus gj8.d(group,
                        // groups). For example, 14 and 10 give four slots.
                        int slotCount = (index < reader.c ? groups[index * 5 + 4] : reader.e) - dataAnchor;
                        for (int slot = 0; slot < slotCount; slot++) {
                            Object slotValue = reader.h(group, slot);
                            tm3 scope = slotValue instanceof tm3 ? (tm3) slotValue : null;
                            if (slotValue == key || (scope != null ? scope.a : null) == key) {
                                location = new ox5(group, slot);
                                break search;
                            }
                        }
                    }
                } finally {
                    // reader.c() runs on every exit from the search, exceptions included, and the
                    // second reader below is closed the same way.
                    reader.c();
                }
                List content;
                if (location != null) {
                    int groupIndex = location.a;
                    Integer slotIndex = location.b;
                    dj8 nodeReader = slotTable.g();
                    ArrayList collectNodes;
                    try {
                        collectNodes = ss1.K(nodeReader, groupIndex, slotIndex);
                    } finally {
                        nodeReader.c();
                    }
                    // A match yields d71.n1 of composer.E() and the nodes ss1.K collects from that
                    // location; no match yields lu2.a.
                    content = d71.n1(composer.E(), collectNodes);
                } else {
                    content = lu2.a;
                }
                return new zf1(content, composer.C);
            }
            case 17:
                ((yk3) this.first).invoke(((ae7) this.second).a);
                return nr9.a;
            case 18: {
                AuthRepository authRepository = (AuthRepository) this.first;
                AuthStateListener listener2 = (AuthStateListener) this.second;
                CentralFirebaseAuth auth = authRepository.getAuth();
                // getAuth() is called at invoke time, so the listener is removed from whichever
                // auth object is current then.
                auth.listeners.remove(listener2);
                return nr9.a;
            }
            case 19: {
                long packed = rhe.X(((p59) this.first).b0((vo4) ((wk3) this.second).invoke()));
                return new ad4(packed);
            }
            case 20: {
                Dispatcher dispatcher = (Dispatcher) this.first;
                Message message = (Message) this.second;
                dispatcher.callback.invoke(message);
                return nr9.a;
            }
            case 21:
                ((ChildRegistry) this.first).update((ChildNode) this.second, false);
                return nr9.a;
            case 22: {
                wk3 action2 = (wk3) this.first;
                kn5 uiState = (kn5) this.second;
                UiState uiState2 = (UiState) uiState.getValue();
                // Idle moves to Pending without running the action; Pending runs it and stays
                // Pending. The first call arms the action and every later call runs it.
                if (uiState2 instanceof Pending) {
                    action2.invoke();
                } else {
                    if (!(uiState2 instanceof Idle)) {
                        // Any state other than Pending or Idle ends in Checks.fail(), and null is
                        // returned if that call comes back.
                        Checks.fail();
                        return null;
                    }
                    uiState.setValue(Pending.INSTANCE);
                }
                return nr9.a;
            }
            case 23: {
                ww2 enumSerializer = (ww2) this.first;
                String serialName = (String) this.second;
                sw2 descriptor = (sw2) enumSerializer.c;
                // Uses the descriptor stored in enumSerializer.c when present. Otherwise it builds
                // one named serialName with one element per constant, in array order, each
                // registered by name with false, and returns it without storing it in c.
                if (descriptor == null) {
                    Enum[] values = (Enum[]) enumSerializer.b;
                    descriptor = new sw2(serialName, values.length);
                    for (Enum value : values) {
                        descriptor.j(value.name(), false);
                    }
                }
                return descriptor;
            }
            case 24:
                ((ae7) this.first).a = x93.o((mf3) this.second, lo6.a);
                return nr9.a;
            case 25: {
                ProjectsViewModel projectsViewModel = (ProjectsViewModel) this.first;
                ProjectSelected projectSelected = (ProjectSelected) this.second;
                // ActionCoroutine kind codes are separate from this switch's case numbers: this
                // case passes 26 and the next passes 25.
                k8a.x(n0a.a(projectsViewModel), null, null, new ActionCoroutine(projectsViewModel, projectSelected.project, null, (byte) 26), 3);
                return nr9.a;
            }
            case 26: {
                ProjectsViewModel projectsViewModel2 = (ProjectsViewModel) this.first;
                PopupEvent popupEvent = (PopupEvent) this.second;
                k8a.x(n0a.a(projectsViewModel2), null, null, new ActionCoroutine(projectsViewModel2, popupEvent.popup, null, (byte) 25), 3);
                return nr9.a;
            }
            case 27: {
                f28 serialDescriptor = (f28) this.first;
                cj4 json = (cj4) this.second;
                // LinkedHashMap keeps names in the order that elements and their names are
                // visited.
                Map<String, Integer> map = new LinkedHashMap<>();
                lk4.d(json, serialDescriptor);
                int elementsCount = serialDescriptor.d();
                for (int i5 = 0; i5 < elementsCount; i5++) {
                    Iterable elementAnnotations = serialDescriptor.f(i5);
                    ArrayList arrayList2 = new ArrayList();
                    for (Object annotation : elementAnnotations) {
                        if (annotation instanceof kk4) {
                            arrayList2.add(annotation);
                        }
                    }
                    // An element's alternate names are used only when it carries exactly one kk4
                    // annotation; zero or several are ignored.
                    kk4 jsonNames = (kk4) (arrayList2.size() == 1 ? arrayList2.get(0) : null);
                    if (jsonNames != null) {
                        String[] candidates = jsonNames.names();
                        if (candidates != null) {
                            for (String candidate : candidates) {
                                String kindName;
                                if (zf4.j(serialDescriptor.getKind(), j28.l)) {
                                    kindName = "enum value";
                                } else {
                                    kindName = "property";
                                }
                                // A name claimed twice throws ek4 naming both elements. For
                                // example, element 0 listing "a" and "b" and element 2 listing "b"
                                // fails on element 2's "b", citing element 0. Elements are called
                                // enum values when the descriptor kind equals j28.l, and
                                // properties otherwise.
                                if (map.containsKey(candidate)) {
                                    throw new ek4("The suggested name '" + candidate + "' for " + kindName + ' ' + serialDescriptor.e(i5) + " is already one of the names for " + kindName + ' ' + serialDescriptor.e(((Number) va5.J(candidate, map)).intValue()) + " in " + serialDescriptor);
                                }
                                map.put(candidate, Integer.valueOf(i5));
                            }
                        }
                    }
                }
                // With no alternate names at all, mu2.a is returned in place of the empty map.
                if (map.isEmpty()) {
                    return mu2.a;
                }
                return map;
            }
            case 28: {
                StateHolder stateHolder = (StateHolder) this.first;
                ProjectContext projectContext = (ProjectContext) this.second;
                // The project state and the settings are each read once here, so the returned page
                // state is a snapshot of their values at this call.
                ProjectState value2 = (ProjectState) stateHolder.getValue();
                StateCombiner stateCombiner = new StateCombiner((ProjectSettings) ((ValueSource) projectContext.source.stateFlow).getValue(), value2);
                return new ProjectPageState(projectContext, value2, stateCombiner);
            }
            // Every kind not matched above builds a CompositeCache from store2, mu2.a and second.
            default: {
                ObjectStore store2 = (ObjectStore) this.first;
                return new CompositeCache(store2, mu2.a, (KeyHolder) this.second);
            }
        }
    }
}
