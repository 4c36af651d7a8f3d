/*
 * Builds Android view animations that move or fade a view of the given Size in or out, chosen by
 * the effect code and the duration in seconds stored on the Template. Both methods check their
 * inputs and add the margin to each dimension to get the travel distance. They then map the code
 * to a TranslateAnimation or AlphaAnimation, set the duration and attach the caller's listener.
 * Opening effects start offset by that distance and end at the view's own position; closing
 * effects start there and move away by the same distance.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.melveren.sdk.android.models.Size;
import com.melveren.sdk.android.models.Template;

import lombok.SneakyThrows;

public class AnimationUtil {

    /**
     * Lombok's SneakyThrows lets any checked exception thrown in this method pass without being
     * declared.
     */
    @SneakyThrows
    public static Animation getOpenAnimation(final Template template, Size size, Animation.AnimationListener listener)  {

        if (template == null) {
            throw new LocationException("AnimationUtil.getOpenAnimation: template null olamaz.");
        }

        if (size == null) {
            throw new LocationException("AnimationUtil.getOpenAnimation: size null olamaz.");
        }

        String openEffect = template.getEffectOpen();
        int duration = template.getEffectOpenDur();

        if (StringUtil.isNullOrBlank(openEffect)) {
            throw new LocationException("AnimationUtil.getOpenAnimation: template.getEffectOpen() bos olamaz.");
        }

        // Travel distance includes the margin, e.g. width 200, height 100 and margin 10 give 210
        // and 110, so "TD" below slides from y = -110 to 0.
        int finalWidth = size.getWidth() + size.getMargin();
        int finalHeight = size.getHeight() + size.getMargin();

        Animation animation = null;

        // TranslateAnimation takes fromX, toX, fromY, toY in pixels relative to the view; the
        // first four codes move along one axis, the next four along both at once.
        if ("TD".equals(openEffect)) {
            animation = new TranslateAnimation(0, 0, -finalHeight, 0);
        } else if ("DT".equals(openEffect)) {
            animation = new TranslateAnimation(0, 0, finalHeight, 0);
        } else if ("LR".equals(openEffect)) {
            animation = new TranslateAnimation(-finalWidth, 0, 0, 0);
        } else if ("RL".equals(openEffect)) {
            animation = new TranslateAnimation(finalWidth, 0, 0, 0);
        } else if ("TLDR".equals(openEffect)) {
            animation = new TranslateAnimation(-finalWidth, 0, -finalHeight, 0);
        } else if ("DRTL".equals(openEffect)) {
            animation = new TranslateAnimation(finalWidth, 0, finalHeight, 0);
        } else if ("TRDL".equals(openEffect)) {
            animation = new TranslateAnimation(finalWidth, 0, -finalHeight, 0);
        } else if ("DLTR".equals(openEffect)) {
            animation = new TranslateAnimation(-finalWidth, 0, finalHeight, 0);
        } else if ("FIN".equals(openEffect)) {
            // "FIN" is accepted only for opening and fades alpha from 0 to 1; an unknown code
            // throws rather than returning null.
            animation = new AlphaAnimation(0, 1);
        } else {
            throw new LocationException("AnimationUtil.getOpenAnimation: template.getEffectOpen() gecersiz: " + openEffect);
        }

        // Duration is read in seconds and converted to milliseconds, e.g. 2 becomes 2000; 0 gives
        // an instant animation.
        animation.setDuration(1000 * duration);
        animation.setAnimationListener(listener);

        return animation;
    }

    @SneakyThrows
    public static Animation getCloseAnimation(final Template template, Size size, Animation.AnimationListener listener)  {

        if (template == null) {
            throw new LocationException("AnimationUtil.getCloseAnimation: template null olamaz.");
        }

        if (size == null) {
            throw new LocationException("AnimationUtil.getCloseAnimation: size null olamaz.");
        }

        String closeEffect = template.getEffectClose();
        int duration = template.getEffectCloseDur();

        if (StringUtil.isNullOrBlank(closeEffect)) {
            throw new LocationException("AnimationUtil.getCloseAnimation: template.getEffectClose() bos olamaz.");
        }

        int finalWidth = size.getWidth() + size.getMargin();
        int finalHeight = size.getHeight() + size.getMargin();

        Animation animation = null;

        // Each closing code starts at 0 and moves the full distance; with the example numbers "TD"
        // ends 110 pixels below, the same downward direction it moves in when opening.
        if ("TD".equals(closeEffect)) {
            animation = new TranslateAnimation(0, 0, 0, finalHeight);
        } else if ("DT".equals(closeEffect)) {
            animation = new TranslateAnimation(0, 0, 0, -finalHeight);
        } else if ("LR".equals(closeEffect)) {
            animation = new TranslateAnimation(0, finalWidth, 0, 0);
        } else if ("RL".equals(closeEffect)) {
            animation = new TranslateAnimation(0, -finalWidth, 0, 0);
        } else if ("TLDR".equals(closeEffect)) {
            animation = new TranslateAnimation(0, finalWidth, 0, finalHeight);
        } else if ("DRTL".equals(closeEffect)) {
            animation = new TranslateAnimation(0, -finalWidth, 0, -finalHeight);
        } else if ("TRDL".equals(closeEffect)) {
            animation = new TranslateAnimation(0, -finalWidth, 0, finalHeight);
        } else if ("DLTR".equals(closeEffect)) {
            animation = new TranslateAnimation(0, finalWidth, 0, -finalHeight);
        } else if ("FOUT".equals(closeEffect)) {
            animation = new AlphaAnimation(1, 0);
        } else {
            throw new LocationException("AnimationUtil.getCloseAnimation: template.getEffectClose() gecersiz: " + closeEffect);
        }

        animation.setDuration(1000 * duration);
        animation.setAnimationListener(listener);

        return animation;
    }
}
