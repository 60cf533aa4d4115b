/*
 * Holds an optional LogoViewHolder set through setHolder, on top of BasicDialog's behaviour.
 */
package com.telvevel.logocore.views.dialogs;

import androidx.annotation.Nullable;

import com.telvevel.logocore.views.logo.LogoViewHolder;

public class LogoHolderDialog extends BasicDialog {
    @Nullable
    protected LogoViewHolder holder;

    public void setHolder(LogoViewHolder holder) {
        this.holder = holder;
    }
}
