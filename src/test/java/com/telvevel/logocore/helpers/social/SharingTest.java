package com.telvevel.logocore.helpers.social;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void dump(FragmentManager fm, String indent) {
        for (Fragment f : fm.getFragments()) {
            System.out.println(indent + f.getClass().getSimpleName() + " tag=" + f.getTag() + " view=" + (f.getView() != null));
            if (f.isAdded()) dump(f.getChildFragmentManager(), indent + "  ");
        }
    }

    static Fragment find(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) return f;
        for (Fragment c : fm.getFragments()) if (c.isAdded() && (f = find(c.getChildFragmentManager(), tag)) != null) return f;
        return null;
    }

    static void views(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + (v instanceof RecyclerView ? " items=" + ((RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof ViewGroup && !(v instanceof RecyclerView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void explore() throws Exception {
        ShadowChoreographer.setPaused(true);
        gameserver.GameServer server = gameserver.GameServer.start(0);
        com.google.gson.JsonObject c = new com.google.gson.JsonObject(); c.addProperty("api_base_url", server.getBaseUrl());
        com.telvevel.logocore.models.config.ConfigManager.getInstance().applyServerConfig(c);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        activity.findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(1000);
        android.widget.ListView types = activity.findViewById(ResourceIdsPrimary.packTypesList);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, types.getItemIdAtPosition(0));
        idle(1000);
        android.widget.ListView packs = activity.findViewById(ResourceIdsPrimary.packsListView);
        for (int i = 0; i < packs.getAdapter().getCount(); i++) System.out.println("row " + i + " type " + packs.getAdapter().getItemViewType(i));
        packs.getAdapter().getView(0, null, packs).performClick();
        for (int i = 0; i < 20; i++) { idle(200); try { Thread.sleep(100); } catch (Exception e) {} }
        dump(activity.getSupportFragmentManager(), "");
        android.widget.GridView grid = activity.findViewById(com.telvevel.logocore.R.id.logos_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle(2000);
        dump(activity.getSupportFragmentManager(), "");
        View info = activity.findViewById(ResourceIdsPrimary.info_button);
        System.out.println("info " + info + " shown=" + (info != null && info.isShown()));
        info.performClick();
        idle(500);
        Fragment d = find(activity.getSupportFragmentManager(), "LogoOptionsDialog");
        System.out.println("dialog " + d);
        int[] ids = {ResourceIdsPrimary.shareFeedButton, ResourceIdsPrimary.shareMessengerButton, ResourceIdsPrimary.shareStoryButton, ResourceIdsPrimary.shareInstagramButton, ResourceIdsPrimary.shareInstagramStoriesButton, ResourceIdsPrimary.shareWhatsAppButton};
        for (int id : ids) {
            d.requireView().findViewById(id).performClick();
            for (int i = 0; i < 10; i++) { idle(200); Thread.sleep(100); }
            android.content.Intent in = shadowOf(activity).getNextStartedActivity();
            System.out.println("STARTED " + (in == null ? null : in + " " + in.getExtras()));
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }
}
