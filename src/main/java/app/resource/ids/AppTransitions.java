/*
 * Holds animation ids for appearing, disappearing and fragment transitions.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

/**
 * This class is not final, so app.logo.res.AppTransitions can extend it and expose the same
 * constants.
 */
public class AppTransitions {
    public static final int appear = R.anim.appear;
    public static final int disappear = R.anim.disappear;
    /**
     * The fragment_* fields are the same resources as AppAnimations.fragment* and
     * AnimationIds.packs*.
     */
    public static final int fragment_enter = R.anim.fragment_enter;
    public static final int fragment_exit = R.anim.fragment_exit;
    public static final int fragment_pop_enter = R.anim.fragment_pop_enter;
    public static final int fragment_pop_exit = R.anim.fragment_pop_exit;
}
