package unnamed

import androidx.annotation.StringRes

/** One onboarding step: a title and a description. */
open class OnboardingStep(@StringRes val title: Int, @StringRes val description: Int)
