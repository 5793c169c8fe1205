/*
 * Backs a special-offer paywall screen. The constructor sets up observable offer and price state,
 * logs the open event with the paywallId from a stored SpecialOfferConfig, and starts a
 * SpecialOfferCoroutine in its view-model scope. A close request logs the time since
 * openTimeMillis. It then launches a SpecialOfferCoroutine of kind 1 or 2, or, once per the stored
 * special_close_ad_already_attempted flag, a CoroutineTask that gets the activity. Plan selection
 * logs the product id and period and copies the new plan id and computed price into
 * selectedOfferState. UI events go through eventFlow, which eventsFlow wraps.
 */
package unnamed;

import androidx.activity.ComponentActivity;

import com.alreno.arplan.domain.logging.PaywallLogger$AnalyticsPeriod;
import com.alreno.arplan.domain.logging.PaywallLogger$AnalyticsVariant;

public final class SpecialOfferViewModel extends ViewModelBase {
    public final AuthErrorCodeMapper paywallRepository;
    public final HeightGrid priceHelper;
    public final ResourceProvider resourceProvider;
    public final ProductsRepository productsRepository;
    public final InterstitialController configProvider;
    public final KeyValueStore keyValueStore;
    public final PaywallAnalytics paywallAnalytics;
    public final Router router;

    /**
     * Holds the current offer state. It starts IN_PROGRESS and horizontal, with no price or plan
     * id and an empty list.
     */
    public final ParcelableMutableState selectedOfferState;
    public final ParcelableMutableState pricesState;
    public final zd8 eventFlow;
    public final EventsFlow eventsFlow;

    public final NativeHandle loadTimer;
    public final PriceLoadTracker priceLoadTracker;
    /**
     * Zero means no open time has been recorded, and onCloseRequested then skips the close-button
     * event.
     */
    public long openTimeMillis;
    /**
     * When true, closing skips the close-ad attempt and launches SpecialOfferCoroutine kind 1.
     */
    public boolean closeHandled;

    public SpecialOfferViewModel(
            final AuthErrorCodeMapper paywallRepository,
            final HeightGrid priceHelper,
            final ResourceProvider resourceProvider,
            final ProductsRepository productsRepository,
            final InterstitialController configProvider,
            final KeyValueStore keyValueStore,
            final PaywallAnalytics paywallAnalytics,
            final Router router,
            final RemoteConfigFetcher remoteConfigFetcher
    ) {
        super(remoteConfigFetcher, priceHelper);
        this.paywallRepository   = paywallRepository;
        this.priceHelper         = priceHelper;

        this.resourceProvider    = resourceProvider;
        this.productsRepository  = productsRepository;
        this.configProvider      = configProvider;
        this.keyValueStore       = keyValueStore;
        this.paywallAnalytics    = paywallAnalytics;
        this.router              = router;

        this.selectedOfferState = LazyUtils.createMutableState(new OfferState(
                LoadState.IN_PROGRESS,
                Orientation.HORIZONTAL,
                null,
                null,
                null,
                EmptyListValue.INSTANCE
        ));
        this.pricesState         = LazyUtils.createMutableState(
                new PricesState(PricesSource.EMPTY)
        );
        // eventsFlow wraps this same channel, so anything emitted here reaches its readers.
        this.eventFlow           = ChannelFactory.create(0, 0, null, 7);
        this.eventsFlow          = new EventsFlow(eventFlow);
        this.priceLoadTracker    = new PriceLoadTracker((byte) 6);
        this.loadTimer           = new NativeHandle((byte) 7);

        // The config is read before the open event because its paywallId tags that event.
        SpecialOfferConfig config = (SpecialOfferConfig) OverscrollPadding
                .resolve(keyValueStore, ReflectionHelper.of(SpecialOfferConfig.class));
        paywallAnalytics.logOpen(config.paywallId, PaywallLogger$AnalyticsVariant.SPECIAL_OFFER);

        CoroutineUtils.launch(
                ViewModelScopes.viewModelScope(this),
                null,
                null,
                new SpecialOfferCoroutine(
                        this,
                        null,
                        (byte) 0
                ),
                3
        );

    }

    @Override
    public final void onEarlyClose() {
        // elapsed is measured from loadTimer.startTime; for example, a close 1200 ms after start
        // logs 1200 under paywall_price_load.
        long elapsed = System.currentTimeMillis() - loadTimer.startTime;
        PriceLoadTracker tracker = priceLoadTracker;
        // the early close is reported only once
        if (!tracker.reported) {
            tracker.reported = true;
            ((EventLogger) tracker.logger).logTiming("paywall_price_load", "early_close", elapsed);
        }
    }

    public final void onCloseRequested(final ComponentActivity activity) {
        final long openedAtMillis = openTimeMillis;
        // For example, a screen opened at 10000 and closed at 13500 logs 3500 ms; an open time of
        // 0 logs nothing.
        if (openedAtMillis != 0L) {
            final long timeMillis = System.currentTimeMillis() - openedAtMillis;
            final PaywallAnalytics analytics = paywallAnalytics;
            analytics.logEvent("paywall_close_button", new EventParamsBuilder(analytics, timeMillis, (byte) 2));
        }
        // A missing activity also takes this path, because the close-ad task needs one.
        if (closeHandled || activity == null) {
            CoroutineUtils.launch(
                    ViewModelScopes.viewModelScope(this),
                    null,
                    null,
                    new SpecialOfferCoroutine(
                            this,
                            null,
                            (byte) 1
                    ),
                    3
            );
            return;
        }

        final Boolean attempted = (Boolean) keyValueStore.get("special_close_ad_already_attempted");
        // A missing flag counts as false, so the first close that has an activity goes to the ad
        // path.
        boolean alreadyAttempted = attempted != null ? attempted.booleanValue() : false;

        if (alreadyAttempted) {
            CoroutineUtils.launch(
                    ViewModelScopes.viewModelScope(this),
                    null,
                    null,
                    new SpecialOfferCoroutine(
                            this,
                            null,
                            (byte) 2
                    ),
                    3
            );
        }
        else {
            // The flag is stored before the task launches, so every later close takes the kind 2
            // path even if this attempt fails.
            keyValueStore.put("special_close_ad_already_attempted", Boolean.TRUE);
            CoroutineUtils.launch(
                    ViewModelScopes.viewModelScope(this),
                    null,
                    null,
                    new CoroutineTask(
                            this,
                            activity,
                            null,
                            (byte) 28
                    ),
                    3
            );
        }
    }

    @Override
    public final void onPlanSelected(final String planId) {
        // selectedPackage is inherited state. Here planId is only the fallback id for logging,
        // while updateSelectionState uses a null fallback.
        final PackageInfo2 selectedPackage = this.selectedPackage;
        paywallAnalytics.logPlanSelected(
                resolvePlanId(selectedPackage, planId),
                selectedPackage != null ? toAnalyticsPeriod(selectedPackage) : null
        );
        updateSelectionState(selectedPackage);
    }

    /**
     * Maps the product's subscription period unit to an analytics period; a missing period or any
     * other unit gives null.
     */
    public static PaywallLogger$AnalyticsPeriod toAnalyticsPeriod(final PackageInfo2 packageInfo) {
        final SubscriptionPeriod period = packageInfo.item.getPeriod();
        final PeriodUnit unit = period != null ? period.unit : null;
        if (unit == null) {
            return null;
        }
        switch (unit) {
            case WEEK:
                return PaywallLogger$AnalyticsPeriod.WEEK;
            case MONTH:
                return PaywallLogger$AnalyticsPeriod.MONTH;
            case YEAR:
                return PaywallLogger$AnalyticsPeriod.YEAR;
            default:
                return null;
        }
    }

    private void updateSelectionState(
            final PackageInfo2 selectedPackage
    ) {
        ParcelableMutableState selectedOfferState1 = this.selectedOfferState;
        OfferState offerState  = (OfferState) selectedOfferState1.getValue();
        String planId          = resolvePlanId(selectedPackage, null);
        Offering selectedOffer = this.offering;
        // With no loaded offering, the price is null.
        String formattedPrice  = selectedOffer != null
                ? HeightGrid.computePrice(priceHelper, selectedOffer, selectedPackage)
                : null;
        // Mask 51 (1+2+16+32) keeps the first, second, fifth and sixth fields from offerState, so
        // only the price and plan id are replaced, even with null.
        OfferState state  = OfferState.copy(offerState, null, formattedPrice, planId, null, null, 51);
        selectedOfferState1.setValue(state);
    }

    /**
     * Returns the product id when the package, its item and the id are all non-null, and otherwise
     * returns fallback.
     */
    private static String resolvePlanId(
            final PackageInfo2 product,
            final String fallback
    ) {
        if (product != null) {
            final ModelItem model = product.item;
            if (model != null) {
                final String productId = model.getId();
                if (productId != null) {
                    return productId;
                }
            }
        }
        return fallback;
    }

    /**
     * Emits OfferUiEvent.DEFAULT. It returns COROUTINE_SUSPENDED so the caller suspends, and
     * otherwise returns Unit.
     */
    public final Object emitUiEvent(final SpecialOfferViewModel$emitUiEvent$1 jz) {
        Object object = this.eventFlow.emit(OfferUiEvent.DEFAULT, jz);
        if (object == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
