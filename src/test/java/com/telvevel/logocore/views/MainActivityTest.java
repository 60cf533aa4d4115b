package com.telvevel.logocore.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvevel.logocore.models.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMainMenuWithTheUsersHints() {
        ShadowChoreographer.setPaused(true);
        User.getInstance().awardHints(27);
        int hints = User.getInstance().getHints();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        View view = menu.requireView();
        assertEquals(String.valueOf(hints), ((TextView) view.findViewById(ResourceIdsPrimary.hints_count_text)).getText().toString());
        assertTrue(view.findViewById(ResourceIdsPrimary.play_button).isShown());
    }
}
