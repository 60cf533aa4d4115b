/*
 * Builds a full-screen dialog that explains hints. It uses the same gradient, rotating background
 * and textured title as the reward dialogs, then reveals its views in timed steps. Texts are
 * filled from string resources with placeholders replaced, and the "more soon" message follows a
 * config flag. An optional action button opens the host's app list through its purchase manager,
 * and onStart makes the window full screen and logs the open.
 */
package com.telvevel.logocore.views.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevel.logocore.helpers.AnimationHelper;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.display.DisplayInfo;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.SimpleAnimationListener;
import com.telvevel.logocore.utils.ViewUtils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.resource.ids.AppColors;
import app.resource.ids.AppDrawables;
import app.resource.ids.AppEvents;
import app.resource.ids.AppStyles;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;
import app.resource.ids.ResourceStrings;

public class HintsInfoDialog extends QueuedDialog {
    protected TextView titleText;
    protected TextView descriptionText;
    protected TextView moreSoonText;
    protected TextView actionButton;
    protected TextView closeButton;
    protected ImageView iconImage;
    protected ImageView bannerImage;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned root view.
        rootView = inflater.inflate(ResourceIds.dialog_hints_info, container, false);

        titleText = rootView.findViewById(ResourceIdsPrimary.dialog_title);
        bannerImage = rootView.findViewById(ResourceIdsPrimary.dialog_banner);
        descriptionText = rootView.findViewById(ResourceIdsPrimary.dialog_description);
        moreSoonText = rootView.findViewById(ResourceIdsPrimary.dialog_message);
        actionButton = rootView.findViewById(ResourceIdsPrimary.action_button);
        closeButton = rootView.findViewById(ResourceIdsPrimary.close_button);
        iconImage = rootView.findViewById(ResourceIdsPrimary.dialog_icon);
        ImageView gradientBackground = rootView.findViewById(ResourceIdsPrimary.gradient_background);

        // Rebuilt only when the layout's drawable is already a GradientDrawable; the radius is
        // half the longer screen side, e.g. 1920 px height gives 960.
        if (gradientBackground != null && gradientBackground.getDrawable() instanceof GradientDrawable) {
            int colors[] = {ResourceUtils.getColor(AppColors.dialog_gradient_start), ResourceUtils.getColor(AppColors.dialog_gradient_end)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            int width = DisplayInfo.getInstance().getWidth() > DisplayInfo.getInstance().getHeight() ? DisplayInfo.getInstance().getWidth() : DisplayInfo.getInstance().getHeight();
            gradientDrawable.setGradientRadius(width / 2);
            gradientDrawable.setGradientCenter(0.5f, 0.5f);
            gradientBackground.setImageDrawable(gradientDrawable);
        }

        final ImageView backgroundImage = rootView.findViewById(ResourceIdsPrimary.rotating_background);
        if (backgroundImage != null) {
            ViewUtils.loadImage(AppDrawables.dialog_rotating_background, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The load completes asynchronously, so it is ignored after the dialog has
                    // lost its activity.
                    if (getActivity() == null)
                        return;

                    backgroundImage.setImageBitmap(bitmap);

                    // Animate background image
                    AnimationHelper.resetAnimation(backgroundImage);
                    // A linear, endless rotation with one turn per 12.5 seconds.
                    AnimationHelper.animate(backgroundImage, 12500,
                            new int[]{AnimationHelper.LINEAR, AnimationHelper.INFINITE},
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ROTATE, AnimationHelper.AnimationParams.TURN));

                }
            });
        }

        if (bannerImage != null) {
            ViewUtils.displayImage(AppDrawables.dialog_banner, bannerImage);
        }

        ViewUtils.loadImage(AppDrawables.dialog_title_texture, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (getActivity() == null)
                    return;

                ViewUtils.setTextTexture(titleText, bitmap);
            }
        });

        // iconImage gets no null check here or in the animations below, so the layout must contain
        // the icon.
        ViewUtils.displayImage(AppDrawables.hints_info_icon, iconImage);

        if (bannerImage != null) {
            ViewUtils.runAfterLayout((View) bannerImage, new ViewUtils.Callback() {
                @Override
                public void call() {
                    // Height is read after layout so the translation covers exactly one banner
                    // height.
                    float[] movement = new float[] {0, bannerImage.getHeight()};
                    AnimationHelper.animateWithDelay(bannerImage, 300, 800,
                            new int[] {AnimationHelper.ACCELERATE_DECELERATE},
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.ALPHA, AnimationHelper.AnimationParams.IN),
                            new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.TRANSLATE, AnimationHelper.AnimationParams.VALUES, movement));
                }
            });
        }

        // The reveal is staggered by delays: title at 0 ms, description at 300, "more soon" at
        // 600, both buttons at 900 and the icon at 1200, each running 750 ms.
        AnimationHelper.animate(titleText, 750,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));

        AnimationHelper.animateWithDelay(descriptionText, 750, 300,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));

        AnimationHelper.animateWithDelay(moreSoonText, 750, 600,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));

        AnimationHelper.animateWithDelay(closeButton, 750,900,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.FROM_HALF));

        AnimationHelper.animateWithDelay(actionButton, 750, 900,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.FROM_HALF));


        AnimationHelper.animateWithDelay(iconImage, 750, 1200,
                new int[] {AnimationHelper.OVERSHOOT},
                new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.SCALE, AnimationHelper.AnimationParams.IN));


        // Depends on the preceding animateWithDelay having attached an animation to iconImage;
        // once the scale-in ends, an endless reversing pulse starts after 100 ms.
        iconImage.getAnimation().setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationHelper.animateWithDelay(iconImage, 1000, 100,
                        new int[] {AnimationHelper.REVERSE, AnimationHelper.INFINITE},
                        new AnimationHelper.AnimationParams(AnimationHelper.AnimationParams.PULSE, AnimationHelper.AnimationParams.GROW));
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // "[app_name]" in the description becomes the app's name from string resources.
        descriptionText.setText(ResourceUtils.getString(ResourceStrings.hints_info_description).replace("[app_name]", ResourceUtils.getString(ResourceStrings.app_name) + ""));

        // When the config flag is off, the "more soon" view is hidden; its animation is still
        // scheduled above.
        if (ConfigManager.getInstance().isPacksMoreSoonMessageEnabled()) {
            // "[pack_object_plural]" becomes the plural pack noun from resources.
            moreSoonText.setText(ResourceUtils.getString(ResourceStrings.packs_more_soon).replace("[pack_object_plural]", (ResourceUtils.getString(ResourceStrings.pack_object_plural))));
            moreSoonText.setVisibility(View.VISIBLE);
        } else {
            moreSoonText.setVisibility(View.GONE);
        }

        // The action button may be absent from the layout. The host activity is cast to PurchaseHost,
        // so a host of any other type throws here.
        if (actionButton != null && getActivity() != null) {
            final common.core.promo.PurchaseManager purchaseManager = ((common.core.promo.PurchaseManager.PurchaseHost) getActivity()).getPurchaseManager();

            // The button is shown only when purchaseManager.hasApps() is true.
            actionButton.setVisibility(purchaseManager.hasApps() ? View.VISIBLE : View.GONE);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click runs through runWithActivity with the purchaseManager captured
                    // when the view was created.
                    ViewUtils.runWithActivity(getActivity(), new ViewUtils.Callback() {
                        @Override
                        public void call() {
                            purchaseManager.openAppsList();
                        }
                    });
                }
            });
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog != null)
        {
            // Forces the dialog window to fill the screen before applying the shared dialog window
            // animation.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(AppStyles.dialog_animation);

        }

        // Logs a dialog-open event on each onStart, so returning to the dialog logs it again.
        EventTracker.getInstance().track(AppEvents.dialog_open);

    }
}
