package com.telvevel.logocore.views.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import h.i.a.b.d.a;

/**
 * Thin subclass of a that passes the adapter straight to its superclass.
 */
public class AdapterWrapper extends a {

    public AdapterWrapper(@NonNull BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @NonNull
    @Override
    public h.j.a.a i(@NonNull ViewGroup parent, @NonNull View adItem) {
        return super.i(parent, adItem);
    }
}
