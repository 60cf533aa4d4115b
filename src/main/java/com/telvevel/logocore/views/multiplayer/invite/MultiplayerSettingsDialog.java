package com.telvevel.logocore.views.multiplayer.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.AppContext;
import com.telvevel.logocore.helpers.social.FacebookHelper;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.multiplayer.MPPlayer;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.AutoResizeTextView;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

import lib.shared.billing.PurchaseManager;
import lib.shared.rating.RatingHelper;

import app.resource.ids.store.Product;
import app.resource.ids.store.ProductIds;
import app.resource.ids.store.StoreManager;

import app.resource.ids.AppDrawables;
import app.resource.ids.AppIds;
import app.resource.ids.AppLayouts;
import app.resource.ids.AppStyles;
import app.resource.ids.ResourceIds;

public class MultiplayerSettingsDialog extends BaseDialog implements ConnectivityHelper.LoginListener {
    private TextView loginPrompt;
    private ConnectivityHelper loginHelper;
    private View loggedInView;
    private View loggedOutView;

    private ImageView userPictureView;
    private TextView userNameView;
    private AutoResizeTextView userLevelView;
    /**
     * Counts taps on the hidden ads-testing area. It is reset to zero each time the view is
     * created and again after every tenth tap.
     */
    private int tapCount;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press goes through dismissDialog, which allows state loss, instead of the default
        // cancel.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed(){
                dismissDialog();
            }
        };
    }

    /**
     * Returns null when the activity is not a FacebookHelperProvider, which includes the detached
     * case, where getActivity is null and fails the instanceof check. Callers skip the Facebook
     * work when they get null.
     */
    private FacebookHelper getFacebookHelper(){
        if (getActivity() instanceof FacebookHelper.FacebookHelperProvider) {
            return ((FacebookHelper.FacebookHelperProvider) getActivity()).getFacebookHelper();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setDismissible(true);

        dialog = getDialog();
        // The menu key closes the dialog and consumes the event. Any other key returns false, so
        // normal key handling continues.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });

        // The activity is kept in a field so loginCallback can show its toast. Because the field
        // is set here, a failure that arrives before the view is created skips the toast.
        activity = getActivity();

        View contentView = inflater.inflate(AppLayouts.dialog_multiplayer_settings, container, false);
        loggedInView = contentView.findViewById(AppIds.settings_logged_in);
        loggedOutView = contentView.findViewById(AppIds.settings_login_buttons);
        // setupViews needs both panels. If either one is missing, whichever exists is hidden and
        // the login section is left unwired, and onLoginStateChanged then returns early.
        if (loggedInView == null || loggedOutView == null){
            if (loggedInView != null) { loggedInView.setVisibility(View.GONE);}
            if (loggedOutView != null) { loggedOutView.setVisibility(View.GONE);}
        }
        else {
            setupViews(contentView);
        }

        tapCount = 0;
        View hideAdsView = contentView.findViewById(AppIds.hide_ads_tap);
        if (hideAdsView != null){
            hideAdsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tenth tap toggles the ads testing mode
                    tapCount++;
                    if (tapCount >= 10){
                        // The count restarts after each toggle, so taps 10, 20, 30 and so on each
                        // flip the mode.
                        tapCount = 0;
                        boolean enabled = !GamePrefs.isShowAdsForTesting();
                        GamePrefs.setShowAdsForTesting(enabled);
                        AppContext.getInstance().reloadAds();
                        if (enabled){
                            Toast.makeText(getContext(), "Ads testing enabled", Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(getContext(), "Ads testing disabled", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }

        View closeButton = contentView.findViewById(AppIds.btn_close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        final ImageView imageSound = contentView.findViewById(AppIds.sound_status_image);
        final TextView textSound = contentView.findViewById(AppIds.text_sound_toggle_prompt);

        // The label and the icon are both derived from the current sound flag. The click handler
        // flips the flag and then reads it again to redraw both.
        textSound.setText(AppContext.getInstance().isSoundEnabled() ? ResourceIds.sound_on : ResourceIds.sound_off);
        imageSound.setImageResource(AppContext.getInstance().isSoundEnabled() ? AppDrawables.ic_sound_on : AppDrawables.ic_sound_off);

        contentView.findViewById(AppIds.sound_toggle_list_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppContext.getInstance().setSoundEnabled(!AppContext.getInstance().isSoundEnabled());
                textSound.setText(AppContext.getInstance().isSoundEnabled() ? ResourceIds.sound_on : ResourceIds.sound_off);
                imageSound.setImageResource(AppContext.getInstance().isSoundEnabled() ? AppDrawables.ic_sound_on : AppDrawables.ic_sound_off);
            }
        });

        final ImageView imageVoice = contentView.findViewById(AppIds.voice_status_image);
        final TextView textVoice = contentView.findViewById(AppIds.text_voice_toggle_prompt);
        textVoice.setText(AppContext.getInstance().isVoiceEnabled() ? ResourceIds.voice_on : ResourceIds.voice_off);
        imageVoice.setImageResource(AppContext.getInstance().isVoiceEnabled() ? AppDrawables.ic_voice_on : AppDrawables.ic_voice_off);
        contentView.findViewById(AppIds.voice_toggle_list_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppContext.getInstance().setVoiceEnabled(!AppContext.getInstance().isVoiceEnabled());
                textVoice.setText(AppContext.getInstance().isVoiceEnabled() ? ResourceIds.voice_on : ResourceIds.voice_off);
                imageVoice.setImageResource(AppContext.getInstance().isVoiceEnabled() ? AppDrawables.ic_voice_on : AppDrawables.ic_voice_off);
            }
        });

        View removeAdsView = contentView.findViewById(AppIds.remove_ads);
        // The row is hidden when ads are already removed or when in-app purchases are disabled in
        // config; either condition alone is enough.
        removeAdsView.setVisibility(AppContext.getInstance().isAdsRemoved() || !ConfigManager.getInstance().isIapEnabled()  ? View.GONE : View.VISIBLE);
        removeAdsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product is looked up on every click, and a null product makes the click do
                // nothing. The purchase goes through the activity's StoreManager with the source
                // "settings".
                Product product = ProductIds.getProduct("remove_ads");
                if (product != null){
                    ((StoreManager.StoreHost) getActivity()).getStoreManager().purchase(product, "settings");
                }
            }
        });

        // The purchase manager is fetched once here and used both for the row's visibility and for
        // its click handler.
        final PurchaseManager purchaseManager = ((PurchaseManager.PurchaseHost) getActivity()).getPurchaseManager();
        View restorePurchaseView = contentView.findViewById(AppIds.restore_purchases);
        restorePurchaseView.setVisibility(purchaseManager.isRestoreAvailable() ? View.VISIBLE : View.GONE);
        restorePurchaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product product = ProductIds.getProduct("remove_ads");
                // Restore runs only when the "remove_ads" product is known, even though
                // restorePurchases itself takes no product.
                if (product != null) { purchaseManager.restorePurchases(); }
            }
        });

        View rateUsView = contentView.findViewById(AppIds.rate_us);
        // The row is visible only when the rating manager allows it and config enables it. The
        // click listener is attached either way.
        if (((RatingHelper.RatingHost) getActivity()).getRateUsManager().canShowRateUs() && ConfigManager.getInstance().isSettingsRateUsEnabled()){
            rateUsView.setVisibility(View.VISIBLE);
        }
        else {
            rateUsView.setVisibility(View.GONE);
        }
        rateUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RatingHelper.RatingHost) getActivity()).getRateUsManager().showRateUs("mp_settings_dialog");
            }
        });

        contentView.findViewById(AppIds.view_tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.openTutorial(view.getContext());
            }
        });

        View imageCreditsView = contentView.findViewById(AppIds.image_credits);
        // When config reports image credits, the row opens IMAGE_CREDITS_URL with an ACTION_VIEW
        // intent flagged NEW_TASK. Otherwise the row is hidden and gets no listener.
        if (ConfigManager.getInstance().hasImageCredits()) {
            imageCreditsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.IMAGE_CREDITS_URL));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            });
        }
        else {
            imageCreditsView.setVisibility(View.GONE);
        }

        View copyRightTextView = contentView.findViewById(AppIds.copyright_text);
        if (copyRightTextView != null) {
            copyRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogLauncher.showCopyrightDialog(getActivity().getSupportFragmentManager());
                }
            });
        }

        View supportView = contentView.findViewById(AppIds.contact_support);
        supportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.contactSupport(getActivity(), "Problem Report");
            }
        });

        View btnTwitter = contentView.findViewById(AppIds.follow_us);
        if (btnTwitter != null){
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getTwitterScreenName())) {
                // The row shows only when config has a non-empty screen name. Its click first goes
                // through ViewUtils.runWithPrompt, which then runs the code that opens Twitter.
                btnTwitter.setOnClickListener(v -> ViewUtils.runWithPrompt(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.openTwitter(getActivity());
                    }
                }));
                btnTwitter.setVisibility(View.VISIBLE);
            }
            else {
                btnTwitter.setVisibility(View.GONE);
            }
        }

        // This registration is paired with removeListener in onDestroyView, so the helper stops
        // calling into this dialog once its views are gone.
        loginHelper = ((ConnectivityHelper.LoginHost)getActivity()).getLoginHelper();
        loginHelper.addListener(this);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also clears the Facebook login listener that loginWithFacebook may have set.
        loginHelper.removeListener(this);
        notifyHostDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, AppStyles.dialog_theme);
    }

    /**
     * Allows state loss, so closing by back, menu or the close button does not throw after the
     * host has saved its state.
     */
    private void dismissDialog(){
        dismissAllowingStateLoss();
    }

    private void setupViews(View contentView) {
        // Exactly one of the two panels is visible, chosen by the current login state.
        loggedInView.setVisibility(ConnectivityHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
        loggedOutView.setVisibility(ConnectivityHelper.isLoggedIn() ? View.GONE : View.VISIBLE);

        loginPrompt = contentView.findViewById(AppIds.txt_login_with);
        // Replaces the "[login_service]" placeholder in the login_with string with the localized
        // Facebook or Google name, depending on which service the login uses.
        loginPrompt.setText(ResourceUtils.getString(ResourceIds.login_with).replace("[login_service]", ResourceUtils.getString(
                ConnectivityHelper.isFacebookLogin() ? ResourceIds.facebook : ResourceIds.google)));

        RelativeLayout btnLogOut = contentView.findViewById(AppIds.btn_logout);
        // After logout, the app's launch intent is started with CLEAR_TOP, NEW_TASK and
        // CLEAR_TASK, so the existing task is cleared and the app starts again from its entry
        // screen.
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ConnectivityHelper.LoginHost) getActivity()).getLoginHelper().logout();
                Intent i = getContext().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                getActivity().startActivity(i);
            }
        });

        Button btnLogin = contentView.findViewById(AppIds.btn_login);

        // Login from this dialog goes through loginWithFacebook, which does nothing when the
        // activity provides no FacebookHelper.
        btnLogin.setOnClickListener(v -> loginWithFacebook());

        userPictureView = contentView.findViewById(AppIds.settings_profile_picture);
        userNameView = contentView.findViewById(AppIds.txt_user_name);
        userLevelView = contentView.findViewById(AppIds.matches_count);
        // User details are bound here only when the user is already logged in. After a later
        // login, onLoginStateChanged binds them.
        if (ConnectivityHelper.isLoggedIn()) {
            bindUserInfo();
        }
    }

    private void bindUserInfo() {
        User user = User.getInstance();
        if (user != null){
            userNameView.setText(user.getName());
            MPPlayer.setPlayerLevel(userLevelView, user.getLevel());
            MPPlayer.setProfileRoundImageView(userPictureView, user.getPicture(), 100);
        }
    }

    @Override
    public void onLoginStateChanged(ConnectivityHelper loginHelper) {
        // Returns early when the layout lacked either login panel and setupViews was skipped.
        if (loggedInView == null || loggedOutView == null){
            return;
        }
        // The login state is read once so that both panels are set from the same value.
        boolean loggedIn = ConnectivityHelper.isLoggedIn();
        loggedInView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loggedOutView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);

        loginPrompt.setText(ResourceUtils.getString(ResourceIds.login_with).replace("[login_service]", ConnectivityHelper.isFacebookLogin() ? "Facebook" : "Google") );
        bindUserInfo();
    }

    public static MultiplayerSettingsDialog newInstance() {
        return new MultiplayerSettingsDialog();
    }

    /**
     * Success needs no action here. On failure, a non-empty message is shown as a toast while an
     * activity is held, and every failure is logged.
     */
    private ApiClient.ApiCallback loginCallback = new ApiClient.ApiCallback() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailure(String errorMessage) {
            if (activity != null && !errorMessage.isEmpty()) {
                ToastHelper.show(activity, errorMessage);
            }
            Logger.log(TAG, "Facebook Login Error occurred: " + errorMessage);
        }
    };

    /**
     * Called from onDestroyView so the Facebook helper no longer holds loginCallback, which refers
     * to this dialog.
     */
    private void notifyHostDismissed() {
        FacebookHelper facebookHelper = getFacebookHelper();
        if (facebookHelper != null){
            facebookHelper.clearLoginListener();
        }
    }

    private Activity activity;
    /**
     * The callback is attached before the login starts, so results from this attempt reach it.
     * "mp_settings_screen" is passed through to loginWithPermissions.
     */
    public void loginWithFacebook() {
        FacebookHelper facebookHelper = getFacebookHelper();
        if (facebookHelper != null) {
            facebookHelper.setLoginListener(loginCallback);
            facebookHelper.loginWithPermissions("mp_settings_screen");
        }
    }
}
