/*
 * Packs eight coroutine bodies into one suspend-lambda class, picked by a variant byte. create
 * builds a copy with the same variant and cache for a new continuation, and invoke makes that copy
 * and runs its invokeSuspend at once. invokeSuspend first passes the incoming result to
 * ResultChecks.throwOnFailure, then calls one action on the shared CacheActions. Variants 0, 3 and
 * 6 call performFirst, while 1, 2, 4, 5 and any other value call performSecond. Every path returns
 * Unit.INSTANCE.
 */
package unnamed;

public final class CacheActionContinuation extends SuspendLambda implements SuspendFunction2 {
    public final CacheActions cache;
    /**
     * Selects the body; it is fixed at construction and copied by create, so an instance never
     * switches actions.
     */
    public final byte variant;

    public CacheActionContinuation(CacheActions cache, Continuation2 continuation2, byte variant) {
        // Arity 2 matches the two arguments that invoke receives: a scope and a continuation.
        super(2, continuation2);
        this.variant = variant;
        this.cache = cache;

    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        byte variant = this.variant;
        CacheActions cache = this.cache;

        switch (variant)
        {
            case 0: return new CacheActionContinuation(cache, continuation2, (byte) 0);
            case 1:  return new CacheActionContinuation(cache, continuation2, (byte) 1);
            case 2: return new CacheActionContinuation(cache, continuation2, (byte) 2);
            case 3: return new CacheActionContinuation(cache, continuation2, (byte) 3);
            case 4: return new CacheActionContinuation(cache, continuation2, (byte) 4);
            case 5: return new CacheActionContinuation(cache, continuation2, (byte) 5);
            case 6: return new CacheActionContinuation(cache, continuation2, (byte) 6);
        }

        return new CacheActionContinuation(cache, continuation2, (byte) 7);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte variant = this.variant;
        Unit unit = Unit.INSTANCE;
        CoroutineScope3 coroutineScope3 = (CoroutineScope3) obj;
        Continuation2 continuation2 = (Continuation2) obj2;

        switch (variant)
        {
            case 0:  ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
            case 1: ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
            case 2: ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
            case 3: ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
            case 4: ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
            case 5: ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
            case 6: ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
            default: ((CacheActionContinuation) create(coroutineScope3, continuation2)).invokeSuspend(unit); return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte variant = this.variant;
        Unit unit = Unit.INSTANCE;
        CacheActions cache = this.cache;

        switch (variant)
        {
            case 0:
                ResultChecks.throwOnFailure(obj);
                cache.performFirst();
                return unit;

            case 1:
                ResultChecks.throwOnFailure(obj);
                cache.performSecond();
                return unit;

            case 2:
                ResultChecks.throwOnFailure(obj);
                cache.performSecond();
                return unit;

            case 3:
                ResultChecks.throwOnFailure(obj);
                cache.performFirst();
                return unit;

            case 4:
                ResultChecks.throwOnFailure(obj);
                cache.performSecond();
                return unit;

            case 5:
                ResultChecks.throwOnFailure(obj);
                cache.performSecond();
                return unit;

            case 6:
                ResultChecks.throwOnFailure(obj);
                cache.performFirst();
                return unit;
        }

        ResultChecks.throwOnFailure(obj);
        cache.performSecond();
        return unit;
    }
}
