/*
 * Builds app dependencies on demand. One class serves many providers, and the byte id fixed at
 * construction picks which object get returns. Most cases construct a service, repository, store
 * or analytics wrapper from objects fetched through the AppGraph component's provider fields. One
 * get can therefore call get on several other providers; project sync, for example, pulls project
 * and auth repositories and a scope. Other cases return library instances: Firebase Auth,
 * Analytics and Storage, a Firestore instance cached by name, and the system default clock. Ids
 * without a case throw AssertionError.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.alreno.arplan.R;
import com.alreno.arplan.data.db.ArPlanDatabase;

import java.io.UnsupportedEncodingException;
import java.time.Clock;
import java.time.ZoneId;
import java.util.Objects;

public final class SwitchingFactory implements DependencyProvider {
   public final AppGraph component;
   public final byte id;

   public SwitchingFactory(AppGraph component, int id) {
      this.component = component;
      // The id is narrowed to a byte, so values above 127 wrap. For example, 256 becomes 0 and
      // selects the project sync case, and 200 becomes -56 and reaches the default branch.
      this.id = (byte) id;
   }

   @Override
   public final Object get() {
      switch(this.id) {
      // Cases that call new build a fresh object on every get. The objects they receive come from
      // the component's providers, which decide whether those are shared.
      case 0:
         return new ProjectSyncService((ProjectRepository)this.component.projectRepository.get(), (AuthRepository)this.component.authRepository.get(), (CoroutineScopeLike)this.component.scope.get());
      case 1:
         // The project repository needs billing, both Firestore sources and the scope. Requesting
         // it therefore drives cases 2, 7 and 9 through the component.
         return new ProjectRepository((BillingRepository)this.component.billingRepository.get(), (FirestoreSource)this.component.firestoreSource.get(), (FirestoreProjectSource)this.component.firestoreProjectSource.get(), (CoroutineScopeLike)this.component.scope.get());
      case 2:
         return new BillingRepository((BillingConnection)this.component.billingConnection.get(), (CoroutineScopeLike)this.component.scope.get());
      case 3:
         // The billing connection reads stored preferences and the application context held by
         // component.base.
         return new BillingConnection((PreferencesSource)this.component.preferencesSource.get(), this.component.base.context);
      case 4:
         // Preferences take the context and the Database object served by case 5.
         return new PreferencesSource(this.component.base.context, (Database)this.component.database.get());
      case 5:
         return new Database();
      case 6:
         // Returns an immutable copy of every EnumDescriptors entry, sorted by natural order.
         return ImmutableCopies.copyOf(SortedCollections.of(EnumDescriptors.all(), ComparatorDefaults.NATURAL));
      case 7:
         return new FirestoreSource((FirebaseFirestore)this.component.firestore.get());
      case 8:
         FirestoreComponent firestoreComponent = (FirestoreComponent)AppRegistry.getInstance().getComponent(FirestoreComponent.class);
         // Stops with the given message when the registry has no Firestore component.
         Validation.requireNonNull(firestoreComponent, "Firestore component is not present.");
         FirebaseFirestore firestore;
         // Under the component's lock, instances are cached in its map under a fixed name.
         // Repeated calls of this case reuse one FirebaseFirestore instead of creating a second
         // one.
         synchronized(firestoreComponent) {
            firestore = (FirebaseFirestore)firestoreComponent.instances.get("arplan-firestore");
            // A new instance is created and stored only when the map has none for that name.
            if (firestore == null) {
               firestore = FirebaseFirestore.b(firestoreComponent.app, firestoreComponent.databaseId, firestoreComponent.persistenceKey, firestoreComponent.authProvider, firestoreComponent.appCheckProvider);
               firestoreComponent.instances.put("arplan-firestore", firestore);
            }
         }

         // Each call builds settings that request a memory cache before the instance is returned.
         FirestoreSettingsBuilder settingsBuilder = new FirestoreSettingsBuilder();
         settingsBuilder.cacheSettings = new MemoryCacheConfig();
         FirestoreSettings settings = new FirestoreSettings(settingsBuilder);
         // Settings are replaced under the instance's lock. When the nested field checked next is
         // non-null and the stored settings are not equal to the new ones, this throws
         // IllegalStateException. Otherwise the new settings are stored.
         synchronized(firestore.c) {
            boolean started;
            if (firestore.i.c != null) {
               started = true;
            } else {
               started = false;
            }

            if (started && !firestore.h.equals(settings)) {
               throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed. You can only call setFirestoreSettings() before calling any other methods on a FirebaseFirestore object.");
            }

            firestore.h = settings;
         }
         return firestore;
      case 9:
         DependencyProvider firestoreProvider = this.component.firestoreProvider;
         // getClass is a null check: a null provider throws NullPointerException before the
         // project source is built.
         firestoreProvider.getClass();
         return new FirestoreProjectSource(firestoreProvider);
      case 10:
         FirebaseAuth auth = FirebaseAuth.getInstance();
         // Null check on the shared FirebaseAuth instance, which is returned as is.
         auth.getClass();
         return auth;
      case 11:
         // The auth repository wraps the auth service from case 12.
         return new AuthRepository((AuthService)this.component.authService.get());
      case 12:
         return new AuthService(this.component.base.context, (PreferencesSource)this.component.preferencesSource.get(), (CoroutineScopeLike)this.component.scope.get());
      case 13:
         // The projects use case gathers the database, clock, settings, file store and image
         // repository, so it reaches cases 5, 14, 15, 16 and 17.
         return new ProjectsUseCase((Database)this.component.database.get(), (Clock)this.component.clock.get(), (SettingsStore)this.component.settingsStore.get(), (FileStore)this.component.fileStore.get(), (ProjectImageRepository)this.component.projectImageRepository.get());
      case 14:
         // Each call creates a clock in the device's default time zone. The getClass call that
         // follows is only a null check.
         Clock clock = Clock.system(ZoneId.systemDefault());
         clock.getClass();
         return clock;
      case 15:
         return new SettingsStore((Database)this.component.database.get());
      case 16:
         // Each call creates the file store with its own new LocalFiles over the same context.
         return new FileStore(this.component.base.context, new LocalFiles(this.component.base.context));
      case 17:
         // The image repository takes the DAO straight from the app database of case 18, along
         // with the dispatcher of case 19.
         return new ProjectImageRepository((Database)this.component.database.get(), ((ArPlanDatabase)this.component.arPlanDatabase.get()).projectImageDao(), (Dispatcher)this.component.dispatcher.get());
      case 18:
         // Builds the app database under a fixed file name. Main-thread queries, destructive
         // migration and write-ahead logging are set directly on the builder's fields before
         // build.
         RoomBuilder roomBuilder = RoomHelper.databaseBuilder(this.component.base.context, ArPlanDatabase.class, "arplan.db");
         roomBuilder.allowMainThreadQueries = false;
         roomBuilder.fallbackToDestructiveMigration = true;
         roomBuilder.enableWriteAheadLogging = false;
         return (ArPlanDatabase)roomBuilder.build();
      case 19:
         return new Dispatcher(this.component.base.context);
      case 20:
         // The app database is fetched twice: once directly and once inside a new DatabaseWrapper.
         // The scheduler comes from component.scheduler() rather than a provider field.
         return new ProjectsRepository((ArPlanDatabase)this.component.arPlanDatabase.get(), (StorageRepository)this.component.storageRepository.get(), (Uploader)this.component.uploader.get(), (ProjectImageRepository)this.component.projectImageRepository.get(), new DatabaseWrapper((ArPlanDatabase)this.component.arPlanDatabase.get()), this.component.scheduler());
      case 21:
         // The serializer is obtained through component.serializer() on each call.
         return new StorageRepository(this.component.base.context, (Uploader)this.component.uploader.get(), this.component.serializer());
      case 22:
         return new Uploader(this.component.base.context, (Cache)this.component.cache.get(), (Database)this.component.database.get());
      case 23:
         return new Cache();
      case 24:
         return new NetworkClient(this.component.base.context);
      case 25:
         return new ProjectDatabaseSource((ArPlanDatabase)this.component.arPlanDatabase.get());
      case 26:
         return new ImageCache(this.component.base.context);
      case 27:
         return new NetworkStatusSource((NetworkClient)this.component.networkClient.get());
      case 28:
         return new SessionStore();
      case 29:
         return new SessionRepository((SessionDataSource)this.component.sessionDataSource.get());
      case 30:
         return new SessionDataSource();
      case 31:
         return new ProjectTracker((Database)this.component.database.get(), (SettingsStore)this.component.settingsStore.get(), (Clock)this.component.clock.get(), (FileStore)this.component.fileStore.get());
      case 32:
         return new ImageProcessor();
      case 33:
         // Returns the process-wide FirebaseAnalytics for the context, after a getClass null
         // check.
         FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.component.base.context);
         analytics.getClass();
         return analytics;
      case 34:
         return new ShareDataStore(this.component.base.context);
      case 35:
         // Each analytics consumer wraps the shared analytics provider in Objects.requireNonNull,
         // so a null instance throws NullPointerException here instead of inside the consumer.
         // Cases 38, 39, 42, 43, 50, 52 and 57 follow the same pattern.
         return new OnboardingAnalytics((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      case 36:
         return new RecentProjectsSource(this.component.base.context, (ProjectRepository)this.component.projectRepository.get());
      case 37:
         // The plan loader receives a new OfferingsProvider on every call, along with the billing
         // connection from case 3.
         return new BlackFridayPlanLoader(this.component.base.context, (BillingConnection)this.component.billingConnection.get(), new OfferingsProvider((byte) 7));
      case 38:
         return new ProjectAnalytics((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      case 39:
         return new PaywallAnalytics((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      case 40:
         // Creates two separate ProviderWrapper objects over the same rootProvider and a new
         // DatabaseWrapper, and passes the raw firestoreProvider alongside them.
         return new ProjectsManager((ProjectsRepository)this.component.projectsRepository.get(), (ProjectDatabaseSource)this.component.projectDatabaseSource.get(), (ImageCache)this.component.imageCache.get(), new ProviderWrapper(this.component.rootProvider), new ImageResolver(this.component.base.context, this.component.serializer(), (ProjectTracker)this.component.projectTracker.get(), new ProviderWrapper(this.component.rootProvider)), this.component.firestoreProvider, new DatabaseWrapper((ArPlanDatabase)this.component.arPlanDatabase.get()));
      case 41:
         AppRegistry app = AppRegistry.getInstance();
         // The registry is initialized before its storage bucket is read.
         app.initialize();
         StorageBucket bucket = app.bucket;
         String bucketName = bucket.bucketName;
         // With no bucket name configured, storage is created without a bucket URI.
         if (bucketName == null) {
            return StorageFactory.create(app, null);
         }

         try {
            // keeps the checked exception reachable for the catch below
            if (false) {
               throw (UnsupportedEncodingException) null;
            }

            app.initialize();
            return StorageFactory.create(app, BucketUris.normalize("gs://" + bucket.bucketName));
         } catch (UnsupportedEncodingException e) {
            Log.e("FirebaseStorage", "Unable to parse bucket:".concat(bucketName), e);
            StorageErrors.fail("The storage Uri could not be parsed.");
            return null;
         }
      case 42:
         return new FeedbackAnalytics((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      case 43:
         return new SubscriptionAnalytics((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      case 44:
         return new ThemeStore(this.component.base.context);
      case 45:
         return new PreferencesStore(this.component.base.context);
      case 46:
         return new PermissionChecker(this.component.base.context);
      case 47:
         return new LocaleStore(this.component.base.context);
      case 48:
         return new ProjectCounter((Database)this.component.database.get(), (Clock)this.component.clock.get());
      case 49:
         return new ProjectCleaner((Database)this.component.database.get(), new LocalFiles(this.component.base.context));
      case 50:
         return new ShareEventLogger((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      case 51:
         return new FileCache(this.component.base.context);
      case 52:
         return new ExportAnalytics((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      case 53:
         // The Google auth service combines the account client from case 54 and the web client id
         // from case 55.
         return new GoogleAuthService((GoogleAccountClient)this.component.googleSignIn.get(), this.component.base.context, (String)this.component.webClientId.get());
      case 54:
         GoogleAccountClient googleAccountClient = new GoogleAccountClient(this.component.base.context);
         return googleAccountClient;
      case 55:
         // The web client id is read from the default_web_client_id string resource and
         // null-checked before it is returned.
         String webClientId = this.component.base.context.getString(R.string.default_web_client_id);
         webClientId.getClass();
         return webClientId;
      case 56:
         return new ReviewPrompter(this.component.base.context);
      case 57:
         return new AppAnalytics((FirebaseAnalytics)Objects.requireNonNull((FirebaseAnalytics)this.component.analytics.get()));
      default:
         // Any id without a case ends here, and the byte value becomes the error detail.
         throw new AssertionError(this.id);
      }
   }
}
