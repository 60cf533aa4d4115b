package com.telvevel.logocore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvevel.logocore.helpers.AnalyticsHelper;
import com.telvevel.logocore.helpers.EventTracker;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.models.config.ConfigManager;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import app.resource.ids.AppContext;
import app.resource.ids.ResourceIds;

/**
 * View, image, formatting, link and guard helpers shared by the screens.
 */
public class ViewUtils {

    /** Minimum time between two runOnClick actions, so a double tap acts once. */
    private static final long CLICK_INTERVAL_MS = 500;
    private static long lastClickTime;

    public interface Callback {
        void call();
    }

    // ---- guards -------------------------------------------------------------------------------

    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Runs the callback on the activity's UI thread, or right away when there is no activity (the
     * callbacks check the activity themselves).
     */
    public static void runWithActivity(Activity activity, Callback callback) {
        if (activity != null) {
            activity.runOnUiThread(callback::call);
        } else {
            callback.call();
        }
    }

    /**
     * Runs the callback only while the activity is active; a failure is logged, not thrown.
     */
    public static void runSafely(Activity activity, Callback callback) {
        if (!isActivityActive(activity)) {
            return;
        }
        try {
            callback.call();
        } catch (RuntimeException e) {
            Logger.error("ViewUtils", "runSafely: " + e);
        }
    }

    /**
     * Runs the callback only while the activity is active.
     */
    public static void runWhenReady(Activity activity, Callback callback) {
        if (isActivityActive(activity)) {
            callback.call();
        }
    }

    /**
     * Runs the callback when the device is online; otherwise tells the player they are offline.
     */
    public static void runAfterCheck(Activity activity, Callback callback) {
        if (isOnline()) {
            runWhenReady(activity, callback);
        } else if (activity != null) {
            ToastHelper.showError(activity, ResourceUtils.getString(ResourceIds.offline_message));
        }
    }

    /**
     * Runs the callback when the device is online; otherwise shows the offline message in a dialog.
     */
    public static void runOrPrompt(Activity activity, Callback callback) {
        if (isOnline()) {
            runWhenReady(activity, callback);
        } else if (isActivityActive(activity)) {
            new AlertDialog.Builder(activity)
                    .setMessage(ResourceUtils.getString(ResourceIds.offline_message))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public static void runWithPrompt(Activity activity, Runnable runnable) {
        runOrPrompt(activity, runnable::run);
    }

    /**
     * Runs the callback unless another runOnClick action ran less than half a second ago.
     */
    public static void runOnClick(Context context, Callback callback) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        callback.call();
    }

    // ---- layout -------------------------------------------------------------------------------

    /**
     * Runs the callback after the view's next layout pass.
     */
    public static void runAfterLayout(final View view, final Callback callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.call();
            }
        });
        view.requestLayout();
    }

    /**
     * Runs the callback now when the view is already laid out, else after its layout.
     */
    public static void doOnLayout(View view, Callback callback) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            callback.call();
        } else {
            runAfterLayout(view, callback);
        }
    }

    public static float dpToPx(float dp) {
        return dpToPx(dp, AppContext.getContext());
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the left and right margins to horizontal and the top and bottom ones to vertical.
     */
    public static void setMargins(View view, int horizontal, int vertical) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(horizontal, vertical, horizontal, vertical);
            view.setLayoutParams(params);
        }
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static Fragment findFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager == null ? null : fragmentManager.findFragmentByTag(tag);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Drops the images, backgrounds and listeners of a view tree that is going away.
     */
    public static void unbindView(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindView(group.getChildAt(i));
            }
        } else {
            view.setOnClickListener(null);
        }
    }

    public static void releaseView(View view) {
        unbindView(view);
    }

    // ---- views --------------------------------------------------------------------------------

    public static void setProgressColor(ProgressBar progressBar, int color) {
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    /**
     * Puts the drawable beside the button's text on the given side ("left", "top", "right" or
     * "bottom").
     */
    public static void setButtonIcon(Context context, int drawableRes, String side, TextView button) {
        Drawable icon = context.getResources().getDrawable(drawableRes);
        Drawable[] current = button.getCompoundDrawables();
        button.setCompoundDrawablesWithIntrinsicBounds(
                "left".equals(side) ? icon : current[0],
                "top".equals(side) ? icon : current[1],
                "right".equals(side) ? icon : current[2],
                "bottom".equals(side) ? icon : current[3]);
    }

    public static void applyButtonIcon(Context context, int drawableRes, String side, TextView button) {
        setButtonIcon(context, drawableRes, side, button);
    }

    public static void setImage(int drawableRes, ImageView imageView) {
        imageView.setImageResource(drawableRes);
    }

    public static void setImageRes(int drawableRes, ImageView imageView) {
        imageView.setImageResource(drawableRes);
    }

    /**
     * Fills the text's glyphs with the bitmap, tiled.
     */
    public static void setTextTexture(TextView textView, Bitmap bitmap) {
        textView.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        textView.invalidate();
    }

    /**
     * Shows the bitmap behind the text.
     */
    public static void applyBitmap(TextView textView, Bitmap bitmap) {
        textView.setBackground(new BitmapDrawable(textView.getResources(), bitmap));
    }

    // ---- images (Universal Image Loader) ------------------------------------------------------

    private static String drawableUri(int drawableRes) {
        return "drawable://" + drawableRes;
    }

    public static DisplayImageOptions.Builder newDisplayOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888);
    }

    public static void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, newDisplayOptionsBuilder().build(), listener);
    }

    public static void loadImage(int drawableRes, ImageLoadingListener listener) {
        loadImage(drawableUri(drawableRes), listener);
    }

    public static void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, newDisplayOptionsBuilder().build());
    }

    public static void loadImage(int drawableRes, ImageView imageView) {
        loadImage(drawableUri(drawableRes), imageView);
    }

    public static void loadImageWithListener(int drawableRes, ImageLoadingListener listener) {
        loadImage(drawableRes, listener);
    }

    public static void loadBitmap(int drawableRes, ImageLoadingListener listener) {
        loadImage(drawableRes, listener);
    }

    public static void loadDrawable(int drawableRes, ImageLoadingListener listener) {
        loadImage(drawableRes, listener);
    }

    public static void loadDrawable(int drawableRes, ImageView imageView) {
        loadImage(drawableRes, imageView);
    }

    public static void displayImage(int drawableRes, ImageView imageView) {
        loadImage(drawableRes, imageView);
    }

    public static void loadProfileImage(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    // ---- network ------------------------------------------------------------------------------

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isOnline() {
        return isNetworkConnected();
    }

    /**
     * Syncing with the server runs only when online and not in offline mode.
     */
    public static boolean isSyncEnabled() {
        return !GamePrefs.isOfflineMode(false) && isOnline();
    }

    // ---- text ---------------------------------------------------------------------------------

    /**
     * Comma-separated, as SyncManager splits it back.
     */
    public static String join(List<String> items) {
        return TextUtils.join(",", items);
    }

    public static String joinToString(List<String> items) {
        return TextUtils.join(",", items);
    }

    /**
     * True when every required item is in available.
     */
    public static boolean containsAll(Collection<String> required, Collection<String> available) {
        return available != null && available.containsAll(required);
    }

    /**
     * Reads the simple HTML markup (bold, line breaks) the strings use.
     */
    public static Spanned formatText(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * m:ss, e.g. 65000 gives "1:05".
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * hh:mm:ss, e.g. 3723000 gives "01:02:03".
     */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * The largest units of a duration, e.g. 5400000 gives "1h 30m", 90000 gives "1m 30s".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        if (hours > 0) {
            return minutes > 0 ? hours + "h " + minutes + "m" : hours + "h";
        }
        if (minutes > 0) {
            return seconds % 60 > 0 ? minutes + "m " + seconds % 60 + "s" : minutes + "m";
        }
        return seconds + "s";
    }

    // ---- links and intents --------------------------------------------------------------------

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("ViewUtils", "No activity for " + intent);
        }
    }

    public static void openLink(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Opens the store page of packageName; referrer (already URL-encoded) is passed on.
     */
    public static void openStoreListing(Activity activity, String packageName, String referrer) {
        String query = "id=" + packageName + (TextUtils.isEmpty(referrer) ? "" : "&" + referrer);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query)));
        } catch (ActivityNotFoundException e) {
            openLink(activity, "https://play.google.com/store/apps/details?" + query);
        }
    }

    public static void openPlayStore(Context context) {
        try {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (RuntimeException e) {
            openLink(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    public static void openTwitter(Activity activity) {
        openLink(activity, "https://twitter.com/" + ConfigManager.getInstance().getTwitterScreenName());
    }

    /**
     * Shows the first-time tutorials again the next time their screens open.
     */
    public static void openTutorial(Context context) {
        AnalyticsHelper.resetAll(context);
        ToastHelper.show(context, context.getString(com.telvevel.logocore.R.string.tutorial_reset));
    }

    public static void sendEmail(Activity activity, String subject) {
        sendEmail(activity, subject, "");
    }

    /**
     * Opens a mail to the support address with the subject and body filled in.
     */
    public static void sendEmail(Activity activity, String subject, String body) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ConfigManager.getInstance().getSupportEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(activity, Intent.createChooser(intent, subject));
    }

    public static void contactSupport(Activity activity, String subject) {
        sendEmail(activity, subject, new com.telvevel.logocore.helpers.AppInfo(activity, com.telvevel.logocore.models.user.User.getInstance()).toString());
    }

    /**
     * A mail to support; withDeviceInfo adds the app and device details to the body.
     */
    public static void openContactForm(Activity activity, String subject, boolean withDeviceInfo) {
        if (withDeviceInfo) {
            contactSupport(activity, subject);
        } else {
            sendEmail(activity, subject);
        }
    }

    /**
     * A view's XML clickAction: an http(s) value opens that link, any other value plays the raw
     * sound of that name.
     */
    public static void handleClickAction(Context context, String clickAction) {
        if (context == null || TextUtils.isEmpty(clickAction)) {
            return;
        }
        if (clickAction.startsWith("http://") || clickAction.startsWith("https://")) {
            openLink(context, clickAction);
            return;
        }
        int sound = context.getResources().getIdentifier(clickAction, "raw", context.getPackageName());
        if (sound != 0) {
            EventTracker.getInstance().play(sound);
        }
    }
}
