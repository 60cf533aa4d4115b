package com.telvevel.logocore.models.keyboard;

import android.view.View;

/**
 * One letter key of the logo keyboard. A tap types the letter first, then runs any listener
 * added with setOnClickListener.
 */
public class KeyboardKey {
    private final View view;
    private final char letter;
    private final View.OnClickListener typeAction;

    public KeyboardKey(View view, char letter, View.OnClickListener typeAction) {
        this.view = view;
        this.letter = letter;
        this.typeAction = typeAction;
        view.setOnClickListener(typeAction);
    }

    public View getView() {
        return view;
    }

    public char getLetter() {
        return letter;
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            if (typeAction != null)
                typeAction.onClick(v);
            listener.onClick(v);
        });
    }
}
