/*
 * Shows a pack's logos, or a single daily logo, as a horizontally snapping pager, and keeps
 * `current` as the page the user sees. The inner adapter creates the pages. Each time a page
 * becomes the settled one (after a swipe, a goNext/goPrevious call or the first layout), its
 * holder gets onBecomeVisible. The holders call back into this fragment to page, to lock paging or
 * touches, and to read the pack's multiple-choice attempt. The current index survives recreation
 * through the saved state.
 */
package com.telvevel.logocore.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.sync.CurrentAttempt;
import com.telvevel.logocore.models.sync.GameData;
import com.telvevel.logocore.models.sync.MCPackData;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import java.util.ArrayList;

/**
 * The logo screen: a horizontal pager of LogoViewHolder pages, one per logo of a pack, opened at
 * startPos. The daily variant (newInstance(Logo)) shows that single logo in a GameHost page.
 */
public class LogoFragment extends Fragment {
    /**
     * Created in onCreateView; showPage does nothing while it is null.
     */
    private RecyclerView pager;
    private ArrayList<Logo> logos = new ArrayList<>();
    private int pid;
    /**
     * Index of the settled page; clamped into 0..logos.size()-1 when read from the arguments, and
     * 0 for an empty list.
     */
    private int current;
    private boolean daily;
    /**
     * pagingEnabled only stops swipes; interactionBlocked also swallows touches meant for the
     * pages (see the item touch listener).
     */
    private boolean pagingEnabled = true;
    private boolean interactionBlocked = false;

    public static LogoFragment newInstance(int pid, int startPos) {
        LogoFragment fragment = new LogoFragment();
        Bundle args = new Bundle();
        args.putInt("pid", pid);
        args.putInt("startPos", startPos);
        fragment.setArguments(args);
        return fragment;
    }

    public static LogoFragment newInstance(Logo logo) {
        LogoFragment fragment = new LogoFragment();
        Bundle args = new Bundle();
        args.putSerializable("logo", logo);
        args.putInt("pid", logo.getPid());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.logo_pager_fragment, container, false);
        // Without arguments, pid reads as 0 and startPos as 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        pid = args.getInt("pid");
        Logo dailyLogo = (Logo) args.getSerializable("logo");
        // Daily mode is chosen by whether a serialized logo is present, not by the pid.
        daily = dailyLogo != null;
        logos = new ArrayList<>();
        if (daily) {
            logos.add(dailyLogo);
        } else {
            logos.addAll(Game.logosViewModel.getLogosByPid(pid));
        }
        // A saved position wins over startPos, so a recreated screen returns to the page last
        // shown.
        int startPos = savedInstanceState != null ? savedInstanceState.getInt("position") : args.getInt("startPos");
        // Clamps into the list: with 5 logos a startPos of 9 gives 4 and -2 gives 0; with no logos
        // min gives -1 and max lifts it to 0.
        current = Math.max(0, Math.min(startPos, logos.size() - 1));

        pager = rootView.findViewById(R.id.logo_pager);
        pager.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Both flags are read on each scroll attempt, so setPagingEnabled and
                // setInteractionBlocked take effect without rebuilding the layout manager.
                return pagingEnabled && !interactionBlocked;
            }
        });
        // Snaps each fling to one whole page, which lets the idle check below find a completely
        // visible item.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PageAdapter());
        // Jumps without animation, so no scroll-state change fires; the layout listener in
        // showPageAfterLayout reports the first page instead.
        pager.scrollToPosition(current);
        pager.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true claims the whole gesture from the child views, so taps on a
                // page's buttons are ignored too, not only swipes.
                return interactionBlocked;
            }
        });
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a settled pager is checked, not each frame of a drag or fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // Skips NO_POSITION (no fully shown page) and the page that is already current, so
                // settling back on the same page does not call onBecomeVisible again.
                if (position != RecyclerView.NO_POSITION && position != current) {
                    current = position;
                    notifyPageVisible();
                }
            }
        });
        showPageAfterLayout();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Read back in onCreateView ahead of the startPos argument.
        outState.putInt("position", current);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pager != null) {
            // recycles every page, so each holder is unbound
            pager.setAdapter(null);
        }
    }

    /** The current pack's attempt in multiple-choice mode; null when the pack has none. */
    public CurrentAttempt getCurrentAttempt() {
        // Looked up by pid on each call rather than cached, so it reflects whatever GameData holds
        // at that moment.
        MCPackData packData = GameData.getInstance().getMCGameData().getPackData(pid);
        return packData != null ? packData.getCurrentAttempt() : null;
    }

    public boolean isLastPage() {
        // Uses >=, so an empty list (size - 1 = -1) counts as being on the last page.
        return current >= logos.size() - 1;
    }

    /**
     * Takes a position so a holder can ask about its own page; with 3 logos, position 1 gives true
     * and 2 gives false.
     */
    public boolean canGoNext(int position) {
        return position < logos.size() - 1;
    }

    public boolean canGoPrevious(int position) {
        return position > 0;
    }

    public void goNext() {
        // Does nothing on the last page.
        if (canGoNext(current)) {
            showPage(current + 1);
        }
    }

    public void goPrevious() {
        if (canGoPrevious(current)) {
            showPage(current - 1);
        }
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setInteractionBlocked(boolean blocked) {
        interactionBlocked = blocked;
    }

    private void showPage(int position) {
        if (pager == null) {
            return;
        }
        // current is set here because scrollToPosition does not pass through the idle scroll
        // callback that normally updates it.
        current = position;
        pager.scrollToPosition(position);
        showPageAfterLayout();
    }

    private void showPageAfterLayout() {
        // Right after scrollToPosition the target holder may not be laid out yet, so the
        // notification waits for the next layout pass.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before notifying so that later layouts do not notify the page again.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                notifyPageVisible();
            }
        });
        // Asks for a layout pass so that one follows and the listener runs even when nothing else
        // changed.
        pager.requestLayout();
    }

    private void notifyPageVisible() {
        // Returns null for a page that is not currently laid out, and then no page is notified.
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(current);
        // isAdded skips the notification when the fragment was detached while the layout callback
        // was pending.
        if (holder instanceof LogoViewHolder && isAdded()) {
            ((LogoViewHolder) holder).onBecomeVisible();
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<LogoViewHolder> {
        @NonNull
        @Override
        public LogoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_page_item, parent, false);
            // daily is set in onCreateView before the adapter is attached, so all pages of one
            // screen use the same holder type.
            return daily ? new GameHost(getActivity(), itemView, LogoFragment.this)
                    : new LogoViewHolder(getActivity(), itemView, LogoFragment.this);
        }

        @Override
        public void onBindViewHolder(@NonNull LogoViewHolder holder, int position) {
            // Each holder gets its adapter position along with the logo.
            holder.bindLogo(logos.get(position), position);
        }

        @Override
        public void onViewRecycled(@NonNull LogoViewHolder holder) {
            // Pairs with bindLogo: a page that leaves the screen, or is dropped by
            // setAdapter(null), is unbound here.
            holder.onUnbind();
        }

        @Override
        public int getItemCount() {
            return logos.size();
        }
    }
}
