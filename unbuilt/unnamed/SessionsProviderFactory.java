/*
 * Assembles an EventScheduler on demand from five injected providers: an executor, a transport
 * registry, a product holder and two event databases. Nothing is fetched in the constructor; each
 * get() call queries every provider again and builds a new scheduler. Whether those parts are
 * shared between schedulers depends on the providers themselves.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SessionsProviderFactory implements FirebaseAuthProvider {
    public final FirebaseAuthProvider executorProvider;
    public final FirebaseAuthProvider registryProvider;
    public final ProductHolderProvider productHolderProvider;
    public final FirebaseAuthProvider eventDatabaseProvider;
    public final FirebaseAuthProvider secondEventDatabaseProvider;

    public SessionsProviderFactory(FirebaseAuthProvider executorProvider, FirebaseAuthProvider registryProvider, ProductHolderProvider productHolderProvider, FirebaseAuthProvider eventDatabaseProvider, FirebaseAuthProvider secondEventDatabaseProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.productHolderProvider = productHolderProvider;
        this.eventDatabaseProvider = eventDatabaseProvider;
        this.secondEventDatabaseProvider = secondEventDatabaseProvider;
    }

    @Override
    public final Object get() {
        // Providers are read in constructor-argument order, and each cast throws
        // ClassCastException if a provider yields an object of another type.
        Executor executor = (Executor) this.executorProvider.get();
        TransportRegistry registry = (TransportRegistry) this.registryProvider.get();
        ProductHolder productHolder = (ProductHolder) this.productHolderProvider.get();
        EventDatabase eventDatabase = (EventDatabase) this.eventDatabaseProvider.get();
        EventDatabase eventDatabase2 = (EventDatabase) this.secondEventDatabaseProvider.get();
        return new EventScheduler(executor, registry, productHolder, eventDatabase, eventDatabase2);
    }
}
