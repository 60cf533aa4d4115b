/*
 * Collects resource ids for screen and view motion, copied from the generated R class when this
 * class loads. Most are R.anim ids, but some fields hold theme attribute ids and style ids, so
 * each field must go to the API that matches its kind.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppAnimations {
    public static final int FADE_IN = R.anim.fade_in;
    public static final int IMAGE_FADE = R.anim.image_fade;
    public static final int INVITE_IN = R.anim.invite_in;
    public static final int INVITE_OUT = R.anim.invite_out;
    public static final int SLIDE_IN = R.anim.slide_in;
    /**
     * This is an attribute id, not an animation, so it has to be resolved through the current
     * theme before use; the clue icon fields below are attribute ids as well.
     */
    public static final int activated_text_style = R.attr.activated_text_style;
    public static final int bottom_transition_animation_enter = R.anim.bottom_transition_animation_enter;
    public static final int bottom_transition_animation_exit = R.anim.bottom_transition_animation_exit;
    public static final int clue1_icon = R.attr.clue1_icon;
    public static final int clue1_used_icon = R.attr.clue1_used_icon;
    public static final int clue2_icon = R.attr.clue2_icon;
    public static final int clue2_used_icon = R.attr.clue2_used_icon;
    /**
     * These are style ids: the daily button and the daily hint each have a locked and an unlocked
     * style, so changing the state means applying the other style.
     */
    public static final int daily_button_locked = R.style.daily_button_locked;
    public static final int daily_button_unlocked = R.style.daily_button_unlocked;
    public static final int daily_hint_locked = R.style.daily_hint_locked;
    public static final int daily_hint_unlocked = R.style.daily_hint_unlocked;
    /**
     * These are the same four resources as AnimationIds.packs* and AppTransitions.fragment_*, so
     * editing one of these animation files changes every screen that uses any of the three names.
     */
    public static final int fragmentEnter = R.anim.fragment_enter;
    public static final int fragmentExit = R.anim.fragment_exit;
    public static final int fragmentPopEnter = R.anim.fragment_pop_enter;
    public static final int fragmentPopExit = R.anim.fragment_pop_exit;
    public static final int game_transition_enter = R.anim.game_transition_enter;
    public static final int retry_animation = R.anim.retry_animation;
    public static final int swipe_transition_animation_fadeout = R.anim.swipe_transition_animation_fadeout;
    public static final int top_transition_animation_enter = R.anim.top_transition_animation_enter;
    public static final int top_transition_animation_exit = R.anim.top_transition_animation_exit;
}
