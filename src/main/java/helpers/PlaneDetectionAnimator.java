package helpers;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The plane-detection animation of the AR screen (a phone being moved over the floor): shown in a
 * loop while no surface is found.
 */
public class PlaneDetectionAnimator {
    public final Activity activity;
    public final LottieAnimationView lottieView;

    public PlaneDetectionAnimator(Activity activity, LottieAnimationView lottieView) {
        this.activity = activity;
        this.lottieView = lottieView;
        lottieView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
        lottieView.setVisibility(View.VISIBLE);
    }
}
