/*
 * Supplies the first onboarding variant to the shared base view model: three steps with images,
 * plus the name that getScreenName reports.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_1;

import java.util.List;

import com.alreno.arplan.R;

import unnamed.BaseOnboardingViewModel;
import unnamed.OnboardingRepository;
import unnamed.OnboardingStepWithImage;
import kotlin.collections.ArraysKt;

public final class OnboardingVariant1ViewModel extends BaseOnboardingViewModel<OnboardingStepWithImage> {
    public final String screenName = "onboarding_variant_1";
    /**
     * Steps in display order, each pairing a drawable with a title and a description string;
     * ArraysKt.asList wraps the array as a fixed-size list, so it always holds exactly three
     * entries.
     */
    public final List<OnboardingStepWithImage> steps = ArraysKt.asList(new OnboardingStepWithImage[]{new OnboardingStepWithImage(R.drawable.ic_onboarding_version_2_variant_1_step_1, R.string.onboarding_version_2_step_1_title_full, R.string.onboarding_version_2_step_1_description), new OnboardingStepWithImage(R.drawable.ic_onboarding_version_2_variant_1_step_2, R.string.onboarding_version_2_step_2_title_full, R.string.onboarding_version_2_step_2_description), new OnboardingStepWithImage(R.drawable.ic_onboarding_version_2_variant_1_step_3, R.string.onboarding_version_2_step_3_title_full, R.string.onboarding_version_2_step_3_description)});

    public OnboardingVariant1ViewModel(OnboardingRepository onboardingRepository) {
        super(onboardingRepository);
    }

    @Override
    public final List<OnboardingStepWithImage> getSteps() {
        return steps;
    }

    @Override
    public final String getScreenName() {
        return screenName;
    }
}
