/*
 * Checks purchases through the store list, the main menu's remove-ads button, the remove-ads
 * dialog and the sales dialog of a Robolectric-built main activity: hints granted, toasts shown
 * and ad state. Which products count as owned is set with BillingService.setOwnedForTest before
 * start, and tearDown clears both products and applies a config with sales off and a 1.0
 * multiplier, so no sale or purchase carries into the next test. Rows are bound by hand through
 * the list's adapter and the bound row's buy button is clicked.
 */
package com.telvevel.logocore.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.AppContext;
import com.telvevel.logocore.models.config.ConfigManager;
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
        // One 500 ms step lets the activity's start-up work run before the menu is used.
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
        // The store is looked up by StoreDialog.TAG; assertNotNull fails the test if the shop
        // button opened nothing.
        DialogFragment store = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(StoreDialog.TAG);
        assertNotNull(store);
        RecyclerView list = store.requireView().findViewById(ResourceIdsPrimary.items_list);
        return list;
    }

    /** The price button of the list's row at position, as the list's adapter builds and binds it. */
    @SuppressWarnings("unchecked")
    private static View buyButton(RecyclerView list, int position) {
        // The raw adapter is cast so its generic holder type accepts createViewHolder and
        // bindViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // View type 0 is used for every row; the row is built but never attached to the list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        // Binding fills the row for position, so the buy button carries that product's click
        // handling.
        adapter.bindViewHolder(row, position);
        return row.itemView.findViewById(R.id.sales_buy);
    }

    @After
    public void tearDown() {
        // Sales off with a 1.0 multiplier leaves no sale active for the next test.
        JsonObject noSale = new JsonObject();
        noSale.addProperty("sales_enabled_v2", false);
        noSale.addProperty("sales_multiplier", 1.0);
        ConfigManager.getInstance().applyServerConfig(noSale);
        BillingService.setOwnedForTest("hints_100", false);
        BillingService.setOwnedForTest("remove_ads", false);
    }

    @Test
    public void buyingFromTheShopEndsUnpaidAndTellsTheUser() {
        MainActivity activity = start();
        int hints = User.getInstance().getHints();
        RecyclerView list = openStore(activity);
        // Four products show while remove_ads is not owned; adsRemovedIsReadFromBilling sees one
        // fewer once it is.
        assertEquals(4, list.getAdapter().getItemCount());

        buyButton(list, 1).performClick();
        idle();

        // Nothing is owned, so the purchase ends incomplete: hints stay the same and the
        // not-completed toast is shown.
        assertEquals(hints, User.getInstance().getHints());
        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseTheStoreReportsPaidGrantsItsHintsOnce() {
        // Set before start so the owned state is in place when the activity and its store are
        // built.
        BillingService.setOwnedForTest("hints_100", true);
        MainActivity activity = start();
        int hints = User.getInstance().getHints();
        View buy = buyButton(openStore(activity), 1);

        buy.performClick();
        idle();
        // Row 1's purchase grants 100 hints and opens the hints_purchased dialog.
        assertEquals(hints + 100, User.getInstance().getHints());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("hints_purchased"));

        // A second click on the same bound button grants nothing more; the total stays at +100.
        buy.performClick();
        idle();
        assertEquals(hints + 100, User.getInstance().getHints());
    }

    @Test
    public void removeAdsButtonEndsUnpaidAndAdsStay() {
        MainActivity activity = start();
        View button = menu(activity).findViewById(ResourceIdsPrimary.delete_ads_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        idle();

        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        // The failed purchase leaves ads on.
        assertFalse(AppContext.getInstance().isAdFree());
    }

    @Test
    public void adsRemovedIsReadFromBilling() {
        // Ownership set before start must be read at start-up: ad-free, menu button gone and three
        // store rows.
        BillingService.setOwnedForTest("remove_ads", true);
        MainActivity activity = start();

        assertTrue(AppContext.getInstance().isAdFree());
        assertEquals(View.GONE, menu(activity).findViewById(ResourceIdsPrimary.delete_ads_button).getVisibility());
        assertEquals(3, openStore(activity).getAdapter().getItemCount());
    }

    @Test
    public void removeAdsDialogBuysAtTheCataloguePriceAndEndsUnpaid() {
        MainActivity activity = start();
        DialogLauncher.showRemoveAdsDialog(activity.getSupportFragmentManager(), "test");
        idle();
        TextView buy = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("remove_ads"))
                .requireView().findViewById(ResourceIdsPrimary.firstButton);
        // The dialog's button shows the catalogue price of remove-ads, $2.99.
        assertEquals("$2.99", buy.getText().toString());

        buy.performClick();
        idle();

        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(AppContext.getInstance().isAdFree());
    }

    @Test
    public void aNewSaleOpensTheSalesDialogOnceAndItsPurchaseGetsTheBonus() {
        BillingService.setOwnedForTest("hints_100", true);
        MainActivity activity = start();
        int hints = User.getInstance().getHints();
        // Seconds since the epoch: the sale started 60 s ago and ends 3600 s from now, so now
        // falls inside it.
        long now = System.currentTimeMillis() / 1000;
        JsonObject sale = new JsonObject();
        sale.addProperty("sales_enabled_v2", true);
        sale.addProperty("sales_multiplier", 1.5);
        sale.addProperty("sales_start_time", now - 60);
        sale.addProperty("sales_end_time", now + 3600);
        ConfigManager.getInstance().applyServerConfig(sale);
        // Applying a live sale is enough to open the sales dialog; the idle lets it show.
        idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SalesDialog");
        RecyclerView list = dialog.requireView().findViewById(ResourceIdsPrimary.items_list);
        assertEquals(3, list.getAdapter().getItemCount());
        buyButton(list, 0).performClick();
        idle();
        // With multiplier 1.5, row 0's 100-hint product gives 100 × 1.5 = 150.
        assertEquals(hints + 150, User.getInstance().getHints());

        dialog.dismissAllowingStateLoss();
        idle();
        // The same sale applied again after dismissal must not reopen the dialog, since it shows
        // once per sale.
        ConfigManager.getInstance().applyServerConfig(sale);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SalesDialog"));
    }
}
