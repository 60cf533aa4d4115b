/*
 * Wraps a BaseAdapter in the ListViewAnimations alpha fade-in adapter. The getAnimators override
 * adds no behaviour of its own.
 */
package com.telvevel.logocore.views.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

/**
 * Thin subclass of AlphaInAnimationAdapter that passes the adapter straight to its superclass.
 */
public class AdapterWrapper extends AlphaInAnimationAdapter {

    public AdapterWrapper(@NonNull BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    /**
     * Returns the superclass animators unchanged, so rows animate exactly as they would in
     * AlphaInAnimationAdapter.
     */
    @NonNull
    @Override
    public com.nineoldandroids.animation.Animator[] getAnimators(@NonNull ViewGroup parent, @NonNull View view) {
        return super.getAnimators(parent, view);
    }
}
