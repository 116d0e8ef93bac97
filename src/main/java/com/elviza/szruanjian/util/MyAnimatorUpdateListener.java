package com.elviza.szruanjian.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Pauses and resumes the spinning cover of the player. It follows the animator's play time, so
 * play() continues from the angle reached even when the animator had been stopped meanwhile.
 */
public class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ObjectAnimator animator;
    private long playTime;

    public MyAnimatorUpdateListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        playTime = animation.getCurrentPlayTime();
    }

    public void pause() {
        if (animator.isStarted() && !animator.isPaused()) {
            animator.pause();
        }
    }

    public void play() {
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
            animator.setCurrentPlayTime(playTime);
        }
    }
}
