package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One onboarding step with a picture above its title and description. */
class OnboardingStepWithImage(
    @DrawableRes val image: Int,
    @StringRes title: Int,
    @StringRes description: Int,
) : OnboardingStep(title, description)
