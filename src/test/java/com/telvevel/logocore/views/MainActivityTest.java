/*
 * Checks what MainActivity shows at start and one click rule of the app's custom views. The two
 * menu tests pause frames, start the activity, idle the main looper 500 ms and read the view of
 * the fragment tagged MainFragment. One expects the hints text to match the user's balance after
 * 27 hints are awarded. The other sets a promo pack id that is not loaded and expects the play
 * button still shown. noPromoPack sets promo_pid back to 0 after each test, because the config
 * outlives the test.
 */
package com.telvevel.logocore.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.views.LImageButton;
import com.telvevel.logocore.utils.views.LImageView;
import com.telvevel.logocore.utils.views.LRelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void noPromoPack() {
        JsonObject config = new JsonObject();
        config.addProperty("promo_pid", 0);
        ConfigManager.getInstance().applyServerConfig(config);
    }

    @Test
    public void startShowsTheMainMenuWithTheUsersHints() {
        ShadowChoreographer.setPaused(true);
        // The balance is read after the award, so the expected text includes whatever balance the
        // user already had.
        User.getInstance().awardHints(27);
        int hints = User.getInstance().getHints();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        View view = menu.requireView();
        assertEquals(String.valueOf(hints), ((TextView) view.findViewById(ResourceIdsPrimary.hints_count_text)).getText().toString());
        assertTrue(view.findViewById(ResourceIdsPrimary.play_button).isShown());
    }

    @Test
    public void aPromoPackThatIsNotLoadedLeavesTheMainMenuWhole() {
        ShadowChoreographer.setPaused(true);
        JsonObject config = new JsonObject();
        config.addProperty("promo_pid", 999);
        // The promo is given a start time so its config is complete; only the unloaded pack id 999
        // is being tested.
        config.addProperty("promo_start", 1);
        ConfigManager.getInstance().applyServerConfig(config);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View view = activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView();
        assertTrue(view.findViewById(ResourceIdsPrimary.play_button).isShown());
    }

    @Test
    public void aClearedClickListenerLeavesATapWithoutEffect() {
        Context context = RuntimeEnvironment.getApplication();
        for (View view : new View[]{new LImageButton(context, null), new LImageView(context, null), new LRelativeLayout(context, null)}) {
            // Setting a listener and then clearing it checks that null really removes it;
            // performClick returns true only when a listener handled the click.
            view.setOnClickListener(v -> { });
            view.setOnClickListener(null);
            assertFalse(view.performClick());
        }
    }
}
