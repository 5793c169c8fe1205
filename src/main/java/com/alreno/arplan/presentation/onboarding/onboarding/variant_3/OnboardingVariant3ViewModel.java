/*
 * Supplies the third onboarding variant to the shared base view model. Its steps use the same
 * drawables and strings as the first variant, so the two differ only in the screen name they
 * report.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.variant_3;

import java.util.List;

import com.alreno.arplan.R;

import unnamed.BaseOnboardingViewModel;
import unnamed.OnboardingRepository;
import unnamed.OnboardingStepWithImage;
import kotlin.collections.ArraysKt;

public final class OnboardingVariant3ViewModel extends BaseOnboardingViewModel<OnboardingStepWithImage> {
    /**
     * This value is the only thing that distinguishes this variant from variant 1.
     */
    public final String screenName = "onboarding_variant_3";
    /**
     * Three image steps in display order, reusing the variant_1 drawables; the fixed-size list
     * always holds three entries.
     */
    public final List<OnboardingStepWithImage> steps = ArraysKt.asList(new OnboardingStepWithImage[]{new OnboardingStepWithImage(R.drawable.ic_onboarding_version_2_variant_1_step_1, R.string.onboarding_version_2_step_1_title_full, R.string.onboarding_version_2_step_1_description), new OnboardingStepWithImage(R.drawable.ic_onboarding_version_2_variant_1_step_2, R.string.onboarding_version_2_step_2_title_full, R.string.onboarding_version_2_step_2_description), new OnboardingStepWithImage(R.drawable.ic_onboarding_version_2_variant_1_step_3, R.string.onboarding_version_2_step_3_title_full, R.string.onboarding_version_2_step_3_description)});

    public OnboardingVariant3ViewModel(OnboardingRepository onboardingRepository) {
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
