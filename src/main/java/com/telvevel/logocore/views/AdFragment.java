/*
 * Hosts the play flow in a child container and owns the header above it, which child screens fill
 * in through the public setters. On first creation it puts PackTypesFragment in fragmentContainer,
 * and later screens go on the child back stack. A back callback is enabled only while that stack
 * has entries and pops one entry per press, so back leaves the play screen only from the first
 * screen. The hints count is reread from User when the event bus reports hint or user changes.
 * Banner calls go through the activity when it supplies a BannerHelper.
 */
package com.telvevel.logocore.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.social.BannerHelper;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;

/**
 * The play screen: a header (title, subtitle, pack type, progress, hint line, hints count) above
 * the child container fragmentContainer, where pack types, packs and the logo screens follow one
 * another on the child back stack. Back pops that stack before leaving the play screen.
 */
public class AdFragment extends Fragment {
    private TextView titleText, subtitleText, progressText, hintsText, hintText;
    private ImageView typeIcon;
    private OnBackPressedCallback backCallback;
    /**
     * Kept in a field so that onDestroyView removes the same listener instance it added.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = this::updateBackCallback;

    /**
     * The play mode goes into the arguments so it survives re-creation. onCreateView reads it back
     * and defaults to 1 when there are no arguments.
     */
    public static AdFragment newInstance(int playMode) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putInt("playMode", playMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.play_host_fragment, container, false);
        titleText = rootView.findViewById(R.id.play_title);
        subtitleText = rootView.findViewById(R.id.play_subtitle);
        progressText = rootView.findViewById(R.id.play_progress_text);
        hintsText = rootView.findViewById(R.id.play_hints_text);
        hintText = rootView.findViewById(R.id.play_hint_text);
        typeIcon = rootView.findViewById(R.id.play_type_icon);

        // Runs only on first creation. After a restore, the child fragment manager brings back its
        // own stack, and replacing the screen would discard it.
        if (savedInstanceState == null) {
            int playMode = getArguments() != null ? getArguments().getInt("playMode") : 1;
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, PackTypesFragment.newInstance(playMode), "PackTypesFragment")
                    .commit();
        }

        // Starts disabled, so with an empty child stack back goes to the activity's other
        // handlers.
        backCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                getChildFragmentManager().popBackStack();
            }
        };
        // Registered against the view lifecycle, so the callback is dropped when the view is
        // destroyed and a re-created view adds a new one.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        getChildFragmentManager().addOnBackStackChangedListener(backStackListener);
        // Sets the initial enabled state, because the listener only reacts to later changes.
        updateBackCallback();

        EventBus.subscribe(this, EventType.class, this::onUserEvent);
        resetHeader();
        refreshHeader();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getChildFragmentManager().removeOnBackStackChangedListener(backStackListener);
        EventBus.unsubscribe(this);
    }

    /**
     * For example, two screens pushed over pack types give a count of 2. Back pops to 1, then to
     * 0, which disables the callback.
     */
    private void updateBackCallback() {
        if (backCallback != null) {
            backCallback.setEnabled(getChildFragmentManager().getBackStackEntryCount() > 0);
        }
    }

    private void onUserEvent(EventType event) {
        // Only these three events refresh the hints count. All other events are ignored.
        if (event == EventType.HINTS_DEDUCTED || event == EventType.HINTS_EARNED || event == EventType.USER_UPDATED) {
            refreshHeader();
        }
    }

    /** Shows the user's hints count. */
    public void refreshHeader() {
        if (hintsText != null) {
            hintsText.setText("" + User.getInstance().getHints());
        }
    }

    /** The pack types screen's header: the game's name and nothing else. */
    public void resetHeader() {
        clearHeader();
        setTitle(getString(R.string.app_name));
    }

    public void clearHeader() {
        // The views are null until onCreateView has run, so earlier calls do nothing.
        if (titleText == null) {
            return;
        }
        titleText.setText("");
        // Hiding the optional parts means each child screen shows only what it sets again.
        subtitleText.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        typeIcon.setVisibility(View.GONE);
        clearHint();
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitleText != null) {
            subtitleText.setText(subtitle);
            // A null or empty subtitle hides the line instead of leaving a blank gap.
            subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
    }

    /** The type's name as the title, with its image beside it. */
    public void setTypeHeader(int typeId) {
        PackType packType = Game.packTypesViewModel.getByTid(typeId);
        // An unknown type id, or a missing view, leaves the header unchanged.
        if (packType == null || typeIcon == null) {
            return;
        }
        setTitle(packType.getName());
        typeIcon.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(packType.getImageUrl(), typeIcon);
    }

    public void setProgressText(String text) {
        if (progressText != null) {
            progressText.setText(text);
            progressText.setVisibility(View.VISIBLE);
        }
    }

    public void showHint(String hint) {
        if (hintText != null) {
            hintText.setText(hint);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    public void clearHint() {
        if (hintText != null) {
            hintText.setText("");
            hintText.setVisibility(View.GONE);
        }
    }

    /** A tooltip (ToolTipView) is on screen in the tooltip layout. */
    public boolean isTooltipShowing() {
        if (getView() == null) {
            return false;
        }
        ToolTipRelativeLayout layout = getView().findViewById(R.id.tooltipLayout);
        // Any child in the tooltip layout counts as a tooltip on screen.
        return layout != null && layout.getChildCount() > 0;
    }

    public void showBanner() {
        BannerHelper bannerHelper = getBannerHelper();
        // Does nothing when the activity supplies no helper or the helper is disabled.
        if (bannerHelper != null && bannerHelper.isEnabled()) {
            bannerHelper.show();
        }
    }

    public void hideBanner() {
        BannerHelper bannerHelper = getBannerHelper();
        if (bannerHelper != null && bannerHelper.isEnabled()) {
            bannerHelper.hide();
        }
    }

    private BannerHelper getBannerHelper() {
        // Only an activity implementing BannerHost supplies a helper. Any other activity, or none
        // while detached, gives null.
        if (getActivity() instanceof BannerHelper.BannerHost) {
            return ((BannerHelper.BannerHost) getActivity()).getBannerHelper();
        }
        return null;
    }
}
