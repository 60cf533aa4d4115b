package com.telvevel.logocore.views.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevel.logocore.helpers.ConnectivityHelper;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.helpers.PackTypeSort;
import com.telvevel.logocore.helpers.ShareHelper;
import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.utils.views.LButton;

import platform.services.billing.PurchaseManager;
import platform.services.rating.RateUs;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import app.resource.ids.billing.Product;
import app.resource.ids.billing.ProductIds;
import app.resource.ids.billing.PurchaseHosts;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class SettingsDialog extends BasicDialog implements ConnectivityHelper.LoginListener, OfflineModeFragment.OfflineModeListener {
    public static final String TAG = SettingsDialog.class.getSimpleName();

    private View loggedInView;
    private View loggedOutView;
    private View profileButton;
    private ImageView profileImage;
    private TextView nameText;
    private TextView statusText;
    private View signInButton;
    private View registerButton;
    protected CompositeDisposable disposables;
    /**
     * Counts taps on the settings title; it is reset in every onCreateView and after each tenth
     * tap.
     */
    private int tapCount;
    /**
     * Taken from the host activity at the end of onCreateView; it is used to unregister this
     * listener in onDestroyView and to refresh the view in onUserEvent.
     */
    private ConnectivityHelper sessionManager;
    private TextView offlineModeText;
    private View helpView;

    /**
     * Reacts only to USER_UPDATED, and only once sessionManager is set, so events that arrive
     * before onCreateView has finished are ignored.
     */
    private void onUserEvent(EventType eventType) {
        if (eventType == EventType.USER_UPDATED && this.sessionManager != null) {
            onSessionChanged(this.sessionManager);
            Logger.log(EventBus.TAG, "Event: " + eventType + " -- SettingsDialog");
        }
    }

    /**
     * Called only from onCreateView, once both containers exist. Unlike onSessionChanged, it reads
     * the service name from string resources and wires the account buttons, and it loads the name
     * and picture only when the user is logged in.
     */
    private void refreshSessionView() {

        loggedInView.setVisibility(ConnectivityHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
        loggedOutView.setVisibility(ConnectivityHelper.isLoggedIn() ? View.GONE : View.VISIBLE);
        updateLoginButtons();
        statusText.setText(ResourceUtils.getString(ResourceIds.logged_in_with)
                .replace("[login_service]", ResourceUtils.getString(ConnectivityHelper.isFacebookLogin() ?
                        ResourceIds.facebook : ResourceIds.google)));

        if (getActivity() != null) {
            // Each click looks up the ConnectivityHelper from the activity at click time; the
            // listeners are attached only while an activity is present.
            profileButton.setOnClickListener(v -> ((ConnectivityHelper.LoginHost) getActivity()).getConnectivityHelper().openProfile());
            signInButton.setOnClickListener(v -> ((ConnectivityHelper.LoginHost) getActivity()).getConnectivityHelper().signIn("settings_screen"));
            registerButton.setOnClickListener(v -> ((ConnectivityHelper.LoginHost) getActivity()).getConnectivityHelper().register("settings_screen"));
        }

        if (ConnectivityHelper.isLoggedIn()) {
            if (User.getInstance().getName() != null) {
                nameText.setText(User.getInstance().getName());
            }
            ViewUtils.loadImage(User.getInstance().getPicture(), profileImage);
        }
    }

    /**
     * Chooses between two labels based on the app-wide offline flag; offlineModeText is assigned
     * in onCreateView before this is ever called from there.
     */
    private void updateOfflineModeText() {
        offlineModeText.setText(ResourceUtils.getString(AppInfo.AppContext.getInstance().isOfflineMode() ?
                ResourceIds.offline_mode_enabled : ResourceIds.offline_mode_disabled));
    }

    /**
     * Listener callback from OfflineModeFragment that refreshes the label after the user changes
     * the mode.
     */
    @Override
    public void onOfflineModeChanged() {
        updateOfflineModeText();
    }

    @Override
    public void onSessionChanged(ConnectivityHelper sessionManager) {
        // loggedInView is null until onCreateView has found it, and also when the layout lacks
        // that container; in either case there is nothing to update.
        if (loggedInView == null) {
            return;
        }

        Logger.log(TAG, "setSessionView called");

        boolean isLoggedIn = ConnectivityHelper.isLoggedIn();
        loggedInView.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        loggedOutView.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        updateLoginButtons();
        // Here the service name is the literal text "Facebook" or "Google", not the string
        // resource used in refreshSessionView.
        statusText.setText(ResourceUtils.getString(ResourceIds.logged_in_with).replace(
                "[login_service]", ConnectivityHelper.isFacebookLogin() ? "Facebook" : "Google"));


        // The name and picture are reloaded whatever the login state.
        if (User.getInstance().getName() != null) {
            nameText.setText(User.getInstance().getName());
        }
        ViewUtils.loadImage(User.getInstance().getPicture(), profileImage);
    }

    /**
     * Puts left-side icons on the register and sign-in buttons, which are cast to LButton; it
     * needs the activity's application context, so it does nothing while detached.
     */
    public void updateLoginButtons() {
        if (getActivity() == null) {
            return;
        }
        ViewUtils.applyButtonIcon(getActivity().getApplicationContext(),
                AppDrawables.ic_register, "left", (LButton) this.registerButton);
        ViewUtils.applyButtonIcon(getActivity().getApplicationContext(),
                AppDrawables.ic_sign_in, "left", (LButton) this.signInButton);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // The menu key closes the dialog and is consumed; returning false for every other key
        // leaves it to default handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                dismissAllowingStateLoss();
                return true;
            }
            return false;
        });
        setCancelable(true);
        // Paired with EventBus.unsubscribe in onDestroyView.
        EventBus.subscribe(this, EventType.class, eventType -> this.onUserEvent(eventType));
        // A disposed CompositeDisposable also disposes anything added to it later, so each new
        // view gets a fresh one.
        this.disposables = new CompositeDisposable();

        View rootView = inflater.inflate(ResourceIds.settings_dialog, container, false);

        this.loggedInView = rootView.findViewById(ResourceIdsPrimary.logged_in_container);
        this.loggedOutView = rootView.findViewById(ResourceIdsPrimary.logged_out_container);
        this.profileButton = rootView.findViewById(ResourceIdsPrimary.profile_button);
        this.profileImage = rootView.findViewById(ResourceIdsPrimary.profile_image);
        this.nameText = rootView.findViewById(ResourceIdsPrimary.profile_name);
        this.statusText = rootView.findViewById(ResourceIdsPrimary.login_status_text);
        this.signInButton = rootView.findViewById(ResourceIdsPrimary.sign_in_button);
        this.registerButton = rootView.findViewById(ResourceIdsPrimary.register_button);

        // refreshSessionView needs both containers; if only one exists, it is simply hidden.
        if (this.loggedInView != null && this.loggedOutView != null) {
            refreshSessionView();
        } else {
            if (loggedInView != null) {
                this.loggedInView.setVisibility(View.GONE);
            }
            if (loggedOutView != null) {
                this.loggedOutView.setVisibility(View.GONE);
            }
        }

        // Restarts the hidden tap count every time the view is created.
        this.tapCount = 0;
        View appNameView = rootView.findViewById(ResourceIdsPrimary.settings_title);
        if (appNameView != null) {
            // Ten taps switch ads testing on or off.
            appNameView.setOnClickListener(v -> {
                // On the tenth tap the count returns to 0, the testing preference flips and ads
                // reload so the change applies at once; the eleventh tap begins a new count at 1.
                tapCount++;
                if (tapCount >= 10) {
                    tapCount = 0;
                    boolean testAds = !GamePrefs.isShowAdsForTesting();
                    GamePrefs.setShowAdsForTesting(testAds);
                    AppInfo.AppContext.getInstance().reloadAds();
                    if (testAds) {
                        Toast.makeText(getContext(), "Ads testing enabled", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "Ads testing disabled", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        View closeButton = rootView.findViewById(ResourceIdsPrimary.close_button);
        closeButton.setOnClickListener(v -> dismissAllowingStateLoss());
        ImageView primaryIcon = rootView.findViewById(ResourceIdsPrimary.primary_toggle_icon);
        TextView primaryTitle = rootView.findViewById(ResourceIdsPrimary.primary_toggle_text);
        // The label and icon start from the current stored state.
        primaryTitle.setText(AppInfo.AppContext.getInstance().isPrimaryToggleOn() ? ResourceIds.primary_toggle_on : ResourceIds.primary_toggle_off);
        primaryIcon.setImageResource(AppInfo.AppContext.getInstance().isPrimaryToggleOn() ? AppDrawables.primary_toggle_on_icon : AppDrawables.primary_toggle_off_icon);
        // Each click flips the stored flag, then reads it back to update the label and icon; the
        // secondary toggle below works the same way.
        rootView.findViewById(ResourceIdsPrimary.primary_toggle_button).setOnClickListener(v -> {
            AppInfo.AppContext.getInstance().setPrimaryToggleOn(!AppInfo.AppContext.getInstance().isPrimaryToggleOn());
            primaryTitle.setText(AppInfo.AppContext.getInstance().isPrimaryToggleOn() ? ResourceIds.primary_toggle_on : ResourceIds.primary_toggle_off);
            primaryIcon.setImageResource(AppInfo.AppContext.getInstance().isPrimaryToggleOn() ? AppDrawables.primary_toggle_on_icon : AppDrawables.primary_toggle_off_icon);
        });


        ImageView secondaryIcon = rootView.findViewById(ResourceIdsPrimary.secondary_toggle_icon);
        TextView secondaryTitle = rootView.findViewById(ResourceIdsPrimary.secondary_toggle_text);
        secondaryTitle.setText(AppInfo.AppContext.getInstance().isSecondaryToggleOn() ? ResourceIds.secondary_toggle_on : ResourceIds.secondary_toggle_off);
        secondaryIcon.setImageResource(AppInfo.AppContext.getInstance().isSecondaryToggleOn() ? AppDrawables.secondary_toggle_on_icon : AppDrawables.secondary_toggle_off_icon);
        rootView.findViewById(ResourceIdsPrimary.secondary_toggle_button).setOnClickListener(v -> {
            AppInfo.AppContext.getInstance().setSecondaryToggleOn(!AppInfo.AppContext.getInstance().isSecondaryToggleOn());
            secondaryTitle.setText(AppInfo.AppContext.getInstance().isSecondaryToggleOn() ? ResourceIds.secondary_toggle_on : ResourceIds.secondary_toggle_off);
            secondaryIcon.setImageResource(AppInfo.AppContext.getInstance().isSecondaryToggleOn() ? AppDrawables.secondary_toggle_on_icon : AppDrawables.secondary_toggle_off_icon);
        });

        View removeAdsButton = rootView.findViewById(ResourceIdsPrimary.remove_ads_button);
        // Shown only when ads are not yet removed and in-app purchases are enabled by config.
        boolean showRemove = !AppInfo.AppContext.getInstance().isAdsRemoved() && ConfigManager.getInstance().isIapEnabled();
        removeAdsButton.setVisibility(showRemove ? View.VISIBLE : View.GONE);
        removeAdsButton.setOnClickListener(v -> {
            // The product is looked up at click time; if there is no "remove_ads" product, the
            // click does nothing.
            Product product = ProductIds.getProduct("remove_ads");
            if (product != null) {
                ((PurchaseHosts.Host) getActivity()).getPurchaseManager().purchase(product, "settings");
            }
        });

        View offlineModeContainer = rootView.findViewById(ResourceIdsPrimary.offline_mode_button);
        offlineModeText = rootView.findViewById(ResourceIdsPrimary.offline_mode_text);
        // When the server disables offline mode the whole row is hidden with no listener, and its
        // label is never filled.
        if (!ConfigManager.getInstance().isOfflineModeEnabledByServer()) {
            offlineModeContainer.setVisibility(View.GONE);
        } else {
            updateOfflineModeText();
            offlineModeContainer.setOnClickListener(v -> {
                // The seen flag is stored and the analytics event logged only when DialogLauncher
                // reports that it showed the dialog; the dialog is opened on this fragment's child
                // manager.
                if (getActivity() != null && DialogLauncher.showOfflineModeDialog(getChildFragmentManager(), true)) {
                    GamePrefs.setOfflineModeDialogSeen(true);
                    ShareTracking.AnalyticsLogger.logEvent(getActivity(), "offline_mode_dialog_show",
                            "source", "settings");
                }
            });
        }

        // The host must implement PurchaseManager.PurchaseHost; the restore button is hidden when
        // the manager reports it is unavailable.
        PurchaseManager manager = ((PurchaseManager.PurchaseHost) getActivity()).getPurchaseManager();
        View restoreButton = rootView.findViewById(ResourceIdsPrimary.restore_purchases_button);
        restoreButton.setVisibility(!manager.isAvailable() ? View.GONE : View.VISIBLE);
        restoreButton.setOnClickListener(v -> {
            // Restore runs only if a "remove_ads" product is defined, although restorePurchases
            // itself is not given the product.
            Product product = ProductIds.getProduct("remove_ads");
            if (product != null) {
                manager.restorePurchases();
            }
        });

        TextView versionText = rootView.findViewById(ResourceIdsPrimary.version_text);
        if (versionText != null) {
            // Fills the version_format string with the app_version string.
            versionText.setText(String.format(ResourceUtils.getString(ResourceIds.version_format),
                    ResourceUtils.getString(ResourceIds.app_version)));
        }
        // shareApp receives the disposables so that its work is disposed together with this view.
        rootView.findViewById(ResourceIdsPrimary.share_button).setOnClickListener(v -> ShareHelper.shareApp(getActivity(), this.disposables));

        View rateUsButton = rootView.findViewById(ResourceIdsPrimary.rate_us_button);
        // The rate button needs both RateUs.canRate and the config switch; its click listener is
        // attached either way.
        if (((RateUs.Host) getActivity()).getRateUs().canRate() && ConfigManager.getInstance().isSettingsRateUsEnabled()) {
            rateUsButton.setVisibility(View.VISIBLE);
        } else {
            rateUsButton.setVisibility(View.GONE);
        }
        rateUsButton.setOnClickListener(v -> ((RateUs.Host) getActivity()).getRateUs().showRateDialog("settings_dialog"));
        rootView.findViewById(ResourceIdsPrimary.play_store_button).setOnClickListener(v -> ViewUtils.openPlayStore(v.getContext()));

        View imageCredits = rootView.findViewById(ResourceIdsPrimary.image_credits_button);
        // When credits exist, the button opens Constants.IMAGE_CREDITS_URL through an ACTION_VIEW
        // intent started as a new task; otherwise it is hidden.
        if (ConfigManager.getInstance().hasImageCredits()) {
            imageCredits.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.IMAGE_CREDITS_URL));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            });
        } else {
            imageCredits.setVisibility(View.GONE);
        }

        View copyrightButton = rootView.findViewById(ResourceIdsPrimary.copyright_button);
        if (copyrightButton != null) {
            copyrightButton.setOnClickListener(v ->
                    DialogLauncher.showCopyrightDialog(getActivity().getSupportFragmentManager()));
        }
        rootView.findViewById(ResourceIdsPrimary.report_problem_button).setOnClickListener(v -> ViewUtils.sendEmail(getActivity(), "Problem Report"));

        View twitterButton = rootView.findViewById(ResourceIdsPrimary.twitter_button);
        if (twitterButton != null) {
            // The Twitter button appears only when config has a non-empty screen name, and the
            // open call is wrapped by ViewUtils.runOrPrompt.
            if (!TextUtils.isEmpty(ConfigManager.getInstance().getTwitterScreenName())) {
                twitterButton.setOnClickListener(v -> ViewUtils.runOrPrompt(getActivity(), () -> ViewUtils.openTwitter(getActivity())));
                twitterButton.setVisibility(View.VISIBLE);
            } else {
                twitterButton.setVisibility(View.GONE);
            }
        }


        Spinner spinner = rootView.findViewById(ResourceIdsPrimary.language_spinner);
        if (ConfigManager.getInstance().isLocalizationsEnabled()) {
            spinner.setAdapter(new LanguageAdapter(getActivity(), ConfigManager.getInstance().getLocalizationLanguages()));
            // The current language is selected before the listener is set.
            spinner.setSelection(PackTypeSort.getSelectedIndex());

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The position check skips selection events for the language that is already
                    // current, so setLanguage runs only on a real change.
                    if (pos != PackTypeSort.getSelectedIndex()) {
                        // Adapter positions match getLocalizationLanguages order, because both
                        // come from the same config list.
                        PackTypeSort.setLanguage(getActivity(), ConfigManager.getInstance().getLocalizationLanguages().get(pos).getCode());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinner.setVisibility(View.VISIBLE);
        } else {
            spinner.setVisibility(View.GONE);
        }

        this.helpView = rootView.findViewById(ResourceIdsPrimary.help_button);
        if (helpView != null) {
            helpView.setOnClickListener(v -> DialogLauncher.showAppInfoDialog(getActivity().getSupportFragmentManager()));
        }

        // sessionManager is set last, so onUserEvent stays inert until the rest of the view is
        // ready; addLoginListener is paired with removeLoginListener in onDestroyView.
        this.sessionManager = ((ConnectivityHelper.LoginHost) getActivity()).getConnectivityHelper();
        this.sessionManager.addLoginListener(this);

        return rootView;
    }

    /**
     * Releases what onCreateView registered: the login listener, the event subscription and the
     * disposables.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        this.sessionManager.removeLoginListener(this);
        EventBus.unsubscribe(this);
        if (this.disposables != null) {
            Logger.log("GameResetHelper", "SettingsDialog Total disposable instances: " + this.disposables.size());
            this.disposables.dispose();
        }
    }

    /**
     * One row per language, and the dropdown reuses the same row view. If the inflated layout has
     * language_item_container, the name and icon go into separate views; otherwise the standard
     * text1 label shows the name with the icon drawn beside it.
     */
    public static class LanguageAdapter extends ArrayAdapter<PackTypeSort.Language> implements SpinnerAdapter {
        private ArrayList<PackTypeSort.Language> languages;
        /**
         * Used to get the inflater and to convert dp values to pixels.
         */
        private Context context;

        public LanguageAdapter(Context context, ArrayList<PackTypeSort.Language> objects) {
            super(context, ResourceIds.language_spinner_item, objects);
            this.context = context;
            this.languages = objects;
        }

        /**
         * Cached in each row's tag so that recycled rows skip the findViewById lookups.
         */
        public static class ViewHolder {
            public TextView label;
            public View container;
            public ImageView icon;
            public TextView subtitle;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps the holder stored in its tag; only a new row is inflated and
            // given one.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceIds.language_spinner_item, parent, false);

                holder = new ViewHolder();
                holder.label = convertView.findViewById(android.R.id.text1);
                holder.container = convertView.findViewById(ResourceIdsPrimary.language_item_container);
                holder.icon = convertView.findViewById(ResourceIdsPrimary.language_item_icon);
                holder.subtitle = convertView.findViewById(ResourceIdsPrimary.language_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PackTypeSort.Language language = languages.get(position);
            if (holder.container != null) {
                holder.subtitle.setText(language.getName());
                holder.icon.setBackgroundResource(language.getIconRes());
            } else {
                holder.label.setText(language.getName());
                // From API 17 the icon is set as a relative start drawable, so it follows layout
                // direction; older versions put it on the left.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    holder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(language.getIconRes(), 0, 0, 0);
                } else {
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(language.getIconRes(), 0, 0, 0);
                }
                // Adds 20dp between the icon and the text and 5dp of left padding, both converted
                // to pixels for the screen density.
                holder.label.setCompoundDrawablePadding((int) ViewUtils.dpToPx(20.0F, context));
                holder.label.setPadding((int) ViewUtils.dpToPx(5.0F, context), 0, 0, 0);
            }
            return convertView;
        }
    }
}
