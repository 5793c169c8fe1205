package unnamed;

public final class InterruptibleCompletion extends CancellationHandler {
    /**
     * The field name string must match the declaration below, or class initialization fails.
     */
    public static final long stateOffset;

    /**
     * 0 means running, 1 completed, 2 interrupting and 3 interrupted. complete() moves 0 to 1, and
     * cancel() moves 0 to 2 and then 3.
     */
    private volatile int _state$volatile;

    static {
        try {
            stateOffset = UnsafeAccess.UNSAFE.objectFieldOffset(InterruptibleCompletion.class.getDeclaredField(
                "_state$volatile"));
        } catch (Throwable e) {
            // This lets the checked exception from the field lookup leave the static initializer
            // undeclared.
            throw rethrow(e);
        }
    }

    /**
     * The thread is captured at construction, so construct this on the thread doing the work.
     */
    public final Thread thread = Thread.currentThread();

    /**
     * Released once the work has completed without being interrupted.
     */
    public CompletionHandle completionHandler;

    @Override
    public final boolean canCancel() {
        return true;
    }

    /**
     * Interrupts the owning thread unless the work has already completed.
     */
    @Override
    public final void cancel(Throwable cause) {
        int state;
        do {
            state = UnsafeAccess.UNSAFE.getIntVolatile(this, stateOffset);
            switch (state) {
                case 0: {
                    // Still running: try to claim the interrupt.
                    break;
                }
                case 1: {
                    // Already completed, nothing to interrupt.
                    return;
                }
                case 2: {
                    // Another caller is interrupting the thread.
                    return;
                }
                case 3: {
                    // The thread has already been interrupted.
                    return;
                }
                default:
                    illegalState(state);
            }
        } while (!UnsafeAccess.UNSAFE.compareAndSwapInt(this, stateOffset, state, 2));
        thread.interrupt();
        // State 3 is set only after interrupt() returns, so complete() cannot clear the flag
        // before the interrupt is delivered.
        UnsafeAccess.UNSAFE.putIntVolatile(this, stateOffset, 3);
    }

    /**
     * Marks the work as completed; if an interrupt was delivered, waits for it and clears the
     * thread's interrupted flag.
     */
    public final void complete() {
        while (true) {
            int state = UnsafeAccess.UNSAFE.getIntVolatile(this, stateOffset);
            switch (state) {
                case 0: {
                    /*
                     * Attempt to set the state to 1; when this fails, cancel() changed
                     * the state in the meantime and it is read again.
                     */
                    if (UnsafeAccess.UNSAFE.compareAndSwapInt(this, stateOffset, state, 1)) {
                        // any handler to call?
                        if (completionHandler != null) completionHandler.release();
                        return;
                    }
                    break;
                }
                // This busy-spins until cancel() publishes state 3.
                case 2: {
                    // The interrupt is in progress; wait for it to finish.
                    break;
                }
                case 3: {
                    // Clearing the flag keeps the consumed interrupt from reaching later work on
                    // this thread.
                    Thread.interrupted();
                    return;
                }
                default:
                    illegalState(state);
            }
        }
    }


    public static void illegalState(int state) {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T)e;
    }
}
