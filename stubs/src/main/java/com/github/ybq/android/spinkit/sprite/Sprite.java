// Stand-in for SpinKit's Sprite, written from the app's callers (PlayRadioActivity, RjList,
// TippingActivity, ShowScheduleActivity, ConnectWithRJActivity): an animatable drawable whose frame
// follows a repeating 0..1 fraction; ProgressBar starts it as an indeterminate drawable.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable implements Animatable {

    private ValueAnimator animator;
    protected float fraction;

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * Alpha is ignored here, so drawing uses whatever alpha a subclass sets; SpinKit's Sprite
     * keeps the value.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
