/*
 * Builds objects on demand for a component graph. Each instance keeps references to an application
 * component, a singleton component and an activity component, plus a one-byte id, and get()
 * switches on that id to construct one object from dependencies taken from those components. Most
 * cases gather dependencies through the components' provider fields and accessor methods, create
 * small helpers such as mappers, queues and file storage with new, and pass everything to a
 * constructor, so every call to get() returns a newly built object. Several cases reach
 * application dependencies through the activity component's applicationComponent field instead of
 * the field held here. Ids with no case throw AssertionError.
 */
package unnamed;

import android.content.Context;
import android.location.Geocoder;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Clock;
import java.util.Locale;
import java.util.Objects;

/**
 * One instance builds only one kind of object. The switch in get() is keyed on switchId, which
 * never changes after construction, so building a different type needs an instance created with a
 * different id.
 */
public final class SwitchingInstanceProvider implements Provider {

    /**
     * Main source of application-wide dependencies, read through its ...Provider fields and
     * through accessor methods such as userProfileRepository(), platformService(), timeFormatter()
     * and queryExecutor().
     */
    public final ApplicationComponent applicationComponent;
    /**
     * In the cases below this component is read only for sessionStateProvider, in cases 1, 10, 11,
     * 13, 14, 16, 24, 29 and 32.
     */
    public final SingletonComponent singletonComponent;
    /**
     * Supplies activity-level values: the screenState field, accessors such as screenNavigator(),
     * recordLoader(), documentStore(), addressResolver() and queryExecutor(), and analytics
     * provider fields. It also has its own applicationComponent field, which many cases use as a
     * second route to application dependencies.
     */
    public final ActivityComponent activityComponent;
    /**
     * Holds the case selector compared in get(). It is stored as a byte, so it keeps only the low
     * eight bits of the id passed to the constructor.
     */
    public final byte switchId;

    /**
     * Stores the references exactly as given, with no null checks. A null component surfaces only
     * when get() runs a case that uses it. That happens either as a NullPointerException on first
     * dereference, or through the explicit Objects.requireNonNull calls in cases 21 and 41.
     */
    public SwitchingInstanceProvider(ApplicationComponent applicationComponent, SingletonComponent singletonComponent, ActivityComponent activityComponent, int id) {
        this.applicationComponent = applicationComponent;
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
        // The narrowing cast keeps the low eight bits as a signed byte. Ids 0 to 44 pass through
        // unchanged. An id of 300 becomes 300 - 256 = 44 and so selects the ProviderFactory case,
        // while 128 becomes -128 and falls to the default branch.
        this.switchId = (byte) id;
    }

    /**
     * Builds and returns a new object on every call; the returned object and the helpers created
     * here with new are never reused between calls. Whether dependencies fetched through provider
     * fields are shared between calls depends on those providers, not on this method.
     */
    @Override
    public Object get() {
        // Copies the three final fields and the id into locals once, before the switch. Every case
        // then reads these locals, and because the fields are final the copies always match them.
        SingletonComponent singletonCImpl = singletonComponent;
        ActivityComponent activityCImpl = activityComponent;
        ApplicationComponent applicationCImpl = applicationComponent;
        byte SwitchingProvider_id = switchId;
        // Each of cases 0 through 44 ends in return, and the default ends in throw, so no case
        // falls through into the next. Adding a case needs its own return for the same reason.
        switch (SwitchingProvider_id) {
            // Gives the view model two loaders from different sources: the activity's
            // recordLoader(), and combinedLoader assembled below from the parent component's
            // store, writer and reader, with a second recordLoader() call as its fallback.
            case 0: {
                ScreenState screenState = activityCImpl.screenState;
                ScreenNavigator screenNavigator = activityCImpl.screenNavigator();
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                RecordLoader recordLoader = activityCImpl.recordLoader();
                ApplicationComponent parent = activityCImpl.applicationComponent;
                // These three come from the application component held by the activity component,
                // not from applicationCImpl. This case mixes both routes: userProfileRepository
                // above and mediaRepository below come from applicationCImpl directly.
                RecordStore recordStore = (RecordStore) parent.recordStoreProvider.get();
                RecordWriter recordWriter = (RecordWriter) parent.recordWriterProvider.get();
                RecordReader recordReader = (RecordReader) parent.recordReaderProvider.get();
                new ItemMapper((byte) 24);
                // This is a separate call to recordLoader() from the one passed as the
                // recordLoader argument. Whether the two calls return the same instance depends on
                // the activity component's accessor.
                RecordLoader fallbackLoader = activityCImpl.recordLoader();
                // All three checks run before any field of combinedLoader is assigned. A null
                // store, writer or reader therefore throws NullPointerException here, instead of
                // producing a loader with some fields set and others left null.
                Objects.requireNonNull(recordStore);
                Objects.requireNonNull(recordWriter);
                Objects.requireNonNull(recordReader);
                // Built with the no-argument constructor and then filled field by field. Its four
                // fields are set only in this block, so any new field RecordLoader gains must also
                // be assigned here.
                RecordLoader combinedLoader = new RecordLoader();
                combinedLoader.recordStore = recordStore;
                combinedLoader.recordWriter = recordWriter;
                combinedLoader.recordReader = recordReader;
                combinedLoader.fallbackLoader = fallbackLoader;
                MediaRepository mediaRepository = (MediaRepository) applicationCImpl.mediaRepositoryProvider.get();
                ContentFormatter contentFormatter = activityCImpl.contentFormatter();
                // The dispatchers come from the application component's provider field. Cases 16
                // and 29 fetch them the same way for their view models.
                CoroutineDispatchers dispatchers = (CoroutineDispatchers) applicationCImpl.coroutineDispatchersProvider.get();
                return new RecordOverviewViewModel(
                        screenState,
                        screenNavigator,
                        userProfileRepository,
                        recordLoader,
                        combinedLoader,
                        mediaRepository,
                        contentFormatter,
                        dispatchers
                );
            }
            // Builds a new ContextModule around the application context instead of passing
            // applicationCImpl.contextModule itself. Case 24 builds the same pair of contextModule
            // and platformService.
            case 1: {
                Context context = applicationCImpl.contextModule.context;
                ContextModule contextModule = new ContextModule(context, (byte) 1);
                // Comes from an accessor method on the application component, not a provider
                // field. Cases 31, 33 and 41 construct their own PlatformService instead.
                PlatformService platformService = applicationCImpl.platformService();
                ScreenState screenState = activityCImpl.screenState;
                // Created fresh on each call, so this view model's queue is never shared with any
                // other object this provider returns.
                UiEventQueue uiEventQueue = new UiEventQueue();
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                return new CurrentLocationViewModel(
                        contextModule,
                        platformService,
                        screenState,
                        uiEventQueue,
                        sessionState
                );
            }
            // All three dependencies come from application-component provider fields; nothing in
            // this case reads the activity or singleton component.
            case 2: {
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                NetworkMonitor networkMonitor = (NetworkMonitor) applicationCImpl.networkMonitorProvider.get();
                AccountRepository accountRepository = (AccountRepository) applicationCImpl.accountRepositoryProvider.get();
                return new ConnectivityViewModel(eventLogger, networkMonitor, accountRepository);
            }
            case 3: {
                ContentRepository contentRepository = (ContentRepository) applicationCImpl.contentRepositoryProvider.get();
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                FavoritesRepository favoritesRepository = (FavoritesRepository) applicationCImpl.favoritesRepositoryProvider.get();
                // Taken from the activity component's provider field. It has the same type that
                // case 4 constructs, but which instance arrives here depends on that provider.
                DetailAnalytics detailAnalytics = (DetailAnalytics) activityCImpl.detailAnalyticsProvider.get();
                AccountRepository accountRepository = (AccountRepository) applicationCImpl.accountRepositoryProvider.get();
                return new DetailViewModel(
                        contentRepository,
                        userRepository,
                        favoritesRepository,
                        detailAnalytics,
                        accountRepository
                );
            }
            case 4: {
                FirebaseAnalytics analytics = (FirebaseAnalytics) applicationCImpl.firebaseAnalyticsProvider.get();
                // A null from firebaseAnalyticsProvider fails here with NullPointerException, so a
                // DetailAnalytics is never constructed around a null analytics instance.
                return new DetailAnalytics(Objects.requireNonNull(analytics));
            }
            case 5: {
                // Reads remoteContentRepositoryProvider. Cases 3, 15, 16, 19 and 29 use
                // contentRepositoryProvider instead, although both values are typed as
                // ContentRepository.
                ContentRepository remoteContentRepository = (ContentRepository) applicationCImpl.remoteContentRepositoryProvider.get();
                SettingsStore settingsStore = (SettingsStore) applicationCImpl.settingsStoreProvider.get();
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                SyncService syncService = (SyncService) applicationCImpl.syncServiceProvider.get();
                FavoritesRepository favoritesRepository = (FavoritesRepository) applicationCImpl.favoritesRepositoryProvider.get();
                AccountRepository accountRepository = (AccountRepository) applicationCImpl.accountRepositoryProvider.get();
                ShareService shareService = (ShareService) applicationCImpl.shareServiceProvider.get();
                // Same activity-level provider that case 9 reads. Case 6 constructs the same type
                // from the analytics instance.
                SharingAnalytics sharingAnalytics = (SharingAnalytics) activityCImpl.sharingAnalyticsProvider.get();
                MatchRepository matchRepository = (MatchRepository) applicationCImpl.matchRepositoryProvider.get();
                FeatureFlags featureFlags = (FeatureFlags) applicationCImpl.featureFlagsProvider.get();
                ScreenState screenState = activityCImpl.screenState;
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                // Twelve dependencies are passed by position. Nearly all come from
                // applicationCImpl provider fields; only sharingAnalytics and screenState come
                // from the activity component.
                return new FeedViewModel(
                        remoteContentRepository,
                        settingsStore,
                        userRepository,
                        syncService,
                        favoritesRepository,
                        accountRepository,
                        shareService,
                        sharingAnalytics,
                        matchRepository,
                        featureFlags,
                        screenState,
                        eventLogger
                );
            }
            case 6: {
                FirebaseAnalytics analytics = (FirebaseAnalytics) applicationCImpl.firebaseAnalyticsProvider.get();
                // requireNonNull stops construction with NullPointerException when the analytics
                // provider yields null, before SharingAnalytics receives it.
                return new SharingAnalytics(Objects.requireNonNull(analytics));
            }
            // Cases 7 and 8 both read calendarRepository, eventLogger and screenState from the
            // same places; the editor in case 8 adds reminders and a clock.
            case 7: {
                CalendarRepository calendarRepository = (CalendarRepository) applicationCImpl.calendarRepositoryProvider.get();
                ConsentRepository consentRepository = (ConsentRepository) applicationCImpl.consentRepositoryProvider.get();
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                ScreenState screenState = activityCImpl.screenState;
                return new CalendarListViewModel(calendarRepository, consentRepository, eventLogger, screenState);
            }
            case 8: {
                CalendarRepository calendarRepository = (CalendarRepository) applicationCImpl.calendarRepositoryProvider.get();
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                ReminderRepository reminderRepository = (ReminderRepository) applicationCImpl.reminderRepositoryProvider.get();
                // A java.time.Clock supplied by the application component. Whatever clockProvider
                // yields decides the times the editor view model sees.
                Clock clock = (Clock) applicationCImpl.clockProvider.get();
                ScreenState screenState = activityCImpl.screenState;
                return new CalendarEditorViewModel(calendarRepository, eventLogger, reminderRepository, clock, screenState);
            }
            // Needs only the activity-level sharing analytics; nothing from the application
            // component is read directly.
            case 9: {
                SharingAnalytics sharingAnalytics = (SharingAnalytics) activityCImpl.sharingAnalyticsProvider.get();
                return new SharedLinksViewModel(sharingAnalytics);
            }
            case 10: {
                // A new FileStorage over the application context is created on each call. Case 42
                // creates its own FileStorage instances the same way.
                Context context = applicationCImpl.contextModule.context;
                FileStorage fileStorage = new FileStorage(context, false);
                AppDatabase database = (AppDatabase) activityCImpl.applicationComponent.appDatabaseProvider.get();
                // The database comes from the activity component's parent. Case 12 builds
                // DatabaseQueries the same way with the same byte argument, while case 39 passes a
                // different one.
                DatabaseQueries databaseQueries = new DatabaseQueries(database, (byte) 0);
                UploadService uploadService = (UploadService) applicationCImpl.uploadServiceProvider.get();
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                ImageLoader imageLoader = (ImageLoader) applicationCImpl.imageLoaderProvider.get();
                DocumentStore documentStore = activityCImpl.documentStore();
                ApplicationComponent parent = activityCImpl.applicationComponent;
                AppDatabase parentDatabase = (AppDatabase) parent.appDatabaseProvider.get();
                UploadService parentUploadService = (UploadService) parent.uploadServiceProvider.get();
                // The view model receives two document stores: documentStore from the activity
                // accessor, and uploadDocumentStore built here from the parent component's
                // database and upload service. The separate uploadService argument comes from
                // applicationCImpl.
                DocumentStore uploadDocumentStore = new DocumentStore(parentDatabase, parentUploadService, (byte) 0);
                AccountRepository accountRepository = (AccountRepository) applicationCImpl.accountRepositoryProvider.get();
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                BackgroundScheduler backgroundScheduler = (BackgroundScheduler) applicationCImpl.backgroundSchedulerProvider.get();
                return new DocumentEditorViewModel(
                        fileStorage,
                        databaseQueries,
                        uploadService,
                        userRepository,
                        imageLoader,
                        documentStore,
                        uploadDocumentStore,
                        accountRepository,
                        sessionState,
                        backgroundScheduler
                );
            }
            // A fresh UiEventQueue is created per call, as in cases 1, 16 and 29, so queues are
            // never shared between returned view models.
            case 11: {
                ScreenState screenState = activityCImpl.screenState;
                UiEventQueue uiEventQueue = new UiEventQueue();
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                return new InputViewModel(screenState, uiEventQueue, sessionState);
            }
            // Case 12 takes queryExecutor and documentStore from activity accessors, and passes
            // the raw application context as the last argument.
            case 12: {
                AccountRepository accountRepository = (AccountRepository) applicationCImpl.accountRepositoryProvider.get();
                AppDatabase database = (AppDatabase) activityCImpl.applicationComponent.appDatabaseProvider.get();
                DatabaseQueries databaseQueries = new DatabaseQueries(database, (byte) 0);
                GalleryRepository galleryRepository = (GalleryRepository) applicationCImpl.galleryRepositoryProvider.get();
                PermissionChecker permissionChecker = (PermissionChecker) applicationCImpl.permissionCheckerProvider.get();
                QueryExecutor queryExecutor = activityCImpl.queryExecutor();
                DocumentStore documentStore = activityCImpl.documentStore();
                NotificationCenter notificationCenter = (NotificationCenter) applicationCImpl.notificationCenterProvider.get();
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                Context context = applicationCImpl.contextModule.context;
                return new GalleryViewModel(
                        accountRepository,
                        databaseQueries,
                        galleryRepository,
                        permissionChecker,
                        queryExecutor,
                        documentStore,
                        notificationCenter,
                        eventLogger,
                        context
                );
            }
            // Needs only the screen state and the singleton component's session state.
            case 13: {
                ScreenState screenState = activityCImpl.screenState;
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                return new ErrorViewModel(screenState, sessionState);
            }
            case 14: {
                ScreenState screenState = activityCImpl.screenState;
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                // The session state is read from the singleton component and the match repository
                // from the application component.
                MatchRepository matchRepository = (MatchRepository) applicationCImpl.matchRepositoryProvider.get();
                return new MatchListViewModel(screenState, sessionState, matchRepository);
            }
            case 15: {
                ContentRepository contentRepository = (ContentRepository) applicationCImpl.contentRepositoryProvider.get();
                SettingsStore settingsStore = (SettingsStore) applicationCImpl.settingsStoreProvider.get();
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                FavoritesRepository favoritesRepository = (FavoritesRepository) applicationCImpl.favoritesRepositoryProvider.get();
                MatchRepository matchRepository = (MatchRepository) applicationCImpl.matchRepositoryProvider.get();
                // Comes from the activity accessor. Case 24 instead builds its own AddressResolver
                // around a new Geocoder.
                AddressResolver addressResolver = activityCImpl.addressResolver();
                ScreenState screenState = activityCImpl.screenState;
                return new SuggestionViewModel(
                        contentRepository,
                        settingsStore,
                        userRepository,
                        favoritesRepository,
                        matchRepository,
                        addressResolver,
                        screenState
                );
            }
            // Cases 16 and 29 fetch the same nine dependencies from the same sources and pass them
            // in the same order to MatchDetailViewModel and MatchHistoryViewModel. A change to one
            // list is worth checking against the other.
            case 16: {
                ScreenState screenState = activityCImpl.screenState;
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                ContentRepository contentRepository = (ContentRepository) applicationCImpl.contentRepositoryProvider.get();
                UiEventQueue uiEventQueue = new UiEventQueue();
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                MatchRepository matchRepository = (MatchRepository) applicationCImpl.matchRepositoryProvider.get();
                AddressResolver addressResolver = activityCImpl.addressResolver();
                CoroutineDispatchers dispatchers = (CoroutineDispatchers) applicationCImpl.coroutineDispatchersProvider.get();
                // Arguments are matched by position, not by the order the locals were fetched.
                // contentRepository is fetched fourth but passed first.
                return new MatchDetailViewModel(
                        contentRepository,
                        userRepository,
                        dispatchers,
                        matchRepository,
                        userProfileRepository,
                        uiEventQueue,
                        sessionState,
                        screenState,
                        addressResolver
                );
            }
            // Builds AttachmentStore from the database alone. Case 37 uses the two-argument
            // constructor that takes a media repository and a value mapper.
            case 17: {
                AppDatabase database = (AppDatabase) activityCImpl.applicationComponent.appDatabaseProvider.get();
                AttachmentStore attachmentStore = new AttachmentStore(database);
                ImageLoader imageLoader = (ImageLoader) applicationCImpl.imageLoaderProvider.get();
                return new AttachmentListViewModel(attachmentStore, imageLoader);
            }
            case 18: {
                AppDatabase database = (AppDatabase) activityCImpl.applicationComponent.appDatabaseProvider.get();
                // Checked before assignment, so a null database throws NullPointerException here
                // instead of leaving the executor's database field null.
                Objects.requireNonNull(database);
                // Builds its own QueryExecutor with the no-argument constructor and sets its
                // database field. Cases 12, 19, 28, 31, 33 and 42 call
                // activityCImpl.queryExecutor() instead, and cases 35 to 37 call
                // applicationCImpl.queryExecutor().
                QueryExecutor queryExecutor = new QueryExecutor();
                queryExecutor.database = database;
                return new StorageViewModel(queryExecutor);
            }
            case 19: {
                ScreenState screenState = activityCImpl.screenState;
                // All eight inputs of the sign-in interactor come through the activity component's
                // applicationComponent. The remaining view-model dependencies, from
                // favoritesRepository down, come from applicationCImpl directly.
                ApplicationComponent parent = activityCImpl.applicationComponent;
                CredentialStore credentialStore = (CredentialStore) parent.credentialStoreProvider.get();
                UserRepository userRepository = (UserRepository) parent.userRepositoryProvider.get();
                DeviceRegistry deviceRegistry = (DeviceRegistry) parent.deviceRegistryProvider.get();
                UploadService uploadService = (UploadService) parent.uploadServiceProvider.get();
                TokenStore tokenStore = (TokenStore) parent.tokenStoreProvider.get();
                ContentRepository contentRepository = (ContentRepository) parent.contentRepositoryProvider.get();
                PushService pushService = (PushService) parent.pushServiceProvider.get();
                Context context = parent.contextModule.context;
                // Created per call over the parent component's context and used only as the last
                // input of the interactor.
                ResourceReader resourceReader = new ResourceReader(context);
                // A new interactor is built on each call and handed only to this view model, so
                // two sign-in view models never share one.
                SignInInteractor signInInteractor = new SignInInteractor(
                        credentialStore,
                        userRepository,
                        deviceRegistry,
                        uploadService,
                        tokenStore,
                        contentRepository,
                        pushService,
                        resourceReader
                );
                FavoritesRepository favoritesRepository = (FavoritesRepository) applicationCImpl.favoritesRepositoryProvider.get();
                ConsentRepository consentRepository = (ConsentRepository) applicationCImpl.consentRepositoryProvider.get();
                ImageLoader imageLoader = (ImageLoader) applicationCImpl.imageLoaderProvider.get();
                PermissionChecker permissionChecker = (PermissionChecker) applicationCImpl.permissionCheckerProvider.get();
                ReportRepository reportRepository = (ReportRepository) applicationCImpl.reportRepositoryProvider.get();
                QueryExecutor queryExecutor = activityCImpl.queryExecutor();
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                CrashReporter crashReporter = (CrashReporter) applicationCImpl.crashReporterProvider.get();
                return new SignInViewModel(
                        screenState,
                        signInInteractor,
                        favoritesRepository,
                        consentRepository,
                        imageLoader,
                        permissionChecker,
                        reportRepository,
                        queryExecutor,
                        eventLogger,
                        crashReporter
                );
            }
            case 20: {
                ScreenState screenState = activityCImpl.screenState;
                Context context = applicationCImpl.contextModule.context;
                // A new ImagePicker over the application context is created per call.
                // timeFormatter comes from an application-component accessor, as in cases 32, 34
                // and 37.
                ImagePicker imagePicker = new ImagePicker(context);
                TimeFormatter timeFormatter = applicationCImpl.timeFormatter();
                return new ImagePickerViewModel(screenState, imagePicker, timeFormatter);
            }
            case 21: {
                AccountRepository accountRepository = (AccountRepository) applicationCImpl.accountRepositoryProvider.get();
                // valueMapper and innerMapper are two separate instances built with the same
                // constructor argument. mapperChain wraps only the second, so the mapper passed
                // directly and the one inside the chain are never the same object.
                ValueMapper valueMapper = new ValueMapper((byte) 16);
                // Throws NullPointerException when this provider was constructed without an
                // activity component, even though this case reads nothing from it.
                Objects.requireNonNull(activityCImpl);
                ValueMapper innerMapper = new ValueMapper((byte) 16);
                MapperChain mapperChain = new MapperChain(innerMapper);
                return new ListingViewModel(accountRepository, valueMapper, mapperChain);
            }
            case 22: {
                ScreenState screenState = activityCImpl.screenState;
                // Taken from the activity component's provider field. It has the type that case 23
                // constructs.
                PictureAnalytics pictureAnalytics = (PictureAnalytics) activityCImpl.pictureAnalyticsProvider.get();
                return new PictureViewModel(screenState, pictureAnalytics);
            }
            case 23: {
                FirebaseAnalytics analytics = (FirebaseAnalytics) applicationCImpl.firebaseAnalyticsProvider.get();
                // Fails with NullPointerException when firebaseAnalyticsProvider yields null, so
                // PictureAnalytics is never built around a null instance.
                return new PictureAnalytics(Objects.requireNonNull(analytics));
            }
            // Uses the same contextModule, platformService, screenState and sessionState sources
            // as case 1. It adds an AddressResolver built right here rather than
            // activityCImpl.addressResolver().
            case 24: {
                Context context = applicationCImpl.contextModule.context;
                ContextModule contextModule = new ContextModule(context, (byte) 1);
                PlatformService platformService = applicationCImpl.platformService();
                Context geocoderContext = applicationCImpl.contextModule.context;
                // The default locale is read once when this case runs, so the new Geocoder is
                // created with whatever default is in effect at that moment.
                Locale locale = Locale.getDefault();
                Geocoder geocoder = new Geocoder(geocoderContext, locale);
                AddressResolver addressResolver = new AddressResolver(geocoder, (byte) 9);
                ScreenState screenState = activityCImpl.screenState;
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                return new LocationSearchViewModel(
                        contextModule,
                        platformService,
                        addressResolver,
                        screenState,
                        sessionState
                );
            }
            case 25: {
                ConsentRepository consentRepository = (ConsentRepository) applicationCImpl.consentRepositoryProvider.get();
                // Needs only the consent repository, which comes from the application component's
                // provider field.
                return new ConsentViewModel(consentRepository);
            }
            case 26: {
                ScreenState screenState = activityCImpl.screenState;
                ApplicationComponent parent = activityCImpl.applicationComponent;
                CredentialStore credentialStore = (CredentialStore) parent.credentialStoreProvider.get();
                UserRepository userRepository = (UserRepository) parent.userRepositoryProvider.get();
                TokenStore tokenStore = (TokenStore) parent.tokenStoreProvider.get();
                // Builds a CredentialValidator from the parent component's credential store, user
                // repository and token store. Cases 35 to 37 take
                // activityCImpl.credentialValidator() instead.
                CredentialValidator credentialValidator = new CredentialValidator(credentialStore, userRepository, tokenStore);
                return new PasswordViewModel(screenState, credentialValidator);
            }
            // Case 27, like case 38, takes no dependencies and returns a new instance from the
            // no-argument constructor.
            case 27:
                return new TokenViewModel();
            case 28: {
                ScreenState screenState = activityCImpl.screenState;
                Context context = applicationCImpl.contextModule.context;
                MapService mapService = (MapService) applicationCImpl.mapServiceProvider.get();
                // mapStyle and sortOrder are new per call. The raw application context is passed
                // alongside them, and queryExecutor comes from the activity accessor.
                MapStyle mapStyle = new MapStyle((byte) 0);
                PlaceRepository placeRepository = (PlaceRepository) applicationCImpl.placeRepositoryProvider.get();
                SortOrder sortOrder = new SortOrder((byte) 27);
                QueryExecutor queryExecutor = activityCImpl.queryExecutor();
                return new MapViewModel(
                        screenState,
                        context,
                        mapService,
                        mapStyle,
                        placeRepository,
                        sortOrder,
                        queryExecutor
                );
            }
            case 29: {
                ScreenState screenState = activityCImpl.screenState;
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                ContentRepository contentRepository = (ContentRepository) applicationCImpl.contentRepositoryProvider.get();
                CoroutineDispatchers dispatchers = (CoroutineDispatchers) applicationCImpl.coroutineDispatchersProvider.get();
                UiEventQueue uiEventQueue = new UiEventQueue();
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                MatchRepository matchRepository = (MatchRepository) applicationCImpl.matchRepositoryProvider.get();
                AddressResolver addressResolver = activityCImpl.addressResolver();
                // Receives the same nine values as MatchDetailViewModel in case 16, in the same
                // positional order, including its own fresh UiEventQueue.
                return new MatchHistoryViewModel(
                        contentRepository,
                        userRepository,
                        dispatchers,
                        matchRepository,
                        userProfileRepository,
                        uiEventQueue,
                        sessionState,
                        screenState,
                        addressResolver
                );
            }
            case 30: {
                ScreenState screenState = activityCImpl.screenState;
                ApplicationComponent parent = activityCImpl.applicationComponent;
                AppDatabase database = (AppDatabase) parent.appDatabaseProvider.get();
                BackgroundScheduler backgroundScheduler = (BackgroundScheduler) parent.backgroundSchedulerProvider.get();
                // ScheduleStore is built from the parent component's database and background
                // scheduler. The document store comes from the activity accessor, as in cases 10,
                // 12 and 42.
                ScheduleStore scheduleStore = new ScheduleStore(database, backgroundScheduler);
                DocumentStore documentStore = activityCImpl.documentStore();
                return new ScheduleViewModel(screenState, scheduleStore, documentStore);
            }
            case 31: {
                Context context = applicationCImpl.contextModule.context;
                // Reading these static fields initializes their classes before the instances below are built.
                TimeSource timeSource = TimeSources.systemDefault;
                // Cases 31 and 41 begin with the same steps. Each creates a MapperChain and a
                // PlatformService over the activity parent's context, then fetches different
                // dependencies for HomeViewModel and SettingsViewModel.
                MapperChain mapperChain = new MapperChain((byte) 7);
                Object platformDefault = PlatformService.defaultInstance;
                Context parentContext = activityCImpl.applicationComponent.contextModule.context;
                // Constructed here over the context of the activity's parent component, not taken
                // from applicationCImpl.platformService() as in cases 1 and 24.
                PlatformService platformService = new PlatformService(parentContext, (byte) 25);
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                FeatureFlags featureFlags = (FeatureFlags) applicationCImpl.featureFlagsProvider.get();
                ReminderRepository reminderRepository = (ReminderRepository) applicationCImpl.reminderRepositoryProvider.get();
                PaymentService paymentService = (PaymentService) applicationCImpl.paymentServiceProvider.get();
                QueryExecutor queryExecutor = activityCImpl.queryExecutor();
                ScreenState screenState = activityCImpl.screenState;
                NotificationCenter notificationCenter = (NotificationCenter) applicationCImpl.notificationCenterProvider.get();
                RemoteConfig remoteConfig = (RemoteConfig) applicationCImpl.remoteConfigProvider.get();
                // HomeViewModel receives the raw application context as well as the
                // platformService built above on the parent's context.
                return new HomeViewModel(
                        context,
                        mapperChain,
                        platformService,
                        eventLogger,
                        featureFlags,
                        reminderRepository,
                        paymentService,
                        queryExecutor,
                        screenState,
                        notificationCenter,
                        remoteConfig
                );
            }
            case 32: {
                ScreenState screenState = activityCImpl.screenState;
                SessionState sessionState = (SessionState) singletonCImpl.sessionStateProvider.get();
                TimeFormatter timeFormatter = applicationCImpl.timeFormatter();
                // Needs the activity's screen state, the singleton session state and the
                // application timeFormatter() accessor.
                return new LocaleViewModel(screenState, sessionState, timeFormatter);
            }
            case 33: {
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                SettingsStore settingsStore = (SettingsStore) applicationCImpl.settingsStoreProvider.get();
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                MatchRepository matchRepository = (MatchRepository) applicationCImpl.matchRepositoryProvider.get();
                ReportRepository reportRepository = (ReportRepository) applicationCImpl.reportRepositoryProvider.get();
                QueryExecutor queryExecutor = activityCImpl.queryExecutor();
                Object platformDefault = PlatformService.defaultInstance;
                // Assembles a PlatformService from four parts, each built before the object that
                // takes it: an EntryFilter; a RuleSet around a FilterRule; a ListArranger
                // combining a SortStrategy over a SortKey with a GroupingRule; and a SortOrder.
                EntryFilter entryFilter = new EntryFilter();
                FilterRule filterRule = new FilterRule((byte) 28);
                RuleSet ruleSet = new RuleSet(filterRule);
                Object strategyDefault = SortStrategy.defaultStrategy;
                SortKey sortKey = new SortKey((byte) 28);
                SortStrategy sortStrategy = new SortStrategy(sortKey);
                GroupingRule groupingRule = new GroupingRule((byte) 29);
                ListArranger listArranger = new ListArranger(sortStrategy, groupingRule);
                SortOrder sortOrder = new SortOrder((byte) 29);
                // This four-part PlatformService replaces the application component's instance for
                // this view model only. Nothing else in this provider receives it.
                PlatformService platformService = new PlatformService(entryFilter, ruleSet, listArranger, sortOrder);
                AddressResolver addressResolver = activityCImpl.addressResolver();
                ScreenState screenState = activityCImpl.screenState;
                EntryListViewModel entryListViewModel = new EntryListViewModel(
                        userProfileRepository,
                        settingsStore,
                        userRepository,
                        matchRepository,
                        reportRepository,
                        queryExecutor,
                        platformService,
                        addressResolver,
                        screenState
                );
                return entryListViewModel;
            }
            case 34: {
                ScreenState screenState = activityCImpl.screenState;
                UserRepository userRepository = (UserRepository) applicationCImpl.userRepositoryProvider.get();
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                TimeFormatter timeFormatter = applicationCImpl.timeFormatter();
                Context context = applicationCImpl.contextModule.context;
                // ImageCropViewModel receives the application context directly, along with two
                // user repositories and the time formatter.
                return new ImageCropViewModel(screenState, userRepository, userProfileRepository, timeFormatter, context);
            }
            case 35: {
                ScreenState screenState = activityCImpl.screenState;
                ScreenNavigator screenNavigator = activityCImpl.screenNavigator();
                // Reads the store and reader straight from applicationCImpl. Case 0 reaches the
                // same provider fields through the activity component's applicationComponent.
                RecordStore recordStore = (RecordStore) applicationCImpl.recordStoreProvider.get();
                RecordReader recordReader = (RecordReader) applicationCImpl.recordReaderProvider.get();
                MediaRepository mediaRepository = (MediaRepository) applicationCImpl.mediaRepositoryProvider.get();
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                RecordLoader recordLoader = activityCImpl.recordLoader();
                ItemMapper itemMapper = new ItemMapper((byte) 24);
                ContentFormatter contentFormatter = activityCImpl.contentFormatter();
                CredentialValidator credentialValidator = activityCImpl.credentialValidator();
                TextMapper textMapper = new TextMapper((byte) 24);
                // A second recordLoader() call feeds the presenter's loader field after
                // no-argument construction. The view model thus gets the loader both directly and
                // inside recordPresenter.
                RecordLoader presenterLoader = activityCImpl.recordLoader();
                new ItemMapper((byte) 24);
                RecordPresenter recordPresenter = new RecordPresenter();
                recordPresenter.loader = presenterLoader;
                DateMapper dateMapper = new DateMapper();
                StatusMapper statusMapper = new StatusMapper((byte) 24);
                RecordFormatter recordFormatter = activityCImpl.recordFormatter();
                // Uses the application component's queryExecutor() accessor, as cases 36 and 37
                // do, rather than the activity accessor used by most other cases.
                QueryExecutor queryExecutor = applicationCImpl.queryExecutor();
                RecordDetailViewModel recordDetailViewModel = new RecordDetailViewModel(
                        screenState,
                        screenNavigator,
                        recordStore,
                        recordReader,
                        mediaRepository,
                        userProfileRepository,
                        recordLoader,
                        itemMapper,
                        contentFormatter,
                        credentialValidator,
                        textMapper,
                        recordPresenter,
                        dateMapper,
                        statusMapper,
                        recordFormatter,
                        queryExecutor
                );
                return recordDetailViewModel;
            }
            // Needs a subset of case 35's dependencies, without recordReader, contentFormatter or
            // recordPresenter, and passes them in a different positional order.
            case 36: {
                ScreenState screenState = activityCImpl.screenState;
                ScreenNavigator screenNavigator = activityCImpl.screenNavigator();
                RecordLoader recordLoader = activityCImpl.recordLoader();
                ItemMapper itemMapper = new ItemMapper((byte) 24);
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                TextMapper textMapper = new TextMapper((byte) 24);
                MediaRepository mediaRepository = (MediaRepository) applicationCImpl.mediaRepositoryProvider.get();
                CredentialValidator credentialValidator = activityCImpl.credentialValidator();
                RecordStore recordStore = (RecordStore) applicationCImpl.recordStoreProvider.get();
                DateMapper dateMapper = new DateMapper();
                StatusMapper statusMapper = new StatusMapper((byte) 24);
                RecordFormatter recordFormatter = activityCImpl.recordFormatter();
                QueryExecutor queryExecutor = applicationCImpl.queryExecutor();
                RecordEditorViewModel recordEditorViewModel = new RecordEditorViewModel(
                        screenState,
                        screenNavigator,
                        recordLoader,
                        itemMapper,
                        userProfileRepository,
                        textMapper,
                        mediaRepository,
                        credentialValidator,
                        recordStore,
                        dateMapper,
                        statusMapper,
                        recordFormatter,
                        queryExecutor
                );
                return recordEditorViewModel;
            }
            case 37: {
                ScreenState screenState = activityCImpl.screenState;
                ApplicationComponent parent = activityCImpl.applicationComponent;
                ScreenNavigator screenNavigator = activityCImpl.screenNavigator();
                RecordWriter recordWriter = (RecordWriter) parent.recordWriterProvider.get();
                RecordReader recordReader = (RecordReader) parent.recordReaderProvider.get();
                TimeZoneInfo timeZoneInfo = parent.timeZoneInfo();
                // Builds a RecordRepository from the parent component's writer, reader and
                // timeZoneInfo(). Cases 39 and 40 call activityCImpl.recordRepository() instead.
                RecordRepository recordRepository = new RecordRepository(recordWriter, recordReader, timeZoneInfo);
                UserProfileRepository userProfileRepository = applicationCImpl.userProfileRepository();
                MediaRepository mediaRepository = (MediaRepository) applicationCImpl.mediaRepositoryProvider.get();
                ItemMapper itemMapper = new ItemMapper((byte) 22);
                new ValueMapper((byte) 24);
                DateMapper dateMapper = new DateMapper();
                ValueMapper listValueMapper = new ValueMapper((byte) 24);
                ListMapper listMapper = new ListMapper(listValueMapper, (byte) 26);
                ValueMapper itemValueMapper = new ValueMapper((byte) 24);
                // Uses ItemMapper's ValueMapper constructor, unlike itemMapper above, which takes
                // a byte argument. The two are distinct instances passed in different positions.
                ItemMapper wrappedItemMapper = new ItemMapper(itemValueMapper);
                ValueMapper formatterValueMapper = new ValueMapper((byte) 24);
                // listRecordFormatter is assembled here from six parts. It is separate from
                // recordFormatter taken from the activity below, and the view model receives both.
                RecordFormatter listRecordFormatter = new RecordFormatter(
                        mediaRepository,
                        itemMapper,
                        dateMapper,
                        listMapper,
                        wrappedItemMapper,
                        formatterValueMapper
                );
                QueryExecutor queryExecutor = applicationCImpl.queryExecutor();
                RecordLoader recordLoader = activityCImpl.recordLoader();
                TextMapper textMapper = new TextMapper((byte) 24);
                // A second fetch from the same provider field as mediaRepository above.
                // attachmentMediaRepository instead comes from the parent component's provider
                // field.
                MediaRepository detailMediaRepository = (MediaRepository) applicationCImpl.mediaRepositoryProvider.get();
                CredentialValidator credentialValidator = activityCImpl.credentialValidator();
                TimeFormatter timeFormatter = applicationCImpl.timeFormatter();
                RecordStore recordStore = (RecordStore) applicationCImpl.recordStoreProvider.get();
                ItemMapper detailItemMapper = new ItemMapper((byte) 24);
                DateMapper detailDateMapper = new DateMapper();
                StatusMapper statusMapper = new StatusMapper((byte) 24);
                RecordFormatter recordFormatter = activityCImpl.recordFormatter();
                ContentFormatter contentFormatter = activityCImpl.contentFormatter();
                ValueMapper valueMapper = new ValueMapper((byte) 24);
                MediaRepository attachmentMediaRepository = (MediaRepository) parent.mediaRepositoryProvider.get();
                ValueMapper attachmentValueMapper = new ValueMapper((byte) 24);
                // Builds AttachmentStore with its two-argument constructor, unlike case 17, which
                // builds it from the database.
                AttachmentStore attachmentStore = new AttachmentStore(attachmentMediaRepository, attachmentValueMapper);
                ReportRepository reportRepository = (ReportRepository) applicationCImpl.reportRepositoryProvider.get();
                // Twenty arguments are matched by position. Several share a type, such as the two
                // RecordFormatters and two MediaRepositories, so swapping them would still compile
                // but change which instance the view model uses in each role.
                RecordListViewModel recordListViewModel = new RecordListViewModel(
                        screenState,
                        screenNavigator,
                        recordRepository,
                        userProfileRepository,
                        listRecordFormatter,
                        queryExecutor,
                        recordLoader,
                        textMapper,
                        detailMediaRepository,
                        credentialValidator,
                        timeFormatter,
                        recordStore,
                        detailItemMapper,
                        detailDateMapper,
                        statusMapper,
                        recordFormatter,
                        contentFormatter,
                        valueMapper,
                        attachmentStore,
                        reportRepository
                );
                return recordListViewModel;
            }
            case 38:
                return new EmptyStateViewModel();
            case 39: {
                AppDatabase database = (AppDatabase) activityCImpl.applicationComponent.appDatabaseProvider.get();
                // Builds DatabaseQueries with a different byte argument from cases 10 and 12, over
                // the same parent-component database.
                DatabaseQueries databaseQueries = new DatabaseQueries(database, (byte) 1);
                RecordRepository recordRepository = activityCImpl.recordRepository();
                BackgroundScheduler backgroundScheduler = (BackgroundScheduler) applicationCImpl.backgroundSchedulerProvider.get();
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                ScreenState screenState = activityCImpl.screenState;
                return new DocumentViewerViewModel(databaseQueries, recordRepository, backgroundScheduler, eventLogger, screenState);
            }
            case 40: {
                // The record repository comes from the activity accessor, as in case 39. Case 37
                // builds its own instead.
                RecordRepository recordRepository = activityCImpl.recordRepository();
                ImageLoader imageLoader = (ImageLoader) applicationCImpl.imageLoaderProvider.get();
                return new RecordImageViewModel(recordRepository, imageLoader);
            }
            case 41: {
                // Fails with NullPointerException before any other step when the application
                // component is null.
                Objects.requireNonNull(applicationCImpl);
                TimeSource timeSource = TimeSources.systemDefault;
                MapperChain mapperChain = new MapperChain((byte) 7);
                Object platformDefault = PlatformService.defaultInstance;
                Context context = activityCImpl.applicationComponent.contextModule.context;
                PlatformService platformService = new PlatformService(context, (byte) 25);
                SubscriptionService subscriptionService = (SubscriptionService) applicationCImpl.subscriptionServiceProvider.get();
                EventLogger eventLogger = (EventLogger) applicationCImpl.eventLoggerProvider.get();
                FeatureFlags featureFlags = (FeatureFlags) applicationCImpl.featureFlagsProvider.get();
                ScreenState screenState = activityCImpl.screenState;
                ReminderRepository reminderRepository = (ReminderRepository) applicationCImpl.reminderRepositoryProvider.get();
                NotificationCenter notificationCenter = (NotificationCenter) applicationCImpl.notificationCenterProvider.get();
                RemoteConfig remoteConfig = (RemoteConfig) applicationCImpl.remoteConfigProvider.get();
                // SettingsViewModel receives subscriptionService where HomeViewModel in case 31
                // receives context, paymentService and queryExecutor; the arguments they share are
                // also passed in a different order.
                return new SettingsViewModel(
                        mapperChain,
                        platformService,
                        subscriptionService,
                        eventLogger,
                        featureFlags,
                        screenState,
                        reminderRepository,
                        notificationCenter,
                        remoteConfig
                );
            }
            case 42: {
                // Holds the provider field itself, and get() is called on it two lines later. This
                // yields the same logger that a direct applicationCImpl.eventLoggerProvider.get()
                // call would.
                SingletonProvider eventLoggerSource = applicationCImpl.eventLoggerProvider;
                ContextModule contextModule = applicationCImpl.contextModule;
                EventLogger eventLogger = (EventLogger) eventLoggerSource.get();
                MapService mapService = (MapService) applicationCImpl.mapServiceProvider.get();
                UploadTracker uploadTracker = (UploadTracker) applicationCImpl.uploadTrackerProvider.get();
                ApplicationComponent folderParent = activityCImpl.applicationComponent;
                // folderParent and queueParent both read activityCImpl.applicationComponent. The
                // folder and queue parts each fetch their own database from it, and each calls
                // documentStore() separately.
                ApplicationComponent queueParent = activityCImpl.applicationComponent;
                AppDatabase folderDatabase = (AppDatabase) folderParent.appDatabaseProvider.get();
                DocumentStore folderDocumentStore = activityCImpl.documentStore();
                FolderStore folderStore = new FolderStore(folderDatabase, folderDocumentStore);
                AppDatabase queueDatabase = (AppDatabase) queueParent.appDatabaseProvider.get();
                BackgroundScheduler backgroundScheduler = (BackgroundScheduler) queueParent.backgroundSchedulerProvider.get();
                DocumentStore queueDocumentStore = activityCImpl.documentStore();
                SyncQueue syncQueue = new SyncQueue(queueDatabase, backgroundScheduler, queueDocumentStore);
                Context parentContext = queueParent.contextModule.context;
                // exportStorage and fileStorage are two separate FileStorage instances. The first
                // is over the activity parent's context and used only inside ExportService; the
                // second is over applicationCImpl's context and passed to the view model.
                FileStorage exportStorage = new FileStorage(parentContext, false);
                ExportService exportService = new ExportService(parentContext, exportStorage, (byte) 12);
                Context storageContext = contextModule.context;
                FileStorage fileStorage = new FileStorage(storageContext, false);
                AccountRepository accountRepository = (AccountRepository) applicationCImpl.accountRepositoryProvider.get();
                UploadService uploadService = (UploadService) applicationCImpl.uploadServiceProvider.get();
                FeatureFlags featureFlags = (FeatureFlags) applicationCImpl.featureFlagsProvider.get();
                QueryExecutor queryExecutor = activityCImpl.queryExecutor();
                // Reads the same contextModule field as storageContext above, so both refer to the
                // same context reference.
                Context appContext = contextModule.context;
                CrashReporter crashReporter = (CrashReporter) applicationCImpl.crashReporterProvider.get();
                // timeZoneInfo comes from an application accessor here. Case 37 calls the same
                // accessor on the activity component's applicationComponent.
                TimeZoneInfo timeZoneInfo = applicationCImpl.timeZoneInfo();
                return new BackupViewModel(
                        eventLogger,
                        mapService,
                        uploadTracker,
                        folderStore,
                        syncQueue,
                        exportService,
                        fileStorage,
                        accountRepository,
                        uploadService,
                        featureFlags,
                        queryExecutor,
                        appContext,
                        crashReporter,
                        timeZoneInfo
                );
            }
            case 43: {
                ConsentRepository consentRepository = (ConsentRepository) applicationCImpl.consentRepositoryProvider.get();
                ScreenState screenState = activityCImpl.screenState;
                // Needs the application consent repository and the activity screen state.
                return new IntroViewModel(consentRepository, screenState);
            }
            case 44:
                // Passes this provider to ProviderFactory, so the factory keeps a reference to
                // this instance and, through it, to all three components.
                return new ProviderFactory(this);
            default:
                // The byte widens to int and selects the AssertionError(int) constructor, so the
                // detail message is the decimal id; for example, a constructor id of 128 gives the
                // message -128.
                throw new AssertionError(SwitchingProvider_id);
        }
    }

}
