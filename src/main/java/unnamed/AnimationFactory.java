package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The show and hide animations of the info panels: a fade in or out over the given time. The
 * listener may be null.
 */
public class AnimationFactory {

    public static Animation showAnimation(long durationMillis, Animation.AnimationListener listener) {
        return create(0f, 1f, durationMillis, listener);
    }

    public static Animation hideAnimation(long durationMillis, Animation.AnimationListener listener) {
        return create(1f, 0f, durationMillis, listener);
    }

    private static Animation create(float from, float to, long durationMillis, Animation.AnimationListener listener) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMillis);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }
}
