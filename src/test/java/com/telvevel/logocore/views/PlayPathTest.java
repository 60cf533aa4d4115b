/*
 * Drives the play screens on the bundled content by clicking rows and idling the main looper,
 * since frames are paused. idle also measures and lays out the window at 480 by 800, so lists,
 * grids and the pager have children to click and inspect. screen() returns the fragment in the
 * play fragment's child container, which is how each test checks which screen is shown. solve
 * records answers directly through Game.answers rather than through the logo screen, then settles
 * so the lists refresh. defaultFlow turns kb_sequence_flow off after each test, because the config
 * outlives the test.
 */
package com.telvevel.logocore.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.packs.PackDownloadManager;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.views.logo.LogoViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.resource.ids.ResourceIdsPrimary;

/** Main menu -> Play -> pack types -> packs -> the logo screen, on the bundled content. */
@RunWith(RobolectricTestRunner.class)
public class PlayPathTest {

    /**
     * Recreated before each test.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // With frames paused, views only update when idle advances the looper and lays out the
        // window.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
    }

    @After
    public void defaultFlow() {
        JsonObject config = new JsonObject();
        config.addProperty("kb_sequence_flow", false);
        ConfigManager.getInstance().applyServerConfig(config);
    }

    /**
     * Advances the main looper by ms, then lays out the window, because RecyclerView and
     * AbsListView only create children during layout.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Lets the events run, then the list refresh they post (up to 2.5 s after the list first showed). */
    private void settle() {
        // The short idle runs the events first, then the long one passes the delayed refresh they
        // post.
        idle(100);
        idle(3000);
    }

    /** Idles until the condition holds (images load on the image loader's threads), at most 5 s. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds of 50 ms real sleep plus 100 ms of looper time, about 2.5 s real and 5
        // s looper time; unlike a plain poll, it fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment screen() {
        // The screen shown is whatever sits in the play fragment's child container, so this
        // changes as the test navigates.
        return activity.getSupportFragmentManager().findFragmentByTag("PlayFragment")
                .getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void openPacksOfFirstType() {
        View menu = activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView();
        menu.findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(500);
        ListView types = activity.findViewById(ResourceIdsPrimary.packTypesList);
        // The click goes to the first visible row at adapter position 0.
        types.performItemClick(types.getChildAt(0), 0, 0);
        idle(500);
    }

    private ListView packsList() {
        return screen().requireView().findViewById(ResourceIdsPrimary.packsListView);
    }

    private void solve(int pid, int count) {
        Pack pack = Game.packs.getPack(pid);
        // subList takes the first count logos of the pack in list order; a count above the pack's
        // size throws.
        for (Logo logo : Game.logosViewModel.getLogosByPid(pid).subList(0, count)) {
            Game.answers.processAnswer(logo, pack, null, logo.getName(), null);
        }
        // The solves change the counts the lists show, so the posted refresh is allowed to run.
        settle();
    }

    @Test
    public void playShowsTheTypesAndPacksAndAPackOpensItsFirstLogoWithItsImage() throws InterruptedException {
        // the main menu counts the bundled content loaded on first start: 3 packs, 12 logos
        View menu = activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView();
        // Waits, because the counts only appear once the bundled content has loaded.
        waitFor(() -> text(menu, ResourceIdsPrimary.logo_stats_text).equals("Logos: 0/12"));
        assertTrue(text(menu, ResourceIdsPrimary.pack_stats_text).endsWith("0/3"));

        menu.findViewById(ResourceIdsPrimary.play_button).performClick();
        idle(500);
        ListView types = activity.findViewById(ResourceIdsPrimary.packTypesList);
        // Each type row shows solved over total packs: Shapes has 2 packs and Colors 1, matching
        // the 3 on the menu.
        assertEquals(2, types.getChildCount());
        assertEquals("Shapes", text(types.getChildAt(0), ResourceIdsPrimary.packTypeName));
        assertEquals("0/2", text(types.getChildAt(0), R.id.packTypeCount));
        assertEquals("Colors", text(types.getChildAt(1), ResourceIdsPrimary.packTypeName));
        assertEquals("0/1", text(types.getChildAt(1), R.id.packTypeCount));

        types.performItemClick(types.getChildAt(0), 0, 0);
        idle(500);
        assertTrue(screen() instanceof PacksFragment);
        assertEquals("Shapes 1", text(packsList().getChildAt(0), R.id.packTitle));
        assertEquals("Shapes 2", text(packsList().getChildAt(1), R.id.packTitle));

        packsList().getChildAt(0).performClick();
        idle(500);
        // A pack opens a grid of its logos, here 4 for the first Shapes pack.
        GridView grid = (GridView) screen().requireView();
        assertEquals(4, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(500);

        RecyclerView pager = screen().requireView().findViewById(R.id.logo_pager);
        LogoViewHolder page = (LogoViewHolder) pager.findViewHolderForAdapterPosition(0);
        assertEquals("Red Circle", page.getLogo().getName());
        ImageView image = page.itemView.findViewById(ResourceIdsPrimary.logo_image);
        // The image loader decodes on its own threads, so the test waits for a bitmap rather than
        // checking at once.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        // Two back presses return from the logo pager through the logo grid to the packs screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(500);
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(500);
        assertTrue(screen() instanceof PacksFragment);
    }

    @Test
    public void theTypeDrawerSwitchesThePacksToTheChosenType() {
        openPacksOfFirstType();
        View packs = screen().requireView();
        packs.findViewById(ResourceIdsPrimary.menuButton).performClick();
        idle(500);

        ListView typesList = packs.findViewById(ResourceIdsPrimary.typesListView);
        // Row 1 of the drawer is Colors, the second type.
        typesList.performItemClick(typesList.getChildAt(1), 1, 1);
        settle();

        // The chosen type becomes the game's current type, and the header and list follow it.
        assertEquals(2, Game.getTypeId());
        assertEquals("Colors", text(packs, ResourceIdsPrimary.subheaderTitle));
        assertEquals("0/1", text(packs, ResourceIdsPrimary.subheaderCount));
        assertEquals("Colors 1", text(packsList().getChildAt(0), R.id.packTitle));
    }

    @Test
    public void aLockedPackOpensOnlyOnceEnoughLogosOfItsTypeAreSolved() {
        openPacksOfFirstType();
        // Tapping the locked second pack leaves the packs screen in place, and its row says how
        // many solves are missing.
        packsList().getChildAt(1).performClick();
        idle(500);
        assertTrue(screen() instanceof PacksFragment);
        assertEquals("Locked: solve 3 more to unlock", text(packsList().getChildAt(1), R.id.pack_row_status));

        // Solving 3 logos of pack 1, a Shapes pack, is enough to unlock the second Shapes pack.
        solve(1, 3);
        packsList().getChildAt(1).performClick();
        idle(500);
        assertTrue(screen() instanceof LogosFragment);
    }

    @Test
    public void inTheSequenceFlowAPackOpensItsLogoScreenAtTheFirstUnsolvedLogo() {
        // Sequence flow is set before the packs open, so a pack tap goes straight to the logo
        // pager instead of the grid.
        JsonObject config = new JsonObject();
        config.addProperty("kb_sequence_flow", true);
        ConfigManager.getInstance().applyServerConfig(config);
        openPacksOfFirstType();
        solve(1, 1);

        packsList().getChildAt(0).performClick();
        idle(500);
        RecyclerView pager = screen().requireView().findViewById(R.id.logo_pager);
        // With the first logo solved, the page at position 1, the first unsolved logo, is the one
        // laid out.
        LogoViewHolder page = (LogoViewHolder) pager.findViewHolderForAdapterPosition(1);
        assertNotNull(page);
        assertEquals(Game.logosViewModel.getLogosByPid(1).get(1).getLid(), page.getLogo().getLid());
        // A left edge inside the pager's width means that page is the one on screen.
        assertTrue(page.itemView.getLeft() >= 0 && page.itemView.getLeft() < pager.getWidth());
        // While the pack is unfinished, the right arrow is hidden, so the player cannot page past
        // the current logo.
        assertEquals(View.GONE, page.itemView.findViewById(ResourceIdsPrimary.nav_right).getVisibility());

        // once the pack is complete, the same page bound again pages freely
        solve(1, 4);
        // Binding the same page again makes it read the new solved state.
        page.bindLogo(page.getLogo(), 1);
        idle(500);
        assertEquals(View.VISIBLE, page.itemView.findViewById(ResourceIdsPrimary.nav_right).getVisibility());

        // Sequence flow skipped the grid, so a single back press returns to the packs.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(500);
        assertTrue(screen() instanceof PacksFragment);
    }

    @Test
    public void aPackStillDownloadingOpensOnceItsDownloadCompletes() throws InterruptedException {
        openPacksOfFirstType();
        // The cache is emptied and the loader paused, so the download started next is held while
        // the pack is tapped.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        PackDownloadManager.getInstance().startDownload(activity, Game.packs.getPack(1));

        packsList().getChildAt(0).performClick();
        idle(500);
        assertTrue(screen() instanceof PacksFragment);
        // Once the loader resumes, the download completes and the pending tap opens the logo
        // screen.
        ImageLoader.getInstance().resume();
        waitFor(() -> screen() instanceof LogosFragment);
    }
}
