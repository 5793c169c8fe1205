/*
 * Supplies the second onboarding variant to the shared base view model: the same three titles and
 * descriptions as the first variant, but as text-only steps with no images.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_2;

import java.util.List;

import com.alreno.arplan.R;

import unnamed.BaseOnboardingViewModel;
import unnamed.OnboardingRepository;
import unnamed.OnboardingStep;
import kotlin.collections.ArraysKt;

public final class OnboardingVariant2ViewModel extends BaseOnboardingViewModel<OnboardingStep> {
    public final String screenName = "onboarding_variant_2";
    /**
     * Fixed-size list of three steps in display order; each holds only a title and a description
     * string resource.
     */
    public final List<OnboardingStep> steps = ArraysKt.asList(new OnboardingStep[]{new OnboardingStep(R.string.onboarding_version_2_step_1_title_full, R.string.onboarding_version_2_step_1_description), new OnboardingStep(R.string.onboarding_version_2_step_2_title_full, R.string.onboarding_version_2_step_2_description), new OnboardingStep(R.string.onboarding_version_2_step_3_title_full, R.string.onboarding_version_2_step_3_description)});

    public OnboardingVariant2ViewModel(OnboardingRepository onboardingRepository) {
        super(onboardingRepository);
    }

    @Override
    public final List<OnboardingStep> getSteps() {
        return steps;
    }

    @Override
    public final String getScreenName() {
        // The value onboarding_variant_2 is what tells this variant apart when the name is
        // reported.
        return screenName;
    }
}
