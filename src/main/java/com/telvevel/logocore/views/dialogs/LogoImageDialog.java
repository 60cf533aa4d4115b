/*
 * Shows one logo enlarged in a dialog that closes on an image tap or a touch outside. newInstance
 * stores the logo and a solved flag in the arguments; onCreateView reads them back, picks the
 * answer image URL when solved and the plain one otherwise, and loads it through the shared
 * ImageLoader. For packs that LogoViewHolder.isScrambledPack accepts, an unsolved image passes
 * through Filter.apply after decoding. onStart then stretches the window to full width and sets
 * its dim amount and animations.
 */
package com.telvevel.logocore.views.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telvevel.logocore.helpers.bitmaphelper.Filter;
import com.telvevel.logocore.helpers.bitmaphelper.Resolution;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.utils.ImageLoaderConfig;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import app.resource.ids.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class LogoImageDialog extends BasicDialog {

    public static LogoImageDialog newInstance(Logo logo, boolean isLogoSolved) {
        final Bundle args = new Bundle();
        args.putSerializable("logo", logo);
        args.putBoolean("isLogoSolved", isLogoSolved);
        final LogoImageDialog dialog = new LogoImageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Missing arguments leave logo null; the view is still built, but no image is loaded.
        final Logo logo = getArguments() != null ? (Logo) getArguments().getSerializable("logo") : null;
        final boolean isLogoSolved = getArguments() != null && getArguments().getBoolean("isLogoSolved");
        String imageUrl;

        // The inherited dialog field is set here and again in onStart; requestWindowFeature has to
        // come before the dialog gets its content, which is why it runs during view creation.
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);

        View view = inflater.inflate(R.layout.dialog_logo_image, container, false);
        ImageView logoImage = view.findViewById(R.id.logo);
        logoImage.setContentDescription(ResourceUtils.getString(R.string.logo_image_format).replace("[object]", ResourceUtils.getString(R.string.lowercase_logo)));
        // Non-scrambled packs keep these options null and get no post-processing.
        DisplayImageOptions imageOptions = null;
        Pack pack = logo != null ? Game.packs.getPack(logo.getPid()) : null;
        if (LogoViewHolder.isScrambledPack(pack)) {
            DisplayImageOptions.Builder optionsBuilder = ViewUtils.newDisplayOptionsBuilder();
            optionsBuilder.postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bmp) {
                    // The processor runs on each decoded bitmap, so the filter keyed by the logo's
                    // lid applies only while the logo is unsolved; solved logos pass through
                    // unchanged.
                    if (logo != null && !isLogoSolved) {
                        bmp = Filter.apply(bmp, logo.getLid(), Resolution.Level.HIGH_RES);
                    }
                    return bmp;
                }
            });
            imageOptions = optionsBuilder.build();
        }


        if (logo != null) {
            imageUrl = isLogoSolved ? logo.getAnswerImageUrl() : logo.getImageUrl();
            ImageLoader.getInstance().displayImage(imageUrl, new ImageViewAware(logoImage), imageOptions, ImageLoaderConfig.getInstance().getTargetSize(), null, null);
        }

        int width = AppInfo.getInstance().getLargeImageWidth();
        ViewGroup.LayoutParams logoImageParams = logoImage.getLayoutParams();
        logoImageParams.width = width;
        // Height keeps the configured large-size aspect ratio: with a large size of 400 by 300 and
        // a width of 800, height is (300 / 400) * 800 = 600. The float cast stops the ratio from
        // being integer-divided down to 0.
        int logoImageHeight = (int)(((float) ConfigManager.getInstance().getLogoImageSizeLarge().y / ConfigManager.getInstance().getLogoImageSizeLarge().x) * logoImageParams.width);
        logoImageParams.height = logoImageHeight;
        logoImage.setLayoutParams(logoImageParams);

        // Taps on the image close the dialog as well, alongside the outside-touch cancel set
        // above.
        logoImage.setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        this.dialog = dialog;
        // getDialog and its window can be null here, so every window call sits behind this check.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            if (Build.VERSION.SDK_INT >= 14) {
                dialog.getWindow().setDimAmount(0.751f);
            }
            // A zero animation resource makes the window appear and disappear with no transition.
            dialog.getWindow().setWindowAnimations(0);
        }
    }
}
