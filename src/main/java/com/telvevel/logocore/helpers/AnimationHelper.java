package com.telvevel.logocore.helpers;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Builds and starts view animations from short codes.
 * <p>
 * The int[] options: {@link #LINEAR} 30, {@link #OVERSHOOT} 31, {@link #DECELERATE} 32,
 * {@link #ACCELERATE_DECELERATE} 34, {@link #REVERSE} 35 (ping-pong repeats, eased), {@link #CYCLE} 36
 * (shake), {@link #BOUNCE} 37, {@link #INFINITE} 50 (repeat forever). Each {@link AnimationParams}
 * adds one animation to the set; the view keeps the end state. Every method leaves the animation
 * on the view, so callers may read view.getAnimation() right after the call.
 */
public class AnimationHelper {

    public static final int LINEAR = 30;
    public static final int OVERSHOOT = 31;
    public static final int DECELERATE = 32;
    public static final int ACCELERATE_DECELERATE = 34;
    public static final int REVERSE = 35;
    public static final int CYCLE = 36;
    public static final int BOUNCE = 37;
    public static final int INFINITE = 50;

    /**
     * One animation of a set: a kind, a mode and optional start and end values.
     * Kinds: 0 scale, 1 translate, 2 rotate, 3 alpha, 4 pulse (grows to 110%), 5 hop (moves up a
     * fifth of its height), 6 shake (moves right a tenth of its width).
     * Modes: {@link #IN} (from nothing to the normal state), {@link #TURN} (a full turn),
     * {@link #VALUES} (from/to as given; missing ones are the normal state), {@link #FROM_BELOW}
     * (slides up by its own height), {@link #FROM_HALF} (from half size), {@link #GROW}.
     */
    public static class AnimationParams {
        public static final int SCALE = 0;
        public static final int TRANSLATE = 1;
        public static final int ROTATE = 2;
        public static final int ALPHA = 3;
        public static final int PULSE = 4;
        public static final int HOP = 5;
        public static final int SHAKE = 6;

        public static final int IN = 16;
        public static final int TURN = 18;
        public static final int VALUES = 20;
        public static final int FROM_BELOW = 21;
        public static final int FROM_HALF = 26;
        public static final int GROW = 27;

        final int type;
        final int mode;
        final float[] from;
        final float[] to;

        public AnimationParams(int type) {
            this(type, IN, null, null);
        }

        public AnimationParams(int type, int mode) {
            this(type, mode, null, null);
        }

        public AnimationParams(int type, int mode, float[] from) {
            this(type, mode, from, null);
        }

        public AnimationParams(int type, int mode, float[] from, float[] to) {
            this.type = type;
            this.mode = mode;
            this.from = from;
            this.to = to;
        }

        Animation build(View view) {
            float[] start = from;
            float[] end = to;
            switch (type) {
                case TRANSLATE:
                case HOP:
                case SHAKE:
                    if (start == null) {
                        start = mode == FROM_BELOW ? new float[]{0, view.getHeight()} : new float[]{0, 0};
                    }
                    if (end == null) {
                        end = type == HOP ? new float[]{0, -view.getHeight() / 5f}
                                : type == SHAKE ? new float[]{view.getWidth() / 10f, 0} : new float[]{0, 0};
                    }
                    return new TranslateAnimation(start[0], end[0], start[1], end[1]);
                case ROTATE:
                    return new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                case ALPHA:
                    return new AlphaAnimation(start != null ? start[0] : 0f, end != null ? end[0] : 1f);
                default:
                    if (start == null) {
                        float s = type == PULSE ? 1f : mode == FROM_HALF ? 0.5f : mode == VALUES || mode == GROW ? 1f : 0f;
                        start = new float[]{s, s};
                    }
                    if (end == null) {
                        float e = type == PULSE || mode == GROW ? 1.1f : 1f;
                        end = new float[]{e, e};
                    }
                    return new ScaleAnimation(start[0], end[0], start[1], end[1],
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
        }
    }

    public static void animate(View view, int duration, int[] options, AnimationParams... params) {
        animateWithDelay(view, duration, 0, options, params);
    }

    public static void animateDelayed(View view, int duration, int delay, int[] options, AnimationParams... params) {
        animateWithDelay(view, duration, delay, options, params);
    }

    public static void animateWithDelay(View view, int duration, int delay, int[] options, AnimationParams... params) {
        AnimationSet set = new AnimationSet(true);
        for (AnimationParams p : params) {
            set.addAnimation(p.build(view));
        }
        set.setStartOffset(delay);
        start(view, duration, options, set);
    }

    /**
     * Plays a ready-made animation with the given duration and options.
     */
    public static void animateWith(View view, int duration, int[] options, Animation animation) {
        start(view, duration, options, animation);
    }

    public static void play(View view, int duration, int[] options, Animation animation) {
        animateWith(view, duration, options, animation);
    }

    /**
     * Plays the animation after delay ms and, unless once, repeats it back and forth for ever.
     */
    public static void pulsate(View view, int duration, int delay, boolean once, int[] options, AnimationParams... params) {
        animateWithDelay(view, duration, delay, options, params);
        Animation animation = view.getAnimation();
        if (!once) {
            for (Animation a : ((AnimationSet) animation).getAnimations()) {
                a.setRepeatCount(Animation.INFINITE);
                a.setRepeatMode(Animation.REVERSE);
            }
        }
    }

    /**
     * Shows the view and fades it in.
     */
    public static void animateIn(View view) {
        view.setVisibility(View.VISIBLE);
        animate(view, 300, new int[]{DECELERATE}, new AnimationParams(AnimationParams.ALPHA));
    }

    public static void resetAnimation(View view) {
        view.clearAnimation();
    }

    public static void reset(View view) {
        resetAnimation(view);
    }

    /**
     * Clears what ran before and shows the view, ready for a new animation.
     */
    public static void prepareAnimation(View view) {
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
    }

    public static int getScreenWidth() {
        return AppInfo.AppContext.getInstance().getScreenWidth();
    }

    public static int getScreenHeight() {
        return AppInfo.AppContext.getInstance().getScreenHeight();
    }

    private static void start(View view, int duration, int[] options, Animation animation) {
        animation.setDuration(duration);
        animation.setFillAfter(true);
        boolean infinite = false;
        boolean reverse = false;
        for (int option : options) {
            switch (option) {
                case LINEAR: animation.setInterpolator(new LinearInterpolator()); break;
                case OVERSHOOT: animation.setInterpolator(new OvershootInterpolator()); break;
                case DECELERATE: animation.setInterpolator(new DecelerateInterpolator()); break;
                case ACCELERATE_DECELERATE: animation.setInterpolator(new AccelerateDecelerateInterpolator()); break;
                case REVERSE: animation.setInterpolator(new AccelerateDecelerateInterpolator()); reverse = true; break;
                case CYCLE: animation.setInterpolator(new CycleInterpolator(3)); break;
                case BOUNCE: animation.setInterpolator(new BounceInterpolator()); reverse = true; break;
                case INFINITE: infinite = true; break;
                default: break;
            }
        }
        if (infinite) {
            // An AnimationSet does not repeat itself; its children do.
            Animation[] parts = animation instanceof AnimationSet
                    ? ((AnimationSet) animation).getAnimations().toArray(new Animation[0]) : new Animation[]{animation};
            for (Animation part : parts) {
                part.setRepeatCount(Animation.INFINITE);
                part.setRepeatMode(reverse ? Animation.REVERSE : Animation.RESTART);
            }
        }
        view.startAnimation(animation);
    }
}
