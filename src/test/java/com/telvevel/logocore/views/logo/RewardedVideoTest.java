package com.telvevel.logocore.views.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.social.ads.DialogHost;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.AdFragment;
import com.telvevel.logocore.views.LogoFragment;
import com.telvevel.logocore.views.MainActivity;
import com.telvevel.logocore.views.dialogs.CorrectAnswerDialog;
import com.telvevel.logocore.views.dialogs.WatchVideoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    private MainActivity activity;
    private LogoFragment page;

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // the paused choreographer runs no traversal of the main window: lay it out as a frame would
        View d = activity.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
        d.layout(0, 0, d.getWidth(), d.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shownInPlay() {
        AdFragment play = (AdFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayFragment");
        return play.getChildFragmentManager().findFragmentById(ResourceIdsPrimary.fragmentContainer);
    }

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
        for (int seen = -1; ; pos++)
            if (list.getAdapter().getItemViewType(pos) != 1 && ++seen == nth)
                break;
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        if (!list.performItemClick(row, pos, 0))
            row.performClick();
        idle(1500);
    }

    /** Main menu -> play -> the nth pack type -> its first pack -> its logo at position. */
    private LogoViewHolder openLogo(JsonObject config, int type, int position) {
        ShadowChoreographer.setPaused(true);
        if (config != null)
            ConfigManager.getInstance().applyServerConfig(config);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView()
                .findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(1500);
        tapRow(type);
        tapRow(0);
        tapRow(position);
        page = (LogoFragment) shownInPlay();
        RecyclerView pager = page.requireView().findViewById(R.id.logo_pager);
        System.out.println("DBG " + page.isAdded() + " " + pager.getChildCount() + " " + pager.getAdapter().getItemCount() + " " + pager.getWidth() + " " + pager.isLaidOut()+ " " + page.requireView().getParent());
        return (LogoViewHolder) pager.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void watchVideoButtonAwardsTheHintsPerVideoWhenTheVideoCompletes() {
        LogoViewHolder holder = openLogo(null, 0, 0);
        int hints = User.getInstance().getHints();
        holder.rootView.findViewById(ResourceIdsPrimary.watch_video_button).performClick();
        idle(500);
        System.out.println("DBGW " + holder.rootView.findViewById(ResourceIdsPrimary.watch_video_button).getVisibility() + page.getParentFragmentManager().getFragments() + activity.getSupportFragmentManager().getFragments());
        WatchVideoDialog dialog = (WatchVideoDialog) page.getParentFragmentManager().findFragmentByTag(WatchVideoDialog.TAG);
        assertNotNull(dialog);
        dialog.requireView().findViewById(ResourceIdsPrimary.watchVideoButton).performClick();
        idle(500);
        assertEquals(hints + ConfigManager.getInstance().getHintsPerVideo(), User.getInstance().getHints());
    }

    @Test
    public void x2OnTheCorrectAnswerDialogAwardsTheSolveHintsAgain() {
        LogoViewHolder holder = openLogo(null, 0, 0);
        int hints = User.getInstance().getHints();
        holder.onAnswerEntered(holder.logo.getName());
        idle(1000);
        int solveHints = User.getInstance().getHints() - hints;
        CorrectAnswerDialog dialog = (CorrectAnswerDialog) page.getChildFragmentManager().findFragmentByTag(CorrectAnswerDialog.TAG);
        dialog.requireView().findViewById(R.id.hintx2).performClick();
        idle(1000);
        assertEquals(hints + 2 * solveHints, User.getInstance().getHints());
    }
}
