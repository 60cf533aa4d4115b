/*
 * Shows the store's catalogue in the items_list RecyclerView of the given view and keeps it
 * current through EventBus events until release is called. Items are built from ProductIds against
 * the activity's store GameHelper, and a HINTS_EARNED event asks the listener to close.
 */
package com.telvevel.logocore.views;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.helpers.game.GameHelper;
import com.telvevel.logocore.helpers.store.SalesItem;
import com.telvevel.logocore.helpers.store.SalesItemImpl;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.views.logo.SalesAdapter;

import java.util.ArrayList;

import app.resource.ids.ResourceIdsPrimary;
import app.resource.ids.billing.Product;
import app.resource.ids.billing.ProductIds;

/**
 * Fills the store dialog's items_list with the catalogue (remove_ads only while ads are not
 * removed) and tells its listener to close once hints were earned.
 */
public class StorePresenter {

    private final Activity activity;
    private final SalesAdapter adapter;
    private GameHelper.StoreListener listener;

    public StorePresenter(Activity activity, View view) {
        this.activity = activity;
        adapter = new SalesAdapter(buildItems(), true);
        RecyclerView list = view.findViewById(ResourceIdsPrimary.items_list);
        // A view without items_list still gets an adapter and its events, but nothing is shown.
        if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
        }
        // The subscription is keyed by this object and lasts until release.
        EventBus.subscribe(this, EventType.class, this::onEvent);
    }

    public void setListener(GameHelper.StoreListener listener) {
        this.listener = listener;
    }

    public void release() {
        EventBus.unsubscribe(this);
        // With the listener dropped, a close request after release reaches no one.
        listener = null;
    }

    private void onEvent(EventType event) {
        if (event == EventType.IN_APP_PURCHASE_ITEMS_UPDATED) {
            // The whole list is rebuilt, which also leaves out remove_ads once it is owned.
            adapter.setItems(buildItems());
        } else if (event == EventType.HINTS_EARNED && listener != null) {
            listener.onClose();
        }
    }

    private ArrayList<SalesItem> buildItems() {
        ArrayList<SalesItem> items = new ArrayList<>();
        // If the activity lacks the store host interface there is no helper to buy through, so the
        // list stays empty.
        if (!(activity instanceof com.telvevel.logocore.helpers.store.GameHelper.Host))
            return items;
        com.telvevel.logocore.helpers.store.GameHelper helper =
                ((com.telvevel.logocore.helpers.store.GameHelper.Host) activity).getGameHelper();
        // Items keep the order of ProductIds.getProducts().
        for (Product product : ProductIds.getProducts()) {
            if (ProductIds.REMOVE_ADS.equals(product.getSku()) && GamePrefs.hasRemoveAds())
                continue;
            items.add(new SalesItemImpl(helper, product, product.getDetails()));
        }
        return items;
    }
}
