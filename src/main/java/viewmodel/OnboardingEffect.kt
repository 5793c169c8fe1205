package viewmodel

/** What an onboarding screen is told to do next. */
sealed class OnboardingEffect {
    class ScrollToPage(val page: Int) : OnboardingEffect()
    object Finish : OnboardingEffect()
}
