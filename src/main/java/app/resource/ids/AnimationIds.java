/*
 * Names the four fragment transition animations for pack screens; each id is the same resource as
 * AppAnimations.fragment*.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AnimationIds {
    public static final int packsEnter = R.anim.fragment_enter;
    public static final int packsExit = R.anim.fragment_exit;
    public static final int packsPopEnter = R.anim.fragment_pop_enter;
    public static final int packsPopExit = R.anim.fragment_pop_exit;
}
