package unnamed;

import android.animation.ValueAnimator;

import com.alreno.arplan.monetization.component.SubscriptionButtonPulseView;

import java.util.TimerTask;

/**
 * One pulse of a SubscriptionButtonPulseView, run by its timer: on the view's thread, the card
 * grows from its anchor's size outwards and fades out over 1500 ms.
 */
public final class PulseTask extends TimerTask {
    private final SubscriptionButtonPulseView view;

    public PulseTask(SubscriptionButtonPulseView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(() -> {
            if (view.pulseAnimator != null) view.pulseAnimator.cancel();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1500);
            animator.addUpdateListener(a -> {
                float fraction = (float) a.getAnimatedValue();
                view.setScaleX(1f + 0.12f * fraction);
                view.setScaleY(1f + 0.3f * fraction);
                view.setAlpha(1f - fraction);
            });
            view.pulseAnimator = animator;
            animator.start();
        });
    }
}
