/*
 * Lets only one QueuedDialog be on screen at a time across the whole app. The static sCurrent and
 * sQueue are shared by every subclass and every fragment manager. show records where each dialog
 * should appear in a PendingShow, then either displays it and marks it current or appends it to
 * the queue. onDismiss clears the current marker if it is this dialog and reopens the oldest
 * queued dialog through showSafely with its saved manager and tag. The shared state has no locking
 * and relies on these lifecycle calls coming on the main thread.
 */
package com.telvevel.logocore.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resource.ids.AppStyles;

import java.util.LinkedList;

public abstract class QueuedDialog extends BasicDialog {

    /**
     * The dialog currently displayed through show, or null when none is.
     */
    private static QueuedDialog sCurrent;
    /**
     * FIFO of dialogs waiting for the current one to close.
     */
    private static LinkedList<QueuedDialog> sQueue = new LinkedList<>();

    /**
     * Set on every show call, so a queued dialog knows which manager and tag to reopen with.
     */
    private PendingShow pendingShow;

    private PendingShow getPendingShow() {
        return pendingShow;
    }

    public static boolean isAnyShowing() {
        return sCurrent != null;
    }

    private void setPendingShow(FragmentManager fm, String tag) {
        pendingShow = new PendingShow(fm, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL, theme = AppStyles.dialogTheme;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // Clears the marker only when this dialog is the current one.
        if (sCurrent == this) {
            sCurrent = null;
        }

        // show the next queued dialog, if any
        if (sQueue.size() > 0) {

            // poll removes the dialog from the queue before it is reopened, so it is not polled
            // twice.
            QueuedDialog nextDialog = sQueue.poll();
            PendingShow pendingShow = nextDialog.getPendingShow();

            nextDialog.showSafely(pendingShow.fragmentManager, pendingShow.tag);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Recorded before the branch, so both shown and queued dialogs carry their manager and
        // tag.
        setPendingShow(manager, tag);

        // Example: A.show sets sCurrent to A. B.show then finds A current and queues B. When A is
        // dismissed, sCurrent becomes null and B is polled and shown with its saved manager and
        // tag.
        if (sCurrent == null) {

            sCurrent = this;

            super.show(manager, tag);
        } else {

            sQueue.add(this);
        }
    }

    /**
     * Holds the fragment manager and tag from the show call that queued a dialog.
     */
    public static class PendingShow {

        public FragmentManager fragmentManager;
        public String tag;

        public PendingShow(FragmentManager fragmentManager, String tag) {
            this.fragmentManager = fragmentManager;
            this.tag = tag;
        }
    }
}
