/*
 * View model for an editor screen. It stores its injected collaborators, seeds a state cell with
 * the starting EditorState and wraps that cell in uiEvents. It then creates an event channel and
 * finally launches a coroutine in its own scope. The starting tier is read from the subscription
 * once, at construction.
 */
package unnamed;

import android.content.Context;

public final class EditorViewModel extends BaseViewModel {

    public final SettingsRepository repository;

    public final SettingsStore settingsStore;

    public final UnitConverter unitConverter;

    public final Preferences preferences;

    public final BillingState billingState;

    public final TypedPair analytics;

    public final FeatureFlags featureFlags;

    public final Context context;

    public final StateCell uiState;

    public final CacheStore uiEvents;

    public final EventStream eventChannel;

    public EditorViewModel(final SettingsRepository repository,
                           final SettingsStore settingsStore,
                           final UnitConverter unitConverter,
                           final Preferences preferences,
                           final BillingState billingState,
                           final TypedPair analytics,
                           final FeatureFlags featureFlags,
                           final Entitlements subscription,
                           final Context context) {
        super();
        // Only these five parameters are null-checked; settingsStore, billingState, analytics and
        // context are stored as given.
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(unitConverter, "unitConverter");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(featureFlags, "featureFlags");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        this.repository = repository;
        this.settingsStore = settingsStore;
        this.unitConverter = unitConverter;
        this.preferences = preferences;
        this.billingState = billingState;
        this.analytics = analytics;
        this.featureFlags = featureFlags;
        this.context = context;
        // PRO when subscription.isPro() is true at this moment, otherwise FREE.
        Tier tier = subscription.isPro() ? Tier.PRO : Tier.FREE;
        this.uiState = StateCells.create(new EditorState(true, tier, LengthUnit.CENTIMETER, null, true, false, false, false, false, ViewOptions.DEFAULT));
        // Built from uiState, so uiState must be assigned first.
        this.uiEvents = new CacheStore(this.uiState);
        this.eventChannel = Channels.create(0, 0, null, 7);
        // Launched last, so every field is already assigned when the coroutine, which receives
        // this and subscription, starts.
        CoroutineUtils.launch(ViewModelScopes.of(this), null, null, new ActionCoroutine(this, subscription, null, (byte) 0), 3);
    }
}
