/*
 * Lists raw resource ids for game and interface events. Each field names a file under res/raw, to
 * be opened through Resources.openRawResource or any API that takes a raw id.
 */
package app.resource.ids;

import com.telvevel.logocore.R;

public final class AppEvents {
    /**
     * The upper-case and lower-case fields are separate resources: ANSWER_CORRECT and
     * correct_answer, and likewise ANSWER_WRONG and wrong_answer, point to different files.
     */
    public static final int ANSWER_CORRECT = R.raw.answer_correct;
    public static final int ANSWER_WRONG = R.raw.answer_wrong;
    public static final int ROUND_INTRO = R.raw.round_intro;
    public static final int ROUND_START = R.raw.round_start;
    /**
     * The early, middle and late tick resources sit beside timer_tick, and the caller chooses
     * which one to use.
     */
    public static final int TICK_EARLY = R.raw.tick_early;
    public static final int TICK_LATE = R.raw.tick_late;
    public static final int TICK_MIDDLE = R.raw.tick_middle;
    public static final int buttonClick = R.raw.button_click;
    public static final int correct_answer = R.raw.correct_answer;
    public static final int correct_answer_mc = R.raw.correct_answer_mc;
    public static final int dialog_open = R.raw.dialog_open;
    public static final int help_click = R.raw.help_click;
    public static final int match_invite_opened = R.raw.match_invite_opened;
    public static final int opponent_found = R.raw.opponent_found;
    public static final int packClick = R.raw.pack_click;
    public static final int packTypeClick = R.raw.pack_type_click;
    public static final int search_start = R.raw.search_start;
    public static final int share_tab_opened = R.raw.share_tab_opened;
    public static final int timer_tick = R.raw.timer_tick;
    public static final int wrong_answer = R.raw.wrong_answer;
    public static final int wrong_answer_mc = R.raw.wrong_answer_mc;
}
