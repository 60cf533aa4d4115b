package com.telvevel.logocore.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import app.resource.ids.ResourceIdsPrimary;

/** Steps on the play screen that several test classes share. */
public final class PlaySteps {
    private PlaySteps() {
    }

    /** The screen the play fragment shows now (pack types, packs or logos). */
    public static Fragment shownInPlay(MainActivity activity) {
        AdFragment play = (AdFragment) activity.getSupportFragmentManager().findFragmentByTag("PlayFragment");
        return play.getChildFragmentManager().findFragmentById(ResourceIdsPrimary.fragmentContainer);
    }

    /** The first visible list in v. */
    public static AbsListView findList(View v) {
        if (v instanceof AbsListView && v.getVisibility() == View.VISIBLE)
            return (AbsListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView list = findList(((ViewGroup) v).getChildAt(i));
            if (list != null)
                return list;
        }
        return null;
    }

    /** Taps the first pack type row, or the first pack row, of the screen shown; the caller lets the time pass. */
    public static void tapFirstRow(MainActivity activity, boolean packTypes) {
        AbsListView list = findList(shownInPlay(activity).requireView());
        int pos = 0;
        while (packTypes ? list.getAdapter().getItemViewType(pos) != 0 : list.getAdapter().getItemViewType(pos) == 1)
            pos++;
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        if (!list.performItemClick(row, pos, 0))
            row.performClick();
    }
}
