package common.core.promo;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.AppInfo;
import com.telvevel.logocore.helpers.ToastHelper;
import com.telvevel.logocore.helpers.social.ShareTracking;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.user.User;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.views.dialogs.DialogLauncher;

import java.util.Set;

import app.resource.ids.billing.BillingHelper;
import app.resource.ids.billing.Product;
import app.resource.ids.billing.ProductIds;
import app.resource.ids.products.ProductPurchaser;
import app.resource.ids.store.StoreManager;
import billing.BillingService;

/**
 * In-app purchases through the store's billing service, under every name the screens use
 * (lib.shared / platform.services PurchaseManager, BillingHelper, ProductPurchaser,
 * StoreManager). Whether ads are removed is read from what billing owns, on start, on restore
 * and on navigation, and kept in GamePrefs.setRemoveAds for the rest of the app. A bought hints
 * pack is granted and consumed.
 * It also holds the "our apps" widget of the main menu, which lists no apps: there is no
 * promotion service to fill it.
 */
public class PurchaseManager implements lib.shared.billing.PurchaseManager,
        platform.services.billing.PurchaseManager, BillingHelper, ProductPurchaser, StoreManager {

    private static final String TAG = "PurchaseManager";

    private final FragmentActivity activity;
    private final BillingService billing = new BillingService();

    public PurchaseManager(FragmentActivity activity) {
        this.activity = activity;
        refreshOwned();
    }

    @Override
    public boolean isAvailable() {
        return billing.isReady();
    }

    @Override
    public boolean isRestoreAvailable() {
        return isAvailable();
    }

    @Override
    public void restorePurchases() {
        refreshOwned();
        ToastHelper.showMessage(activity, activity.getString(GamePrefs.hasRemoveAds()
                ? R.string.purchases_restored : R.string.no_purchases));
    }

    @Override
    public void purchaseProduct(Product product, String source) {
        purchase(product, source);
    }

    /**
     * Starts the store's purchase flow; the item is granted only when billing reports it paid.
     */
    @Override
    public void purchase(final Product product, final String source) {
        if (!isAvailable() || !ConfigManager.getInstance().isIapEnabled())
            return;
        ShareTracking.AnalyticsLogger.logEventWithParam(activity, "purchase_start", "source", source);
        billing.launchPurchase(product.getSku(), (sku, purchased) -> {
            if (purchased)
                grant(product);
            else
                ToastHelper.showMessage(activity, activity.getString(R.string.purchase_not_completed));
        });
    }

    private void grant(Product product) {
        Logger.debug(TAG, "Purchased " + product.getSku());
        if (ProductIds.REMOVE_ADS.equals(product.getSku())) {
            refreshOwned();
            return;
        }
        int hints = product.getHints();
        if (ConfigManager.getInstance().isSalesEnabled())
            hints = (int) (hints * ConfigManager.getInstance().getSalesMultiplier());
        billing.consume(product.getSku());
        User.getInstance().awardHints(hints);
        DialogLauncher.showHintsPurchasedDialog(activity.getSupportFragmentManager(), hints);
    }

    /**
     * Reads what billing owns; a change of the ads-removed state is stored and announced.
     */
    private void refreshOwned() {
        Set<String> owned = billing.queryOwned();
        boolean removeAds = owned.contains(ProductIds.REMOVE_ADS);
        if (removeAds != GamePrefs.hasRemoveAds()) {
            GamePrefs.setRemoveAds(removeAds);
            AppInfo.AppContext.getInstance().reloadAds();
            EventBus.post(EventType.IN_APP_PURCHASE_ITEMS_UPDATED);
        }
    }

    /**
     * Each move from the main menu picks up purchases made outside the app meanwhile.
     */
    public void onNavigate() {
        refreshOwned();
    }

    /**
     * The widget has nothing to load, so it is ready from the start and a ready callback set
     * through setWidgetReadyCallback is never needed.
     */
    public boolean isWidgetReady() {
        return true;
    }

    public void setWidgetReadyCallback(Runnable callback) {
    }

    public void prepareWidget() {
    }

    /**
     * With no apps to list, the widget stays empty and hidden.
     */
    public void attachWidget(ViewGroup widget) {
        widget.removeAllViews();
        widget.setVisibility(hasApps() ? View.VISIBLE : View.GONE);
    }

    public boolean hasApps() {
        return false;
    }

    public void openAppsList() {
        ViewUtils.openPlayStore(activity);
    }

    public interface PurchaseHost {
        PurchaseManager getPurchaseManager();
    }
}
