/*
 * Shows share targets for a logo: feed, Messenger, story, Instagram, Instagram Stories and
 * WhatsApp. newInstance stores the Logo as a Serializable argument. onCreateView reads it back,
 * takes a FacebookHelper from the host activity and wires each button to one helper share method.
 * Every click first checks that the fragment is attached, then runs the share through
 * ViewUtils.runAfterCheck. The Bundle is built from the logo inside that callback, so each tap
 * gets a fresh one.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvevel.logocore.helpers.social.FacebookHelper;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.utils.Bundles;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

public class LogoOptionsDialog extends InflatedDialog {

    public static final String TAG = LogoOptionsDialog.class.getSimpleName();

    /**
     * The logo goes into the arguments, so it survives recreation of the fragment.
     */
    public static LogoOptionsDialog newInstance(Logo logo) {
        LogoOptionsDialog dialog = new LogoOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("logo", logo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getStubLayoutId() {
        return ResourceIds.logoOptionsDialog;
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.logoOptionsTitle);
    }

    @Override
    public boolean showButton() {
        // The share buttons come from the stub layout, so the generic action panel stays hidden.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, group, savedInstanceState);

        // getArguments must be non-null, so instances must come from newInstance.
        Logo logo = (Logo) getArguments().getSerializable("logo");
        // The host activity must implement FacebookHelperProvider, or this cast throws
        // ClassCastException. The helper is fetched once per view creation and shared by all six
        // listeners.
        final FacebookHelper helper = ((FacebookHelper.FacebookHelperProvider) getActivity()).getFacebookHelper();

        // All six ids must exist in the logoOptionsDialog stub, since each is used without a null
        // check.
        View shareFeedButton = v.findViewById(ResourceIdsPrimary.shareFeedButton);
        View shareMessengerButton = v.findViewById(ResourceIdsPrimary.shareMessengerButton);
        View shareStoryButton = v.findViewById(ResourceIdsPrimary.shareStoryButton);
        View shareInstagramButton = v.findViewById(ResourceIdsPrimary.shareInstagramButton);
        View shareInstagramStoriesButton = v.findViewById(ResourceIdsPrimary.shareInstagramStoriesButton);
        View shareWhatsAppButton = v.findViewById(ResourceIdsPrimary.shareWhatsAppButton);

        // Feed share: the activity is checked at click time because the dialog can be detached
        // while still on screen.
        shareFeedButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                ViewUtils.runAfterCheck(getActivity(), () -> {
                    Bundle bundle = Bundles.fromLogo(logo);
                    helper.shareFeed(bundle);
                });
            } else {
                // When detached the tap is only logged and nothing is shared.
                Logger.error(TAG, "Activity is null");
            }
        });
        // Same flow as the feed button, routed to the Messenger share.
        shareMessengerButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                ViewUtils.runAfterCheck(getActivity(), () -> {
                    Bundle bundle = Bundles.fromLogo(logo);
                    helper.shareMessenger(bundle);
                });
            } else {
                Logger.error(TAG, "Activity is null");
            }
        });
        // Same flow, routed to the story share.
        shareStoryButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                ViewUtils.runAfterCheck(getActivity(), () -> {
                    Bundle bundle = Bundles.fromLogo(logo);
                    helper.shareStory(bundle);
                });
            } else {
                Logger.error(TAG, "Activity is null");
            }
        });
        // Same flow, routed to the Instagram Stories share.
        shareInstagramStoriesButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                ViewUtils.runAfterCheck(getActivity(), () -> {
                    Bundle bundle = Bundles.fromLogo(logo);
                    helper.shareToInstagramStories(bundle);
                });
            } else {
                Logger.error(TAG, "Activity is null");
            }
        });
        // Same flow, routed to the Instagram share.
        shareInstagramButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                ViewUtils.runAfterCheck(getActivity(), () -> {
                    Bundle bundle = Bundles.fromLogo(logo);
                    helper.shareToInstagram(bundle);
                });
            } else {
                Logger.error(TAG, "Activity is null");
            }
        });
        // Same flow, routed to the WhatsApp share.
        shareWhatsAppButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                ViewUtils.runAfterCheck(getActivity(), () -> {
                    Bundle bundle = Bundles.fromLogo(logo);
                    helper.shareToWhatsApp(bundle);
                });
            } else {
                Logger.error(TAG, "Activity is null");
            }
        });

        return v;
    }

}
