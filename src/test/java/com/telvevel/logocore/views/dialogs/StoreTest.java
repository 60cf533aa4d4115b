package com.telvevel.logocore.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.views.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.resource.ids.ResourceIdsPrimary;
import billing.BillingService;

/**
 * The store, reached from the main menu's shop button, buys through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private MainActivity start() {
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View menu(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("MainFragment").requireView();
    }

    /** Opens the store from the shop button and returns its product list. */
    private static RecyclerView openStore(MainActivity activity) {
        menu(activity).findViewById(ResourceIdsPrimary.shop_button).performClick();
        idle();
        DialogFragment store = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(StoreDialog.TAG);
        assertNotNull(store);
        RecyclerView list = store.requireView().findViewById(ResourceIdsPrimary.items_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @After
    public void tearDown() {
        BillingService.setOwnedForTest("hints_100", false);
        BillingService.setOwnedForTest("remove_ads", false);
    }

    @Test
    public void buyingFromTheShopEndsUnpaidAndTellsTheUser() {
        MainActivity activity = start();
        int hints = User.getInstance().getHints();
        RecyclerView list = openStore(activity);
        assertEquals(4, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.b_sales_buy).performClick();
        idle();

        assertEquals(hints, User.getInstance().getHints());
        assertEquals(activity.getString(R.string.b_purchase_not_completed), ShadowToast.getTextOfLatestToast());
    }
}
