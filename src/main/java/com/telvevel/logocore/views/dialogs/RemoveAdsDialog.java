/*
 * Offers the paid ad-removal product in a two-button dialog. The message and extra text come from
 * resources, and the first button shows the product's price when the "remove_ads" product is
 * found, else the parent's text. Pressing it reads the source argument, logs an analytics event
 * with it, fetches the BillingHelper from the hosting activity and starts the purchase. A missing
 * helper or product is recorded to Crashlytics as a non-fatal exception instead of being thrown.
 */
package com.telvevel.logocore.views.dialogs;

import android.os.Bundle;

import app.resource.ids.ResourceIds;
import app.resource.ids.billing.BillingHelper;
import app.resource.ids.billing.Product;
import app.resource.ids.billing.ProductIds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telvevel.logocore.helpers.social.ShareTracking.AnalyticsLogger;
import com.telvevel.logocore.utils.ResourceUtils;

public class RemoveAdsDialog extends TwoButtonDialog {

    /**
     * Null until onFirstButtonClick copies it from the arguments.
     */
    public String source;

    public static RemoveAdsDialog newInstance(String source) {
        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog();

        Bundle args = new Bundle();
        args.putString("source", source);

        removeAdsDialog.setArguments(args);

        return removeAdsDialog;
    }

    @Override
    public String getFirstButtonText() {
        Product product = ProductIds.getProduct("remove_ads");

        // Falls back to the parent's button text when the product lookup returns null.
        return product != null ? product.getPrice() : super.getFirstButtonText();
    }

    @Override
    public String getExtraText() {
        return ResourceUtils.getString(ResourceIds.removeAdsExtraText);
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(ResourceIds.removeAdsMessage);
    }

    @Override
    public void onFirstButtonClick() {

        // Read from the arguments set in newInstance, so it keeps its value across fragment
        // re-creation.
        source = getArguments().getString("source");

        // After the dialog detaches, getActivity is null and the click does nothing, not even the
        // analytics event.
        if (getActivity() != null) {
            AnalyticsLogger.logEventWithParam(getActivity(), "remove_ads_dialog_confirm", "source", source);
            // The hosting activity must implement BillingHelper.BillingHost, or this cast throws
            // ClassCastException.
            BillingHelper bh = ((BillingHelper.BillingHost)getActivity()).getBillingHelper();

            if (bh != null) {

                Product product = ProductIds.getProduct("remove_ads");
                if (product != null) {
                    // The source is passed with the product so the purchase carries the same
                    // origin as the analytics event.
                    bh.purchaseProduct(product, source);
                } else {
                    // Only recorded, not thrown; no purchase starts when the product is missing.
                    FirebaseCrashlytics.getInstance().recordException(new IllegalAccessException("Remove Ads Product is null"));
                }

            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalAccessException("Billing Helper instance is null"));
            }
        }

    }


}
