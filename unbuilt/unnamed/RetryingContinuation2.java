/*
 * Continuation state for a suspending signInWithEmail call on the repository; its fields hold
 * locals and the resume label across suspensions.
 */
package unnamed;

public final class RetryingContinuation2 extends ContinuationImpl {
    public Object deferred;
    public AuthRepository emitter;
    public FirebaseAuthApiException isPlaying;
    public final AuthRepository repository;
    public int label;
    public String text;
    public int attempt;
    public int retryCount;

    public RetryingContinuation2(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.deferred = obj;
        // Stores the result and sets the sign bit of label before calling signInWithEmail again
        // with this continuation, so the call resumes from the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.repository.signInWithEmail(null, null, this);
    }
}
