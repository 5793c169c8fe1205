/*
 * Runs a suspend lambda as a state machine that fetches one record remotely while a local load
 * runs alongside it. invoke goes through create, which copies the request parameters into a fresh
 * instance, and then calls invokeSuspend. label marks the resume point: 0 is the start, 1 is after
 * fetch, 2 is after execute and 3 is after awaiting the local load. savedState, localDeferred and
 * requestScope carry what each resume point needs.
 */
package unnamed;

public final class PrefetchCoroutine extends SuspendLambda implements Function2 {
    public Deferred localDeferred;
    public RequestScope requestScope;
    /**
     * Any value other than 0, 1 or 2 is handled as the state after awaiting the local load.
     */
    public byte label;
    /**
     * Holds the request scope through states 0 to 2 and the remote record in state 3.
     */
    public Object savedState;
    public final CacheRepository repository;
    public final String key;
    public final String path;
    public final RequestOptions options;
    public final long timeout;

    public PrefetchCoroutine(CacheRepository repository, String key, String path, RequestOptions options, long timeout, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.key = key;
        this.path = path;
        this.options = options;
        this.timeout = timeout;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        RequestOptions options = this.options;
        long timeout = this.timeout;
        PrefetchCoroutine coroutine = new PrefetchCoroutine(repository, key, path, options, timeout, continuation);
        // The new instance starts at label 0, so its first invokeSuspend reads this value as the
        // request scope.
        coroutine.savedState = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PrefetchCoroutine) create((RequestScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Fetches remotely while the local copy loads; if the local copy is already done, it is merged into the remote one.
    @Override
    public final Object invokeSuspend(Object result) {
        CacheRepository repository = this.repository;
        ScopeProvider scopeProvider = (ScopeProvider) repository.scopeProvider;
        byte label = this.label;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        RecordMessage remoteRecord;
        Object localResult;
        awaitLocal: {
            Deferred localDeferred;
            RequestScope scope;
            Object remoteResult;
            fetchRemote: {
                RequestScope receiver;
                Object call;
                // Each resumed state first runs throwOnFailure on the incoming result, then
                // restores its locals from the fields saved before suspending.
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            remoteRecord = (CachedRecord) this.savedState;
                            CoroutineResults.throwOnFailure(result);
                            localResult = result;
                            break awaitLocal;
                        }
                        localDeferred = this.localDeferred;
                        scope = (RequestScope) this.savedState;
                        CoroutineResults.throwOnFailure(result);
                        remoteResult = result;
                        break fetchRemote;
                    }
                    receiver = this.requestScope;
                    localDeferred = this.localDeferred;
                    scope = (RequestScope) this.savedState;
                    CoroutineResults.throwOnFailure(result);
                    call = result;
                } else {
                    CoroutineResults.throwOnFailure(result);
                    receiver = (RequestScope) this.savedState;
                    String key;
                    RequestOptions options;
                    // The local load starts before the remote fetch so the two overlap. Its
                    // deferred is stored in fields before the fetch suspends, because a resume
                    // re-enters invokeSuspend with fresh locals.
                    localDeferred = CoroutineBuilders.async(scopeProvider.getScope(), null, new LocalLoadTask(receiver, repository, key = this.key, options = this.options, null, (byte) 5), 3);
                    RemoteSource remoteSource = (RemoteSource) repository.remoteSource;
                    this.savedState = receiver;
                    this.localDeferred = localDeferred;
                    this.requestScope = receiver;
                    this.label = 1;
                    call = remoteSource.fetch(key, path, options, timeout);
                    if (call == suspended) {
                        return suspended;
                    }
                    scope = receiver;
                }
                RemoteCall remoteCall = (RemoteCall) call;
                this.savedState = scope;
                this.localDeferred = localDeferred;
                // requestScope is cleared because after execute resumes, only scope and
                // localDeferred are read.
                this.requestScope = null;
                this.label = 2;
                remoteResult = remoteCall.execute(receiver.request, this);
                if (remoteResult == suspended) {
                    return suspended;
                }
            }
            remoteRecord = (CachedRecord) remoteResult;
            // If the local load is still running, the remote record is returned at once. The local
            // result then goes to a background task through a CacheRefresher and is not waited
            // for.
            if (!((JobSupport) localDeferred).isCompleted()) {
                String key;
                CacheRefresher refresher = new CacheRefresher(repository, key = this.key, localDeferred, this.options);
                CoroutineBuilders.launch(scopeProvider.getScope(), null, null, new BackgroundSyncTask(scope, repository, key, path, refresher, null, (byte) 5), 3);
                return remoteRecord;
            }
            // The remote record waits in savedState so that state 3 can merge into it.
            this.savedState = remoteRecord;
            this.localDeferred = null;
            this.label = 3;
            localResult = localDeferred.await(this);
            if (localResult == suspended) {
                return suspended;
            }
        }
        Object value = ((Result) localResult).value;
        // A failed local load leaves the remote record as the result. A successful one is merged
        // into a builder copied from the remote record.
        if (Result.exceptionOrNull(value) == null) {
            CachedRecord localRecord = (CachedRecord) value;
            RecordBuilder builder = (CachedRecordBuilder) remoteRecord.toBuilder();
            builder.mergeFrom(localRecord);
            return (CachedRecord) builder.build();
        }
        return remoteRecord;
    }
}
