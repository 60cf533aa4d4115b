package com.telvevel.logocore.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An Animator listener that only needs the end of the animation.
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animator animation);
}
