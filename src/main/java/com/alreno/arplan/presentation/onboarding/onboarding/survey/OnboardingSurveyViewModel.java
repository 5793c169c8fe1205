/*
 * Holds the onboarding survey screen's fixed step, a one-way event stream and a timer helper.
 * Events go into eventChannel and are read through eventFlow, and elapsedSeconds() turns the
 * stored start time into whole seconds.
 */
package com.alreno.arplan.presentation.onboarding.onboarding.survey;

import androidx.lifecycle.ViewModel;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import unnamed.OnboardingRepository;
import unnamed.SurveyStep;

public final class OnboardingSurveyViewModel extends ViewModel {
    public final OnboardingRepository onboardingRepository;
    /**
     * Replay 0 and extra buffer 0 with SUSPEND: an emit waits until every subscriber has taken the
     * event, and with no subscriber the event is lost.
     */
    public final MutableSharedFlow eventChannel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final SharedFlow eventFlow = FlowKt.asSharedFlow(eventChannel);
    public final SurveyStep state = SurveyStep.SURVEY;
    public long elapsedSeconds;
    public boolean isSubmitted;

    public abstract static class State {

        public static final class Completed extends State {
            public static final State.Completed INSTANCE = new State.Completed();
        }

        public static final class Skipped extends State {
            public static final State.Skipped INSTANCE = new State.Skipped();
        }
    }

    public OnboardingSurveyViewModel(OnboardingRepository onboardingRepository) {
        this.onboardingRepository = onboardingRepository;
    }

    public final long elapsedSeconds() {
        // Treats the field as a millisecond timestamp; integer division truncates, so a start
        // 5,500 ms ago gives 5.
        return (System.currentTimeMillis() - this.elapsedSeconds) / 1000;
    }
}
