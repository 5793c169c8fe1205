package unnamed

import com.alreno.arplan.domain.logging.PaywallInvocationSource

/** Startup decided: onboarding first; [showPaywall] when the paywall is due after it. */
class ShowOnboarding(@JvmField val showPaywall: Boolean)

/** Startup decided: the main screen. */
object OpenMain

/** Show the paywall, opened from [source]. */
class OpenPaywall(@JvmField val source: PaywallInvocationSource)
