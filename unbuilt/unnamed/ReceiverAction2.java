/*
 * Bound function reference whose opcode, fixed at construction, chooses which no-argument action
 * invoke performs on the receiver. The receiver is cast to the type that opcode expects
 * (connection, processor, node traversal, coordinator, selection holder or projects view model),
 * so a mismatched pair fails with ClassCastException at call time. Every branch but opcode 12
 * returns UnitValue.INSTANCE. State changes go through compare-and-set retry loops on a ValueFlow,
 * and longer work is launched as a task in the receiver's view-model scope.
 */
package unnamed;

public final class ReceiverAction2 extends FunctionReferenceBase implements Callback0 {
    /**
     * Selects the branch in invoke; any value without a case, including negatives, falls to
     * dismissing the projects menu.
     */
    public final byte opcode;

    public ReceiverAction2(int arity, Object receiver, Class owner, String name, String signature, int flags, byte opcode) {
        super(arity, receiver, owner, name, signature, flags);
        this.opcode = opcode;
    }

    @Override
    public final Object invoke() {
        byte opcode = this.opcode;
        UnitValue unit = UnitValue.INSTANCE;
        switch (opcode) {
            case 0:
                ((Connection) this.receiver).open();
                return unit;
            case 1:
                ((Connection) this.receiver).close();
                return unit;
            // Opcode 2 performs the same open call as opcode 0.
            case 2:
                ((Connection) this.receiver).open();
                return unit;
            case 3:
                ((Connection) this.receiver).setState(ConnectionState.CLOSED);
                return unit;
            case 4: {
                Processor processor = (Processor) this.receiver;
                processor.begin();
                processor.end();
                // The loop reads the current state, derives a replacement with ShaderLoader.cast
                // against the idle-state class, and retries if another writer changed the value in
                // between; RESTART is dispatched only after the swap lands.
                ValueFlow state = processor.state;
                Object value;
                // retry until the new state is swapped in atomically
                while (!state.compareAndSet(value = state.getValue(),
                        (ProcessorState) ShaderLoader.cast((ProcessorState) value, ClassRefs.kotlinClass(ProcessorIdleState.class)))) {}
                processor.dispatch(ProcessorEvent.RESTART);
                return unit;
            }
            case 5:
                ((Processor) this.receiver).dispatch(ProcessorEvent.CONTINUE);
                return unit;
            case 6:
                ((Processor) this.receiver).begin();
                return unit;
            case 7:
                ((Processor) this.receiver).end();
                return unit;
            case 8: {
                Processor processor = (Processor) this.receiver;
                // A retry task is launched only when the current state's error is a RetryError or
                // FatalError; any other error, or null, leaves the processor untouched.
                AuthError error = ((ProcessorState) processor.state.getValue()).error;
                if (error instanceof RetryError || error instanceof FatalError) {
                    KtUtils.launch(ViewModelScopes.scopeOf(processor), null, null, new ReceiverTask(processor, null, (byte) 10), 3);
                }
                return unit;
            }
            case 9:
                ((Processor) this.receiver).dispatch(ProcessorEvent.CLOSE);
                return unit;
            case 10: {
                ValueFlow state = ((Processor) this.receiver).state;
                Object value;
                // Same idle-state swap as opcode 4, without begin, end or dispatch.
                while (!state.compareAndSet(value = state.getValue(),
                        (ProcessorState) ShaderLoader.cast((ProcessorState) value, ClassRefs.kotlinClass(ProcessorIdleState.class)))) {}
                return unit;
            }
            // Opcode 11 finishes a traversal pass: nodes still in removed after the ancestor walk
            // are set Inactive, then the chain may be reset, both sets are cleared and isRunning
            // is dropped.
            case 11: {
                Traversal traversal = (Traversal) this.receiver;
                ObjectSet visited = traversal.visited;
                ObjectSet removed = traversal.removed;
                NodeChain chain = traversal.chain;
                Node head = chain.head();
                NodeStatus inactive = NodeStatus.Inactive;
                // With no head node, every node left in removed becomes Inactive.
                if (head == null) {
                    // walk the occupied slots of the open-addressing set, eight control bytes per word
                    Object[] slots = removed.slots;
                    long[] control = removed.control;
                    // The last control word scanned is control.length - 2; e.g. with length 3
                    // groups 0 and 1 are read, and an array shorter than 2 skips the scan.
                    int lastGroup = control.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = control[group];
                            // The masked value equals 0x8080808080808080 only when every byte has
                            // its top bit set and its lowest bit clear, meaning the word holds no
                            // occupied slot and is skipped.
                            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                // Count is 8 for groups before lastGroup and 7 for lastGroup
                                // itself, since ~(group - lastGroup) is negative only when the
                                // difference is 0; e.g. group 1 with lastGroup 1 scans slots 8 to
                                // 14.
                                int count = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    // A control byte below 128 marks an occupied slot, whose
                                    // element sits at index group * 8 + slot.
                                    if ((word & 0xffL) < 128L) {
                                        ((StatusNode) slots[(group << 3) + slot]).setStatus(inactive);
                                    }
                                    word >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                } else if (head.attached) {
                    if (visited.contains(head)) {
                        head.markInvalid();
                    }
                    // The head's kind flags become the status handed to the nearest matching
                    // ancestors.
                    NodeStatus status = head.kindFlags();
                    if (!head.chain.attached) {
                        Errors.illegalState("visitAncestors called on an unattached node");
                    }
                    NodeLink link = head.chain;
                    NodeRef ref = KtUtils.findParent(head);
                    int depth = 0;
                    while (ref != null) {
                        // An ancestor's links are scanned only when its repository head's
                        // aggregate mask shares a bit with 0x1400, skipping ancestors with no such
                        // link.
                        if ((((NodeLink) ref.repository.head).aggregateMask & 0x1400) != 0) {
                            for (; link != null; link = link.child) {
                                int kindMask = link.kindMask;
                                if ((kindMask & 0x1400) != 0) {
                                    // Depth counts the links carrying 0x400 seen so far; links at
                                    // depth 0 or 1 get the head's status and deeper ones
                                    // ActiveParent, e.g. the second 0x400 link found gets
                                    // ActiveParent.
                                    if ((kindMask & 0x400) != 0) {
                                        depth++;
                                    }
                                    if (link instanceof StatusNode && removed.contains(link)) {
                                        if (depth <= 1) {
                                            ((StatusNode) link).setStatus(status);
                                        } else {
                                            ((StatusNode) link).setStatus(NodeStatus.ActiveParent);
                                        }
                                        // Removing the link keeps the final sweep from setting it
                                        // to Inactive.
                                        removed.remove(link);
                                    }
                                }
                            }
                        }
                        ref = ref.getParent();
                        if (ref != null) {
                            ProjectRepository repository = ref.repository;
                            if (repository != null) {
                                // Each further ancestor's links are scanned starting from its
                                // repository's tail.
                                link = (TailLink) repository.tail;
                                continue;
                            }
                        }
                        link = null;
                    }
                    // Same occupied-slot sweep as above: whatever the ancestor walk did not claim
                    // becomes Inactive.
                    Object[] slots = removed.slots;
                    long[] control = removed.control;
                    int lastGroup = control.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = control[group];
                            if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                int count = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((word & 0xffL) < 128L) {
                                        ((StatusNode) slots[(group << 3) + slot]).setStatus(inactive);
                                    }
                                    word >>= 8;
                                }
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                }
                // The chain is reset when it has lost its head or its owner has gone inactive;
                // clearing both sets afterwards makes the next pass start empty.
                if (chain.head() == null || chain.owner.kindFlags() == inactive) {
                    chain.reset();
                }
                visited.clear();
                removed.clear();
                traversal.isRunning = false;
                return unit;
            }
            // Returns the Node wrapping the provider's node instead of the unit.
            case 12:
                return Node.of(((NodeProvider) this.receiver).node);
            // Starts a ReceiverTask tagged 13 for the coordinator in its view-model scope.
            case 13: {
                Coordinator coordinator = (Coordinator) this.receiver;
                KtUtils.launch(ViewModelScopes.scopeOf(coordinator), null, null, new ReceiverTask(coordinator, null, (byte) 13), 3);
                return unit;
            }
            // Resets the coordinator state from the initial-state class with the same
            // compare-and-set retry.
            case 14: {
                ValueFlow state = ((Coordinator) this.receiver).state;
                Object value;
                while (!state.compareAndSet(value = state.getValue(),
                        (StateValue) ShaderLoader.cast((StateValue) value, ClassRefs.kotlinClass(InitialStateValue.class)))) {}
                return unit;
            }
            // Opcodes 15 to 21 each apply one effect class to the projects view model.
            case 15:
                ((ProjectsViewModel) this.receiver).applyEffect(ClassRefs.kotlinClass(ClearSelectionEvent.class));
                return unit;
            case 16:
                ((ProjectsViewModel) this.receiver).applyEffect(ClassRefs.kotlinClass(OpenProjectEvent.class));
                return unit;
            case 17:
                ((ProjectsViewModel) this.receiver).applyEffect(ClassRefs.kotlinClass(ShareEvent.class));
                return unit;
            case 18:
                ((ProjectsViewModel) this.receiver).applyEffect(ClassRefs.kotlinClass(RenameNodeInput.class));
                return unit;
            case 19:
                ((ProjectsViewModel) this.receiver).applyEffect(ClassRefs.kotlinClass(DismissEvent.class));
                return unit;
            case 20:
                ((ProjectsViewModel) this.receiver).applyEffect(ClassRefs.kotlinClass(RefreshEvent.class));
                return unit;
            case 21:
                ((ProjectsViewModel) this.receiver).applyEffect(ClassRefs.kotlinClass(MenuEvent.class));
                return unit;
            // Opcodes 22 and 23 copy the selection state with the flag false or true, retrying
            // until no concurrent write intervenes.
            case 22: {
                ValueFlow state = ((SelectionHolder) this.receiver).state;
                Object value;
                while (!state.compareAndSet(value = state.getValue(), SelectionState.copy((SelectionState) value, false))) {}
                return unit;
            }
            case 23: {
                ValueFlow state = ((SelectionHolder) this.receiver).state;
                Object value;
                while (!state.compareAndSet(value = state.getValue(), SelectionState.copy((SelectionState) value, true))) {}
                return unit;
            }
            case 24: {
                ProjectsViewModel viewModel = (ProjectsViewModel) this.receiver;
                KtUtils.launch(ViewModelScopes.scopeOf(viewModel), null, null, new ProjectsTask(viewModel, null, (byte) 3), 3);
                return unit;
            }
            // Opcodes 25 and 28 differ in what they pass to ProjectsState.copy: 25 passes a true
            // sixth argument with 223, while 28 passes all false or null with 191. Each retries
            // until its swap succeeds.
            case 25: {
                ValueFlow state = ((ProjectsViewModel) this.receiver).state;
                Object value;
                while (!state.compareAndSet(value = state.getValue(),
                        ProjectsState.copy((ProjectsState) value, null, false, null, false, null, true, false, null, 223))) {}
                return unit;
            }
            case 26:
                ((ProjectsViewModel) this.receiver).requestSync();
                return unit;
            case 27:
                ((ProjectsViewModel) this.receiver).dismissDialog();
                return unit;
            case 28: {
                ValueFlow state = ((ProjectsViewModel) this.receiver).state;
                Object value;
                while (!state.compareAndSet(value = state.getValue(),
                        ProjectsState.copy((ProjectsState) value, null, false, null, false, null, false, false, null, 191))) {}
                return unit;
            }
            default:
                ((ProjectsViewModel) this.receiver).dismissMenu();
                return unit;
        }
    }
}
