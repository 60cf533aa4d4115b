/*
 * Static helpers that resolve a theme attribute against the view's own context theme and apply the
 * resulting style to that view through a Paris style builder. All five methods perform the same
 * three steps and differ only in the view type they accept, which decides which Paris builder is
 * used.
 */
package com.telvevel.logocore.utils.views;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.airbnb.paris.Paris;
import com.airbnb.paris.StyleBuilder;

public class ThemeUtils {


    public static void applyThemeToView(View v, int themeRes) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so an attribute that points to a style yields that
        // style's resource id in typedValue.data; the boolean result is not checked.
        v.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        StyleBuilder styler = Paris.styleBuilder(v);
        // typedValue.data is taken as a style resource id.
        styler.add(typedValue.data);
        styler.apply();
    }

    public static void applyThemeToImageButton(ImageButton v, int themeRes) {
        TypedValue typedValue = new TypedValue();
        v.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        StyleBuilder styler = Paris.styleBuilder(v);
        styler.add(typedValue.data);
        styler.apply();
    }

    public static void applyThemeToLinearLayout(LinearLayout linearLayout, int themeRes) {
        TypedValue typedValue = new TypedValue();
        linearLayout.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        StyleBuilder styler = Paris.styleBuilder(linearLayout);
        styler.add(typedValue.data);
        styler.apply();
    }

    /**
     * Reached from LButton.applyStyleAttr.
     */
    public static void applyThemeToButton(LButton button, int themeRes) {
        TypedValue typedValue = new TypedValue();
        button.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        // Buttons and text views go through the same call, so both must stay compatible with it.
        StyleBuilder styler = Paris.styleBuilder(button);
        styler.add(typedValue.data);
        styler.apply();
    }

    /**
     * Reached from LTextView.applyStyleAttr, so AutoResizeTextView, which extends LTextView, is
     * styled through this path as well.
     */
    public static void applyThemeToTextView(LTextView textView, int themeRes ) {
        TypedValue typedValue = new TypedValue();
        textView.getContext().getTheme().resolveAttribute(themeRes, typedValue, true);
        StyleBuilder styler = Paris.styleBuilder(textView);
        styler.add(typedValue.data);
        styler.apply();
    }
}
