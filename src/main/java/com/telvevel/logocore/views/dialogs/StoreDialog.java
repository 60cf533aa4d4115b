/*
 * Hosts the store screen in a dialog, with the UI driven by a StorePresenter built on the inflated
 * layout. As the presenter's StoreListener, the dialog's onClose lets the presenter dismiss it.
 * onCreateView blocks closing by an outside touch, informs the activity's navigator, wires the
 * close button and logs "store_open". onDestroyView releases the presenter, and onDismiss runs the
 * optional onClosed callback set before showing.
 */
package com.telvevel.logocore.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;
import com.telvevel.logocore.helpers.game.GameHelper;
import com.telvevel.logocore.helpers.social.ShareTracking.AnalyticsLogger;
import com.telvevel.logocore.helpers.social.navigation.DialogHost;
import com.telvevel.logocore.views.StorePresenter;

public class StoreDialog extends BasicDialog implements GameHelper.StoreListener {

    /**
     * The simple class name serves as this dialog's fragment tag and as the name sent to the
     * navigator.
     */
    public static final String TAG = StoreDialog.class.getSimpleName();

    private StorePresenter presenter;
    private Runnable onClosed;

    /**
     * Runs once the dialog is dismissed, however it was closed.
     */
    public void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onClosed is optional; with no callback set, dismissal does nothing extra.
        if (onClosed != null) {
            onClosed.run();
        }
    }

    private void setDialogShown() {
        // Only activities that are DialogHost.NavigationHost are told; any other activity is
        // skipped.
        if (getActivity() instanceof DialogHost.NavigationHost) {
            ((DialogHost.NavigationHost) getActivity()).getNavigator().setDialogOpen(false, TAG);
        }
    }

    @Override
    public void onClose() {
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        dialog = getDialog();
        // Touching outside does not close the store, while setCancelable(true) still lets the back
        // key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(true);

        View view = inflater.inflate(ResourceIds.storeDialogLayoutResId, container, false);

        // Without an activity the presenter stays null, which is why onDestroyView checks it.
        if (getActivity() != null) {
            presenter = new StorePresenter(getActivity(), view);
            presenter.setListener(this);
        }

        setDialogShown();

        // The close button dismisses the same way as onClose, so onDismiss and onClosed run in
        // either case.
        view.findViewById(ResourceIdsPrimary.closeButtonId).setOnClickListener(v -> dismissAllowingStateLoss());

        if (getActivity() != null) {
            // Logged on each view creation, including when the view is re-created.
            AnalyticsLogger.logEvent(getActivity(), "store_open");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the presenter with the view, as long as one was created.
        if (presenter != null) {
            presenter.release();
        }
    }

}
