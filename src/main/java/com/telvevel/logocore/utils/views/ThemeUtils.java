package com.telvevel.logocore.utils.views;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import h.a.a.j_2;

public class ThemeUtils {


    public static void applyThemeToView(View v, int themeRes) {
        TypedValue typedValue = new TypedValue();
        // Resolving references follows the attribute through to its final value, and data holds
        // that value.
        v.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        j_2 styler = h.a.a.a.c(v);
        // The cast below throws ClassCastException if the returned object is not that type.
        styler.a(typedValue.data);
        ((d.b.b.b_2) styler).c();
    }

    public static void applyThemeToImageButton(ImageButton v, int themeRes) {
        TypedValue typedValue = new TypedValue();
        v.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        j_2 styler = h.a.a.a.d(v);
        styler.a(typedValue.data);
        ((d.c.a.b) styler).c();
    }

    public static void applyThemeToLinearLayout(LinearLayout linearLayout, int themeRes) {
        TypedValue typedValue = new TypedValue();
        linearLayout.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        j_2 styler = h.a.a.a.b(linearLayout);
        styler.a(typedValue.data);
        ((d.b.a.b) styler).c();
    }

    public static void applyThemeToButton(LButton button, int themeRes) {
        TypedValue typedValue = new TypedValue();
        button.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        // Buttons and text views go through the same call and cast, so both must stay compatible
        // with it.
        j_2 styler = h.a.a.a.e(button);
        styler.a(typedValue.data);
        ((d.c.b.b_2) styler).c();
    }

    public static void applyThemeToTextView(LTextView textView, int themeRes ) {
        TypedValue typedValue = new TypedValue();
        textView.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        j_2 styler = h.a.a.a.e(textView);
        styler.a(typedValue.data);
        ((d.c.b.b_2) styler).c();
    }
}
