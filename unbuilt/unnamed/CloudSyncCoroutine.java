/*
 * Runs one of two suspend blocks, chosen by kind, as a resumable state machine. Kind 0 builds a
 * LaunchBlock from the repository and session, wraps it in a ScopedTask and collects that task in
 * the receiving scope. Kind 1 first builds a ConfigOptions from the session's account id, keys,
 * label and token, then does the same with the repository's impl and that config. invoke calls
 * create to get a fresh instance carrying the scope, then runs invokeSuspend on it. label records
 * how far the run has progressed, and result carries the scope across suspension.
 */
package unnamed;

public final class CloudSyncCoroutine extends SuspendLambda implements SuspendFunction2 {

    /**
     * Resume point: 0 starts the block, 1 resumes holding the task, and any other value means
     * collect has finished and only the failure check remains.
     */
    public byte label;

    /**
     * Holds the receiving scope from create until the task is collected, then is cleared so the
     * scope is not retained.
     */
    public Object result;
    public final byte kind;
    public final FlowHolder repository;

    public final SessionInfo sessionDetails;

    /**
     * Kind 0; the two constructors differ only in parameter order, and that order selects the
     * kind.
     */
    public CloudSyncCoroutine(
            FlowHolder repo, SessionInfo session, Continuation2 cont) {
        super(2, cont);
        this.kind = 0;
        this.repository = repo; this.sessionDetails = session;
    }

    public CloudSyncCoroutine(
            SessionInfo session, FlowHolder repo, Continuation2 cont) {
        super(2, cont);
        this.kind = 1;
        this.sessionDetails = session; this.repository = repo;
    }

    /**
     * Copies the repository, session and kind into a new instance and stores the argument as
     * result, where invokeSuspend's first step reads it back as the scope.
     */
    @Override
    public final Continuation2 create(Object value, Continuation2 cont) {
        byte mKind = this.kind;
        FlowHolder mRepository = this.repository;
        SessionInfo mSession = this.sessionDetails;
        switch (mKind) {
            case 0: {
                CloudSyncCoroutine cs = new CloudSyncCoroutine(mRepository, mSession, cont);
                cs.result = value;
                return cs;
            }
            default: {
                CloudSyncCoroutine cs = new CloudSyncCoroutine(mSession, mRepository, cont);
                cs.result = value;
                return cs;
            }
        }
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        byte mKind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope4 cs = (CoroutineScope4) coroutineScope;
        Continuation2 cont = (Continuation2) continuation;
        switch (mKind) {
            case 0: {
                CloudSyncCoroutine cs2 = (CloudSyncCoroutine) create(cs, cont);
                return cs2.invokeSuspend(unit);
            }
            default: {
                CloudSyncCoroutine cs2 = (CloudSyncCoroutine) create(cs, cont);
                return cs2.invokeSuspend(unit);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte mKind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (mKind) {
            case 0: {
                CoroutineScope4 cs;
                switch (this.label) {
                    case 0:
                        // The resumed value is checked for failure before the scope is read.
                        ResultChecks.throwOnFailure(obj);

                        cs = (CoroutineScope4) this.result;
                        LaunchBlock block = new LaunchBlock(
                                this.repository, this.sessionDetails, cs, null, (byte) 13);
                        // Scope and label 1 are stored before the suspension check, so a resume
                        // enters case 1 and recovers the scope from result.
                        this.result = cs;
                        this.label = 1;

                        obj = new ScopedTask(74, block, null);
                        if (obj == coroutineSingletons) {
                            return coroutineSingletons;
                        }
                        break;
                    case 1:
                        cs = (CoroutineScope4) this.result;

                        ResultChecks.throwOnFailure(obj);
                        break;
                    default:
                        ResultChecks.throwOnFailure(obj);
                        return unit;
                }

                // Both the fresh path and the case-1 resume arrive here with obj holding the task.
                ScopedTask collector = (ScopedTask) obj;
                this.result = null;
                // label is set to 2 before collect, so if collect suspends, the resume hits the
                // default case and returns Unit.
                this.label = 2;
                // Returns the suspension marker when collect suspended; otherwise the block has
                // finished and yields Unit.
                return collector.collect(cs, this) == coroutineSingletons ?
                        coroutineSingletons : unit;
            }
            default: {
                CoroutineScope4 cs;
                switch (this.label) {
                    case 0:
                        ResultChecks.throwOnFailure(obj);
                        cs = (CoroutineScope4) this.result;
                        // Each setter goes through ensureMutable on the builder before writing to
                        // builder.instance, so every set call keeps that pairing.
                        ConfigBuilder builder = ConfigOptions.newBuilder();
                        SessionInfo details = this.sessionDetails;
                        String accountId = details.details().accountId();
                        builder.ensureMutable();
                        ConfigOptions options = (ConfigOptions) builder.instance;
                        options.setAccountId(accountId);

                        // The primary key comes from keys(), while the secondary key, label, token
                        // and account id come from details().
                        ByteBlob byteSource = details.keys().primaryKey();
                        builder.ensureMutable();
                        ConfigOptions options2 = (ConfigOptions) builder.instance;
                        options2.setPrimaryKey(byteSource);

                        byteSource = details.details().secondaryKey();
                        builder.ensureMutable();
                        ConfigOptions options3 = (ConfigOptions) builder.instance;
                        options3.setSecondaryKey(byteSource);

                        String keyLabel = details.details().label();
                        builder.ensureMutable();
                        ConfigOptions options4 = (ConfigOptions) builder.instance;
                        options4.setLabel(keyLabel);

                        String tokenLabel = details.details().token();
                        builder.ensureMutable();
                        ConfigOptions option5 = (ConfigOptions) builder.instance;
                        option5.setToken(tokenLabel);

                        Object newOptbConfigOptions = builder.build();
                        ConfigOptions configOptions = (ConfigOptions) newOptbConfigOptions;
                        // The impl supplies both the LaunchBlock's target and the taskCode used
                        // for the ScopedTask.
                        RepositoryHandle repoImpl = (RepositoryImpl) this.repository.impl;
                        this.result = cs;
                        this.label = 1;

                        LaunchBlock launchBlock = new LaunchBlock(repoImpl, configOptions, null, (byte) 12);
                        obj = new ScopedTask(repoImpl.taskCode, launchBlock, null);
                        if (obj == coroutineSingletons) {
                            return coroutineSingletons;
                        }
                        break;
                    case 1:
                        cs = (CoroutineScope4) this.result;
                        ResultChecks.throwOnFailure(obj);
                        break;
                    default:
                        ResultChecks.throwOnFailure(obj);
                        return unit;
                }

                ScopedTask flowCollector = (ScopedTask) obj;
                this.result = null;
                this.label = 2;

                return flowCollector.collect(cs, this) == coroutineSingletons ?
                        coroutineSingletons : unit;
            }
        }
    }
}
