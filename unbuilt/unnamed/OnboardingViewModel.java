/*
 * Drives an onboarding pager. The current page and the page lists live in a value flow that is
 * exposed read-only, and the page index is also written to the saved state under "current_page" so
 * the constructor can restore it. Selecting a page clamps the index to the page range and logs the
 * end event once. Closing records completion in a preference store, logs the close, and then
 * either launches a paywall task or finishes with the default result.
 */
package unnamed;

import android.content.Context;

import com.alreno.arplan.domain.logging.PaywallInvocationSource;

public final class OnboardingViewModel
	extends CoroutineViewModelBase
{

	public boolean endLogged;
	public final SavedValues savedState;
	public final Context context;
	public final OnboardingStore dataStoreProvider;
	public final OnboardingPages pageFactory;
	public final AnalyticsTracker analytics;
	public final RouteRegistry routes;
	public final BillingRepository billing;
	public final OnboardingArgs paywallConfig;
	public final MutableValueFlow pageFlow;
	public final ReadOnlyValueFlow pageState;
	public final MutableEventFlow pageEvents;
	public final ReadOnlyEventFlow pageEventFlow;

	public OnboardingViewModel(
		SavedValues savedState,
		Context context,
		OnboardingStore dataStoreProvider,
		OnboardingPages pageFactory,
		AnalyticsTracker analytics,
		RouteRegistry routes,
		BillingRepository billing
	) {
		this.savedState = savedState;
		this.context = context;
		this.dataStoreProvider = dataStoreProvider;
		this.pageFactory = pageFactory;
		this.analytics = analytics;
		this.routes = routes;
		this.billing = billing;

		// The navigation arguments are decoded from the saved state; their showPaywall flag later
		// chooses the close path.
		this.paywallConfig = ((OnboardingArgs) RouteDecoder.decode(
			savedState,
			ReflectionFactory.kotlinClass(OnboardingArgs.class)
		));

		// Restores the page saved under "current_page", starting at the first page otherwise
		Integer savedPage = ((Integer) savedState.get("current_page"));

		this.pageFlow = ValueFlows.create(
			new OnboardingState(
				/* currentPage = */
				savedPage != null ? savedPage.intValue() : 0,
				/* pages = */
				pageFactory.buildPages(false),
				/* extras = */
				OnboardingPages.buildExtras(false)
			)
		);
		this.pageState = new ReadOnlyValueFlow(pageFlow);
		this.pageEvents = EventFlows.create(
			0,
			0,
			null,
			7
		);
		this.pageEventFlow = new ReadOnlyEventFlow(pageEvents);

		// Each construction launches a ViewModelTask of kind 19 and logs onboarding_start.
		CoroutineBuilders.launch(
			ViewModelScopes.scopeOf(this),
			null,
			null,
			new ViewModelTask(this, null, (byte) 19),
			3
		);

		AnalyticsEvents.log(analytics, "onboarding_start");
	}

	public final void closeOnboarding() {
		Context context = dataStoreProvider.context;
		PreferenceStore dataStore = (PreferenceStore) PreferenceDelegates.storeDelegate.getValue(
			context,
			PreferenceDelegates.properties[0]
		);
		PreferenceKey preferenceKey = OnboardingStore.completedKey;
		preferenceKey.getClass();
		// The completion flag is written before the close event is logged and before the paywall
		// or finish step is launched.
		Blocking.run(
			new PreferenceEditTask(dataStore, preferenceKey, null, (byte) 1))
		;
		AnalyticsTracker analytics = this.analytics;
		analytics.getClass();
		AnalyticsEvents.log(analytics, "onboarding_close");
		if (paywallConfig.showPaywall) {
			@SuppressWarnings("SpellCheckingInspection")
			PaywallInvocationSource paywallsourcefinish = PaywallInvocationSource.APP_START;
			CoroutineBuilders.launch(
				ViewModelScopes.scopeOf(this),
				null,
				null,
				new SourceTask(
					this,
					paywallsourcefinish,
					null,
					(byte) 16
				),
				/* flags = */ 3
			);
		} else {
			finishWith(DefaultResult.INSTANCE);
		}
	}

	public final void finishWith(OnboardingResult result) {
		CoroutineBuilders.launch(
			ViewModelScopes.scopeOf(this),
			null,
			null,
			new ViewModelTask(
				this,
				result,
				null,
				(byte) 18
			),
			/* flags = */ 3
		);

	}

	public final void onPageSelected(int i) {
		ReadOnlyValueFlow pageState = this.pageState;
		int pageCount = ((BaseList) ((OnboardingState) pageState.source.getValue()).pages).getSize();

		// With zero pages nothing happens. Otherwise the index is clamped: with 4 pages, a request
		// for 7 becomes 3. That is the last page, so it logs onboarding_end, and endLogged keeps
		// that event to one per view model.
		if (pageCount > 0) {
			int page = 0;
			if (pageCount > 0) {
				page = TimeMath.coerceIn(i, 0, pageCount - 1);
			}
			if (page != ((OnboardingState) pageState.source.getValue()).currentPage) {
				setCurrentPage(page);
			}
			if (page == pageCount - 1 && !endLogged) {
				AnalyticsTracker analytics = this.analytics;
				analytics.getClass();
				AnalyticsEvents.log(analytics, "onboarding_end");
				this.endLogged = true;
			}
		}

	}

	public final int coercePage() {
		ReadOnlyValueFlow pageState = this.pageState;
		int current = ((OnboardingState) pageState.source.getValue()).currentPage;
		int pageCount = ((BaseList) ((OnboardingState) pageState.source.getValue()).pages).getSize();

		// Re-clamps the stored page against the current page count and writes it back only if it
		// moved. If 5 pages shrink to 3, page 4 becomes 2; with no pages the result is 0.
		int i = 0;
		if (pageCount > 0) {
			i = TimeMath.coerceIn(current, 0, pageCount - 1);
		}
		if (i != current) {
			setCurrentPage(i);
		}
		return i;
	}

	public final void setCurrentPage(int i) {
		int pageCount = ((BaseList) ((OnboardingState) pageState.source.getValue()).pages).getSize();
		int value = 0;
		if (pageCount > 0) {
			value = TimeMath.coerceIn(i, 0, pageCount - 1);
		}
		// The clamped index is saved before the flow is updated; with zero pages it is 0.
		this.savedState.set("current_page", Integer.valueOf(value));

		MutableValueFlow flow;
		Object expected;
		OnboardingState state;
		PageList pages;
		PageList extras;
		// This compare-and-set loop rereads the state and retries until no concurrent update slips
		// in. It keeps that state's pages and extras and replaces only the page.
		do {
			flow = this.pageFlow;
			expected = flow.getValue();
			state = (OnboardingState) expected;
			pages = state.pages;
			extras = state.extras;
			pages.getClass();
			extras.getClass();
		} while (!flow.compareAndSet(expected, new OnboardingState(value, pages, extras)));

	}
}
