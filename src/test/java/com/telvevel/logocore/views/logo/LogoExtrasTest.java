/*
 * Drives the logo screen through the app's real menus under Robolectric and checks the extras
 * around one logo: the video and double-hint rewards, interstitial pacing, likes and the wiki
 * link, the option, help and credit popups, and the scrambled full-screen image. Every test but
 * the last starts with openLogo, which builds a fresh activity and taps down to a first logo,
 * leaving activity and page set for the helpers that follow. Each step that should let the app
 * react is followed by idle, which advances the main looper clock and then lays the window out by
 * hand. The last test calls the scrambler directly on a drawn bitmap.
 */
package com.telvevel.logocore.views.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.scramble.ImageScrambler;
import com.telvevel.logocore.helpers.scramble.ScrambleOptions;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.AdFragment;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.WikiActivity;
import com.telvevel.logocore.views.dialogs.CorrectAnswerDialog;
import com.telvevel.logocore.views.dialogs.HelpDialog;
import com.telvevel.logocore.views.dialogs.LogoOptionsDialog;
import com.telvevel.logocore.views.dialogs.WatchVideoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoExtrasTest {

    /**
     * Set by openLogo; the helpers below read it, so they work only after that call.
     */
    private MainActivity activity;
    /**
     * The logo page reached by openLogo; holder, solve and shown all look up views or fragments
     * through it.
     */
    private LogoFragment page;

    /**
     * Advances the main looper clock by ms, running each task due in that time, then measures and
     * lays out the decor view at its current size and fires the global-layout listeners, so views
     * those tasks added or changed get sizes and positions; the final idle runs whatever that
     * layout pass posted.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // the paused choreographer runs no traversal of the main window: lay it out as a frame would
        View d = activity.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
        d.layout(0, 0, d.getWidth(), d.getHeight());
        d.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shownInPlay() {
        // The play screen is found by tag, and the result is whatever currently sits in its inner
        // container, so it changes as the taps go deeper, ending as the LogoFragment that openLogo
        // casts it to.
        AdFragment play = (AdFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayFragment");
        return play.getChildFragmentManager().findFragmentById(ResourceIdsPrimary.fragmentContainer);
    }

    /**
     * Depth-first search in child order that returns the first visible AbsListView, or null when
     * there is none.
     */
    private static AbsListView findList(View v) {
        if (v instanceof AbsListView && v.getVisibility() == View.VISIBLE)
            return (AbsListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    /** Taps the nth row (subheaders aside) of the list shown in the play screen. */
    private void tapRow(int nth) {
        AbsListView list = findList(shownInPlay().requireView());
        int pos = 0;
        // Counts only positions whose view type is not 1; with a subheader at 0 and rows at 1 and
        // 2, nth 1 gives seen 0 at position 1 and seen 1 at position 2, so pos ends at 2. The loop
        // has no upper bound, so nth must name a row the adapter has.
        for (int seen = -1; ; pos++)
            if (list.getAdapter().getItemViewType(pos) != 1 && ++seen == nth)
                break;
        // The row is taken from the list's on-screen children, so the wanted position must already
        // be laid out and visible.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        // performItemClick returns false when the list has no item click listener; the row's own
        // click handler is used then.
        if (!list.performItemClick(row, pos, 0))
            row.performClick();
        idle(1500);
    }

    private LogoViewHolder holder(int position) {
        // findViewHolderForAdapterPosition returns null for a page the pager has not bound and
        // laid out, so callers get null unless that page is present.
        RecyclerView pager = page.requireView().findViewById(R.id.logo_pager);
        return (LogoViewHolder) pager.findViewHolderForAdapterPosition(position);
    }

    /** Main menu -> play -> the nth pack type -> its first pack -> its first logo. */
    private LogoViewHolder openLogo(int type) {
        // Set before the activity is built, so even its first layout comes from idle.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(1500);
        tapRow(type);
        tapRow(0);
        tapRow(0);
        page = (LogoFragment) shownInPlay();
        // Position 0 is the page of the pack's first logo, laid out by the idle after the last
        // tap.
        return holder(0);
    }

    private CorrectAnswerDialog solve(LogoViewHolder holder) {
        // Entering the logo's own name counts as a right answer; the dialog it opens lives in the
        // page's child fragment manager and is null here if it has not appeared within the second.
        holder.onAnswerEntered(holder.logo.getName());
        idle(1000);
        return (CorrectAnswerDialog) page.getChildFragmentManager().findFragmentByTag(CorrectAnswerDialog.TAG);
    }

    private Fragment shown(String tag) {
        // The popups opened from a logo page are added beside the page in its parent fragment
        // manager, not under the page itself.
        return page.getParentFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void watchVideoButtonAwardsTheHintsPerVideoWhenTheVideoCompletes() {
        LogoViewHolder holder = openLogo(0);
        // Hints are read first so the award is checked as a change from whatever the user already
        // had.
        int hints = User.getInstance().getHints();
        // The page's button only opens the WatchVideoDialog; the reward comes from the dialog's
        // own button.
        holder.rootView.findViewById(ResourceIdsPrimary.watch_video_button).performClick();
        idle(500);
        ((DialogFragment) shown(WatchVideoDialog.TAG)).requireView().findViewById(ResourceIdsPrimary.watchVideoButton).performClick();
        idle(500);
        assertEquals(hints + ConfigManager.getInstance().getHintsPerVideo(), User.getInstance().getHints());
    }

    @Test
    public void x2OnTheCorrectAnswerDialogAwardsTheSolveHintsAgain() {
        LogoViewHolder holder = openLogo(0);
        int hints = User.getInstance().getHints();
        CorrectAnswerDialog dialog = solve(holder);
        // The first reward is measured from the change the solve caused; for example 10 hints
        // before and 13 after give solveHints 3, and x2 must then bring the total to 16.
        int solveHints = User.getInstance().getHints() - hints;
        dialog.requireView().findViewById(R.id.hintx2).performClick();
        idle(1000);
        assertEquals(hints + 2 * solveHints, User.getInstance().getHints());
    }

    @Test
    public void anInterstitialFollowsASolveButNotAgainWithinTheConfiguredInterval() {
        LogoViewHolder holder = openLogo(0);
        // The first solve followed by next shows exactly one interstitial.
        solve(holder).requireView().findViewById(R.id.next_button).performClick();
        idle(1000);
        assertEquals(1, activity.getDialogHost().getInterstitialShowCount());

        // Solving the second logo straight after falls inside the interval, so the count must stay
        // at 1.
        solve(holder(1)).requireView().findViewById(R.id.next_button).performClick();
        idle(1000);
        assertEquals(1, activity.getDialogHost().getInterstitialShowCount());
    }

    @Test
    public void likeIsKeptForSyncAndTheSolvedPageShowsPercentileAndOpensTheWiki() {
        LogoViewHolder holder = openLogo(0);
        solve(holder).requireView().findViewById(R.id.like_button).performClick();
        idle(1500);
        // Liking saves the logo's id, in string form, as the first entry of the liked-logos array
        // in GamePrefs.
        assertEquals(String.valueOf(holder.logo.getLid()), GamePrefs.getLikedLogosArray().optString(0));

        // After the solve the page itself must show a non-empty percentile text and the wiki row.
        TextView percentile = holder.rootView.findViewById(ResourceIdsPrimary.percentile_text);
        assertEquals(View.VISIBLE, percentile.getVisibility());
        assertTrue(percentile.getText().length() > 0);
        assertEquals(View.VISIBLE, holder.rootView.findViewById(ResourceIdsPrimary.wiki_layout).getVisibility());
        holder.rootView.findViewById(ResourceIdsPrimary.wiki_link_text).performClick();
        // Robolectric records started activities instead of running them; the next one must be
        // WikiActivity carrying the logo's link under the "link" extra.
        Intent wiki = shadowOf(activity).getNextStartedActivity();
        assertEquals(WikiActivity.class.getName(), wiki.getComponent().getClassName());
        assertEquals(holder.logo.getLink(), wiki.getStringExtra("link"));
    }

    @Test
    public void optionsHelpAndCreditsOpenFromTheUnsolvedPage() {
        LogoViewHolder holder = openLogo(0);
        // Both buttons are tapped before one shared idle, so both dialogs must be open together
        // afterwards.
        holder.rootView.findViewById(ResourceIdsPrimary.info_button).performClick();
        holder.rootView.findViewById(ResourceIdsPrimary.help_button).performClick();
        idle(500);
        // The options dialog is tagged with its class's simple name, the help dialog with its TAG.
        assertTrue(shown(LogoOptionsDialog.class.getSimpleName()) instanceof LogoOptionsDialog);
        assertTrue(shown(HelpDialog.TAG) instanceof HelpDialog);

        holder.rootView.findViewById(ResourceIdsPrimary.image_credits_icon).performClick();
        idle(500);
        ViewGroup tooltips = activity.findViewById(ResourceIdsPrimary.tooltip_layout);
        // The credits tap must add exactly one view to the activity's tooltip layout.
        assertEquals(1, tooltips.getChildCount());
    }

    private Bitmap fullScreenImage(LogoViewHolder holder) {
        // The tap opens a dialog tagged "logo_image" whose image loads later; the loop polls it up
        // to 50 times, 100 ms of clock time each, until its ImageView holds a BitmapDrawable, and
        // if that never happens the lines below throw.
        holder.rootView.findViewById(ResourceIdsPrimary.logo_image).performClick();
        ImageView image = null;
        for (int i = 0; i < 50 && (image == null || !(image.getDrawable() instanceof BitmapDrawable)); i++) {
            idle(100);
            DialogFragment dialog = (DialogFragment) shown("logo_image");
            image = dialog.requireView().findViewById(R.id.logo);
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ((DialogFragment) shown("logo_image")).dismissAllowingStateLoss();
        idle(500);
        return shown;
    }

    @Test
    public void fullScreenImageOfAScrambledPackIsScrambledUntilSolved() throws Exception {
        // Uses the second pack type, whose unsolved image must differ from the plain asset as the
        // last assertion checks.
        LogoViewHolder holder = openLogo(1);
        Bitmap unsolved = fullScreenImage(holder);
        solve(holder).requireView().findViewById(R.id.next_button).performClick();
        idle(1500);
        Bitmap solved = fullScreenImage(holder);
        // The plain image is decoded straight from the app's assets, using the answer image URL
        // minus its first nine characters as the asset path.
        Bitmap plain = BitmapFactory.decodeStream(activity.getAssets().open(holder.logo.getAnswerImageUrl().substring(9)));
        // sameAs compares size, config and every pixel, so the solved image must match the asset
        // exactly and the unsolved one must differ somewhere.
        assertTrue(solved.sameAs(plain));
        assertFalse(unsolved.sameAs(plain));
    }

    @Test
    public void scramblerMovesEveryTile() {
        // A 40 by 40 image split into 16 tiles of 10 by 10, tile t at column t % 4 and row t / 4,
        // each filled with its own gray; tile 5, for instance, covers x and y 10 to 19 with
        // 0xFF4B4B4B. A channel reaches at most 15 * 0x0F = 0xE1, so no channel carries into the
        // next and all 16 colors differ.
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int t = 0; t < 16; t++)
            for (int x = 0; x < 10; x++)
                for (int y = 0; y < 10; y++)
                    source.setPixel(t % 4 * 10 + x, t / 4 * 10 + y, 0xFF000000 | t * 0x0F0F0F);
        // For ids 1 to 20 the center pixel of every tile must change, so no tile may be left
        // showing its own color at its own place.
        for (int lid = 1; lid <= 20; lid++) {
            Bitmap scrambled = ImageScrambler.scramble(source, lid, ScrambleOptions.Quality.HIGH_RES);
            for (int t = 0; t < 16; t++)
                assertNotEquals(source.getPixel(t % 4 * 10 + 5, t / 4 * 10 + 5), scrambled.getPixel(t % 4 * 10 + 5, t / 4 * 10 + 5));
        }
    }
}
