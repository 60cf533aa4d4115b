/*
 * Shows a sales dialog that lists store products in a RecyclerView through SalesAdapter. The items
 * are built from the product catalog and the host's GameHelper, with the "remove_ads" product left
 * out. onCreateView subscribes to the EventBus and onDestroyView unsubscribes, so the list
 * rebuilds on each purchase-items update only while the view exists.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.helpers.store.GameHelper;
import com.telvevel.logocore.helpers.store.SalesItem;
import com.telvevel.logocore.helpers.store.SalesItemImpl;
import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.logo.SalesAdapter;

import app.resource.ids.AppDrawables;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;
import app.resource.ids.ResourceStrings;
import app.resource.ids.billing.Product;
import app.resource.ids.billing.ProductIds;

import java.util.ArrayList;

public class SalesDialog extends InflatedDialog {

    private SalesAdapter salesAdapter;

    public static SalesDialog newInstance() {
        return new SalesDialog();
    }

    /**
     * Returns null when the host activity does not implement GameHelper.Host, which makes
     * buildSalesItems return an empty list.
     */
    private GameHelper getSalesProvider() {
        if (getActivity() instanceof GameHelper.Host)
            return ((GameHelper.Host) getActivity()).getGameHelper();
        else
            return null;
    }

    /**
     * Creates a fresh list on each call, so update events replace the adapter's items instead of
     * appending.
     */
    private ArrayList<SalesItem> buildSalesItems() {
        GameHelper menuHost = getSalesProvider();
        ArrayList<Product> products = ProductIds.getProducts();
        ArrayList<SalesItem> salesItemArrayList = new ArrayList<>();
        for(int i = 0; i < products.size(); i++) {
            // The "remove_ads" SKU is skipped, and without a GameHelper every product is skipped.
            if (!products.get(i).getSku().equals("remove_ads") && menuHost != null) {
                SalesItem item = new SalesItemImpl(menuHost, products.get(i), products.get(i).getDetails());
                salesItemArrayList.add(item);
            }
        }

        return salesItemArrayList;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.dialog_sales;
    }

    @Override
    public String getMessage() { return ResourceUtils.getString(ResourceStrings.sales_title);}

    @Override
    public String getExtraText() {
        // Converts the multiplier into a percentage bonus, e.g. 1.5 gives 150 - 100 = 50, and 1.0
        // gives 0; the int cast truncates any fraction.
        int multiplier = (int) (ConfigManager.getInstance().getSalesMultiplier() * 100.0 - 100.0);
        return ResourceUtils.getString(ResourceStrings.sales_text).replace("[multiplier]", multiplier + "");
    }

    @Override
    public int getStubLayoutId() {
        // 0 is returned as the stub layout id for this dialog.
        return 0;
    }

    @Override
    public boolean hasCloseButton() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The subscription is paired with the unsubscribe in onDestroyView; it is made before the
        // adapter exists, which is why onPurchaseEvent checks salesAdapter for null.
        EventBus.subscribe(this, EventType.class, event -> onPurchaseEvent(event));

        RecyclerView list = rootView.findViewById(ResourceIdsPrimary.items_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        salesAdapter = new SalesAdapter(buildSalesItems(), true);
        list.setAdapter(salesAdapter);
        list.setLayoutManager(layoutManager);

        // Display item divider
        if (LayoutConfig.earn_hints_item_divider_enabled) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ResourceUtils.getDrawable(AppDrawables.item_divider));
            list.addItemDecoration(dividerItemDecoration);
        }

        return rootView;
    }

    private void onPurchaseEvent(EventType event) {
        // Every other event type is ignored.
        if (event == EventType.IN_APP_PURCHASE_ITEMS_UPDATED) {
            Logger.log(EventBus.TAG, "Event: " + event + " -- " + "SalesDialog");

            ArrayList<SalesItem> salesItemArrayList = buildSalesItems();

            if (salesAdapter != null)
                salesAdapter.setItems(salesItemArrayList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates once the view is gone, so no rebuild targets a destroyed list.
        EventBus.unsubscribe(this);
    }
}
