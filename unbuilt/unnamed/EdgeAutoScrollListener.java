/*
 * Auto-scrolls a list while a touch stays near one of the view's edges. onTouch turns the touch
 * position on each axis into a target velocity through computeScrollDelta and computeEdgeStrength,
 * and stores both in the shared ScrollVelocityRamp. When scrolling is possible, it starts the
 * scroll task after a tap-timeout delay. Lifting or cancelling the touch calls updateScroller to
 * begin the ramp-down. Per-axis tuning lives in two-element arrays: index 0 is horizontal and
 * index 1 is vertical.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

public final class EdgeAutoScrollListener implements View.OnTouchListener {
  public static final int tapTimeout = ViewConfiguration.getTapTimeout();
  /**
   * Each tuning array is indexed by axis; the values are set in the constructor and never change
   * afterwards.
   */
  public final float[] accelerations;
  public final int initialDelay;
  public final ScrollableListView listView;
  /**
   * Used by computeScrollDelta as the upper bound on the edge-zone size in pixels, not as a
   * velocity.
   */
  public final float[] maxVelocity;
  public final float[] maxEdgeVelocity;
  public final float[] minVelocity;
  public final ScrollVelocityRamp scroller;
  public final ScrollableListView scrollTarget;
  public final AccelerateInterpolator interpolator;
  public final float[] edgeRatio;
  public TaskRunnable runnable;
  public boolean enabled;
  public boolean isEdgeActive;
  public boolean isTouchDown;
  public boolean isFlingStarted;
  public boolean isScrolling;

  public EdgeAutoScrollListener(ScrollableListView listView) {
    ScrollVelocityRamp scroller = new ScrollVelocityRamp();
    scroller.startTime = Long.MIN_VALUE;
    scroller.stopTime = -1L;
    scroller.deltaTime = 0L;
    this.scroller = scroller;
    this.interpolator = new AccelerateInterpolator();
    this.edgeRatio = new float[]{0.0F, 0.0F};
    this.maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    this.accelerations = new float[]{0.0F, 0.0F};
    this.minVelocity = new float[]{0.0F, 0.0F};
    this.maxEdgeVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    this.listView = listView;
    float density = Resources.getSystem().getDisplayMetrics().density;
    // Scales a fixed rate by screen density and rounds it. At density 2.0, (int)(3150.5) gives
    // 3150, so the maximum edge velocity is 3.15.
    float edgeVelocity = (int) (density * 1575.0F + 0.5f) / 1000.0F;
    maxEdgeVelocity[0] = edgeVelocity;
    maxEdgeVelocity[1] = edgeVelocity;
    // At density 2.0, 315 times 2 plus 0.5 truncates to 630, so every non-zero scroll velocity is
    // at least 0.63.
    float minVelocity = (int) (density * 315.0F + 0.5f) / 1000.0F;
    this.minVelocity[0] = minVelocity;
    this.minVelocity[1] = minVelocity;
    maxVelocity[0] = Float.MAX_VALUE;
    maxVelocity[1] = Float.MAX_VALUE;
    this.edgeRatio[0] = 0.2F;
    this.edgeRatio[1] = 0.2F;
    this.accelerations[0] = 0.001F;
    this.accelerations[1] = 0.001F;
    int i = tapTimeout;
    this.initialDelay = i;
    // The ramp takes 500 ms to reach full speed and 500 ms to stop.
    scroller.rampUpDuration = 500;
    scroller.rampDownDuration = 500;
    this.scrollTarget = listView;
  }

  public static float clamp(float value, float min, float max) {
    if (value > max) {
      return max;
    }
    if (value < min) {
      return min;
    }
    return value;
  }

  /**
   * Returns the signed velocity for one axis. Nearness to the end edge pushes positive and
   * nearness to the start edge pushes negative. The net effect is eased by the accelerate
   * interpolator, then scaled by the axis acceleration times containerSize. Finally its magnitude
   * is kept within the axis minimum and maximum. For example, with size 200 and ratio 0.2, the
   * edge zone is 40. A touch at 10 gives a start effect of 0.75 and an end effect of 0, so the net
   * is -0.75. Squared, that is 0.5625. With container 1000 and acceleration 0.001, the result is
   * -0.5625, which the floor of 0.63 raises to -0.63.
   */
  public final float computeScrollDelta(float position, float size, float containerSize, int axis) {
    float edgeSize = clamp(edgeRatio[axis] * size, 0.0F, maxVelocity[axis]);
    float startEffect = computeEdgeStrength(position, edgeSize);
    float endDistance = size - position;
    float endEffect = computeEdgeStrength(endDistance, edgeSize);
    float totalEffect = endEffect - startEffect;
    float effectStrength;
    AccelerateInterpolator interpolator;
    if (totalEffect < 0.0F) {
      interpolator = this.interpolator;
      effectStrength = -interpolator.getInterpolation(-totalEffect);
      effectStrength = clamp(effectStrength, -1.0F, 1.0F);
    } else if (totalEffect > 0.0F) {
      interpolator = this.interpolator;
      effectStrength = interpolator.getInterpolation(totalEffect);
      effectStrength = clamp(effectStrength, -1.0F, 1.0F);
    } else {
      effectStrength = 0.0F;
    }
    // With no effect the result is exactly zero, so the minimum velocity is not applied when the
    // touch is outside both edge zones.
    if (effectStrength == 0.0F) {
      return 0.0F;
    }
    float acceleration = accelerations[axis];
    float minVelocityVal = this.minVelocity[axis];
    float maxEdgeVel = maxEdgeVelocity[axis];
    float accelerationStep = acceleration * containerSize;
    if (effectStrength > 0.0F) {
      float finalVelocity = effectStrength * accelerationStep;
      return clamp(finalVelocity, minVelocityVal, maxEdgeVel);
    } else {
      float finalVelocity = effectStrength * accelerationStep;
      return -clamp(-finalVelocity, minVelocityVal, maxEdgeVel);
    }
  }

  /**
   * Returns 1 at the edge, falling linearly to 0 at edgeSize; a position of 10 with an edge of 40
   * gives 0.75. Positions outside the view give full strength only while edge scrolling is already
   * active. A zero-sized edge always gives 0.
   */
  public final float computeEdgeStrength(float position, float edgeSize) {
    if (edgeSize == 0.0f) return 0.0F;
    if (!(position < edgeSize)) return 0.0F;
    if (position >= 0.0F) return 1.0F - (position / edgeSize);
    if (isEdgeActive) return 1.0F;
    return 0.0F;
  }

  /**
   * While the scroll task is marked running, this only clears isEdgeActive. Otherwise it records
   * the ramp-down start: the time since the ramp began, clamped to [0, rampDownDuration], and the
   * current ramp value. For example, a ramp that began 300 ms ago with a 500 ms duration stores
   * 300.
   */
  public final void updateScroller() {
    if (isScrolling) {
      isEdgeActive = false;
      return;
    }
    long elapsed = AnimationUtils.currentAnimationTimeMillis();

    ScrollVelocityRamp scroller = this.scroller;
    int timePassed = (int) (elapsed - scroller.startTime);
    int durationReference = scroller.rampDownDuration;

    int maxDuration = durationReference;

    int clampedTime;
    if (timePassed > maxDuration) {
      clampedTime = maxDuration;
    } else if (timePassed < 0) {
      clampedTime = 0;
    } else {
      clampedTime = timePassed;
    }
    scroller.effectiveRampDown = clampedTime;
    scroller.stopValue = scroller.valueAt(elapsed);
    scroller.stopTime = elapsed;
  }

  public final boolean canScrollInDirection() {
    ScrollVelocityRamp scroller = this.scroller;
    float velocityY = scroller.targetVelocityY;
    // Takes the sign of the vertical target velocity. A zero velocity gives 0/0 = NaN, which casts
    // to 0 and returns false below.
    int direction = (int) (velocityY / Math.abs(velocityY));
    float verticalPos = scroller.targetVelocityX;

    Math.abs(verticalPos);

    if (direction == 0) {
      return false;
    }

    ScrollableListView scrollView = this.scrollTarget;
    int totalItems = scrollView.getCount();

    if (totalItems == 0) {
      return false;
    }

    int lastVisibleItemIndex = scrollView.getChildCount() - 1;
    int firstVisibleItemIndex = scrollView.getFirstVisiblePosition();

    // For downward scrolling, it is possible when items lie past the last visible one, or when the
    // last child extends below the list's bottom.
    if (direction > 0) {
      int visibleCount = scrollView.getChildCount();
      int lastVisible = visibleCount + firstVisibleItemIndex;

      if (lastVisible < totalItems) {
        return true;
      }

      View lastChild = scrollView.getChildAt(lastVisibleItemIndex);
      return lastChild.getBottom() > scrollView.getHeight();
    } else {

      // For upward scrolling, it is possible when items lie above the first visible one, or when
      // the first child starts above the top.
      if (firstVisibleItemIndex > 0) {
        return true;
      }

      View firstChild = scrollView.getChildAt(0);
      return firstChild.getTop() < 0;
    }
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (!enabled) {
      return false;
    }
    // Down (0) marks a new touch. Up (1) and cancel (3) start the ramp-down. Move (2) falls
    // through to recompute velocities. Every other action is ignored.
    int action = event.getActionMasked();
    if (action != 0) {
      if (action == 1) {
        this.updateScroller();
        return false;
      } else if (action == 2) {

      } else if (action == 3) {
        this.updateScroller();
        return false;
      } else {
        return false;
      }
    } else {
      this.isTouchDown = true;
      this.isFlingStarted = false;
    }

    float edgeWidth = event.getX();
    float viewWidth = view.getWidth();
    ScrollableListView listView = this.listView;
    float listWidth = listView.getWidth();
    float horizontal = this.computeScrollDelta(edgeWidth, viewWidth, listWidth, 0);

    float edgeHeight = event.getY();
    float viewHeight = view.getHeight();
    float listHeight = listView.getHeight();
    float vertical = this.computeScrollDelta(edgeHeight, viewHeight, listHeight, 1);

    ScrollVelocityRamp scroller = this.scroller;
    scroller.targetVelocityX = horizontal;
    scroller.targetVelocityY = vertical;
    // Once edge scrolling is active, later moves only update the target velocities that the
    // running task reads.
    if (isEdgeActive) {
      return false;
    }
    if (!canScrollInDirection()) {
      return false;
    }

    TaskRunnable runnable = this.runnable;
    if (runnable == null) {
      // The task is created once and reused for every later activation.
      this.runnable = runnable = new TaskRunnable(this, (byte) 5);
    }
    this.isEdgeActive = true;
    this.isScrolling = true;

    // The first activation after a down waits one tap timeout, so a quick tap near an edge does
    // not scroll. Later activations run the task at once.
    if (!this.isFlingStarted) {
      int actionTimeout = this.initialDelay;
      if (actionTimeout > 0) {
        WeakHashMap animatorMap = ViewUtils.animatorMap;
        listView.postOnAnimationDelayed(runnable, actionTimeout);
        this.isFlingStarted = true;
        return false;
      }
    }
    runnable.run();
    this.isFlingStarted = true;

    // Always returns false, so the touch is never consumed and the view still gets its normal
    // handling.
    return false;
  }
}
