/*
 * Shares a logo through each option of LogoOptionsDialog, plays the offer wall round trip and
 * shares the app from the settings, all with MainActivity under Robolectric. openLogoScreen walks
 * the menu to the first logo; install registers share targets in the shadow PackageManager. await
 * and nextStarted poll by mixing real sleeps with looper time, because images load on the image
 * loader's own threads. Each test then checks the intents the activity starts, by action, package,
 * extras and cached image URIs, and answers some of them with receiveResult.
 */
package com.telvevel.logocore.helpers.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.share.widget.ShareDialog;
import com.fyber.ads.ofw.OfferWallActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.R;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.views.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.resource.ids.ResourceIdsPrimary;

/**
 * Sharing a logo from its options dialog, reached from the logo screen's info button as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    /** The image loader is one per process: each test's app sets it up again on its own cache folder. */
    @After
    public void releaseImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    static void idle(long ms) {
        // Moves only the main looper's virtual clock; background threads are not advanced, which
        // is why await also sleeps in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Fragment find(FragmentManager fm, String tag) {
        // Depth-first: this manager's tag first, then each added fragment's child manager in
        // order, stopping at the first hit; null when no manager in the tree holds the tag.
        Fragment f = fm.findFragmentByTag(tag);
        for (int i = 0; f == null && i < fm.getFragments().size(); i++) {
            Fragment child = fm.getFragments().get(i);
            // Fragments that are not added are skipped, so their child managers are never
            // searched.
            if (child.isAdded()) f = find(child.getChildFragmentManager(), tag);
        }
        return f;
    }

    /** Main menu -> play -> first pack type -> first pack -> first logo: the logo screen. */
    static MainActivity openLogoScreen() {
        // While paused, frames run only as the clock is moved, so menu animations cannot keep the
        // main looper busy.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        activity.findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(1000);
        ListView types = activity.findViewById(ResourceIdsPrimary.packTypesList);
        // The clicked row is built fresh from the adapter, since performItemClick only needs a
        // view, position and id, not a row laid out on screen.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, types.getItemIdAtPosition(0));
        idle(1000);
        ListView packs = activity.findViewById(ResourceIdsPrimary.packsListView);
        // For packs the row view's own click is used, not the list's item click.
        packs.getAdapter().getView(0, null, packs).performClick();
        idle(1000);
        GridView grid = activity.findViewById(R.id.logos_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The logo screen is ready only once its info button exists, which can take real time
        // while images load.
        await(() -> activity.findViewById(ResourceIdsPrimary.info_button) != null);
        return activity;
    }

    /** Images load on the image loader's threads: let real time pass too, for a bounded while. */
    static void await(BooleanSupplier done) {
        // At most 100 rounds, each 40 ms of real sleep plus 40 ms of looper time, about 4 s of
        // each, before "timed out" fails the test.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 100);
            LockSupport.parkNanos(40_000_000L);
            idle(40);
        }
    }

    /** The next intent the activity hands out. */
    static Intent nextStarted(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so the one-slot array keeps the
        // very intent that ended the wait.
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    static void install(Activity activity, String pkg, String... actions) throws Exception {
        // Registers an activity named pkg + ".Share" whose filter takes the given actions for
        // image and text data, so intents for that package resolve.
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    static void assertCachedImage(Activity activity, Uri uri) throws Exception {
        // The URI must come from the app's file provider.
        assertEquals("com.telvevel.logocore.fileprovider", uri.getAuthority());
        // The provider shares cache/images under the path "images".
        assertTrue(uri + " names no cached file", new File(activity.getCacheDir(), uri.getPath()).length() > 0);
    }

    @Test
    public void eachLogoOptionHandsOutTheLogosNameLinkAndImage() throws Exception {
        MainActivity activity = openLogoScreen();
        // Only Instagram and WhatsApp are installed here; the Messenger intent is still expected,
        // aimed at com.facebook.orca.
        install(activity, "com.instagram.android", Intent.ACTION_SEND, "com.instagram.share.ADD_TO_STORY");
        install(activity, "com.whatsapp", Intent.ACTION_SEND);
        activity.findViewById(ResourceIdsPrimary.info_button).performClick();
        idle(500);
        Fragment options = find(activity.getSupportFragmentManager(), "LogoOptionsDialog");
        // The logo the dialog was opened for gives the image URL each option must carry.
        Logo logo = (Logo) options.requireArguments().getSerializable("logo");
        // The shared title is the share_question string.
        String name = activity.getString(R.string.share_question);

        options.requireView().findViewById(ResourceIdsPrimary.shareFeedButton).performClick();
        Intent feed = nextStarted(activity);
        assertEquals(ShareDialog.ACTION_SHARE, feed.getAction());
        // The feed link is the app's share URL with the title and the logo's image URL as query
        // parameters.
        Uri link = Uri.parse(feed.getStringExtra("link"));
        assertTrue(link.toString().startsWith(Constants.APP_SHARE_URL));
        assertEquals(name, link.getQueryParameter("title"));
        assertEquals(logo.getImageUrl(), link.getQueryParameter("image"));
        // Facebook answers with the post: the success toast and the tracker's event.
        shadowOf(activity).receiveResult(feed, Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        idle(100);
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The tracker's event is read from the log under the "Analytics" tag and must name the
        // facebook channel.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("channel=facebook")));

        options.requireView().findViewById(ResourceIdsPrimary.shareMessengerButton).performClick();
        Intent messenger = nextStarted(activity);
        // Messenger gets the title, the bare share URL and the image URL as separate extras.
        assertEquals("com.facebook.orca", messenger.getPackage());
        assertEquals(name, messenger.getStringExtra("title"));
        assertEquals(Constants.APP_SHARE_URL, messenger.getStringExtra("link"));
        assertEquals(logo.getImageUrl(), messenger.getStringExtra("image"));

        options.requireView().findViewById(ResourceIdsPrimary.shareStoryButton).performClick();
        Intent story = nextStarted(activity);
        // The story intent carries both a sticker and a background.
        assertNotNull(story.getParcelableExtra("sticker"));
        assertNotNull(story.getParcelableExtra("background"));

        options.requireView().findViewById(ResourceIdsPrimary.shareInstagramButton).performClick();
        Intent instagram = nextStarted(activity);
        assertEquals("com.instagram.android", instagram.getPackage());
        // The Instagram post sends the cached image as EXTRA_STREAM.
        assertCachedImage(activity, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        options.requireView().findViewById(ResourceIdsPrimary.shareInstagramStoriesButton).performClick();
        Intent stories = nextStarted(activity);
        // Instagram stories get the cached image twice: as the sticker asset URI and as the
        // intent's data.
        assertEquals("com.instagram.share.ADD_TO_STORY", stories.getAction());
        assertCachedImage(activity, stories.getParcelableExtra("interactive_asset_uri"));
        assertCachedImage(activity, stories.getData());

        options.requireView().findViewById(ResourceIdsPrimary.shareWhatsAppButton).performClick();
        Intent whatsApp = nextStarted(activity);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        String text = whatsApp.getStringExtra(Intent.EXTRA_TEXT);
        // The WhatsApp text starts with the title and ends with the share URL.
        assertTrue(text, text.startsWith(name) && text.endsWith(Constants.APP_SHARE_URL));
        assertCachedImage(activity, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theOfferWallsAnswerAwardsTheCoinsEarnedThereAsHints() {
        // Applied before the activity is built, so the logo screen has the offer wall turned on
        // with an app id.
        JsonObject config = new JsonObject();
        config.addProperty("offerwall_enabled", true);
        config.addProperty("fyber_app_id", "logocore");
        ConfigManager.getInstance().applyServerConfig(config);
        MainActivity activity = openLogoScreen();
        int hints = User.getInstance().getHints();

        activity.findViewById(R.id.free_offer_button).performClick();
        // The button starts the wall for a result; its intent builds the wall activity the test
        // then drives.
        ShadowActivity.IntentForResult offerWall = shadowOf(activity).getNextStartedActivityForResult();
        OfferWallActivity wall = Robolectric.buildActivity(OfferWallActivity.class, offerWall.intent).setup().get();
        // The wall's first content view is a group whose first child is the offer button.
        Button offer = (Button) ((ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        offer.performClick();
        // The wall's result code is delivered to the activity as the wall's answer, with no data.
        shadowOf(activity).receiveResult(offerWall.intent, shadowOf(wall).getResultCode(), null);
        idle(500);
        // The coins are the digits after "+" in the offer's text: "Earn +25 coins" gives 25.
        int earned = Integer.parseInt(offer.getText().toString().replaceAll(".*\\+(\\d+).*", "$1"));
        assertEquals(hints + earned, User.getInstance().getHints());
        // The award also shows the hints_earned dialog.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("hints_earned"));

        // Back from the wall with no offer completed: nothing new to award.
        activity.findViewById(R.id.free_offer_button).performClick();
        // RESULT_CANCELED with no data must leave the hint count unchanged.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle(500);
        assertEquals(hints + earned, User.getInstance().getHints());
    }

    @Test
    public void shareAppFromTheSettingsHandsOutTheAppsLink() {
        ShadowChoreographer.setPaused(true);
        // Built directly, without openLogoScreen, since this test starts from the main menu.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        activity.findViewById(ResourceIdsPrimary.profile_button).performClick();
        idle(500);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settings")).requireView()
                .findViewById(ResourceIdsPrimary.share_button).performClick();
        Intent chooser = nextStarted(activity);
        // The app is shared through a chooser wrapping a text intent whose text ends with the
        // share URL.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.APP_SHARE_URL));
    }
}
