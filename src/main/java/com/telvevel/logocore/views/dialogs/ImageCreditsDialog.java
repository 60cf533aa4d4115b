/*
 * Shows a cancellable dialog that lists image attributions as formatted HTML text. newInstance
 * packs the credits list and a solved flag into the fragment arguments, and onCreateView reads
 * both back. It then builds one bold numbered heading per credit, each followed by that credit's
 * attribution text, and renders the result with Html.fromHtml. The close button dismisses the
 * dialog.
 */
package com.telvevel.logocore.views.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvevel.logocore.models.types.ImageCredits;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import java.util.ArrayList;

public class ImageCreditsDialog extends BasicDialog {
    /**
     * The list goes into the bundle through putSerializable, so every ImageCredits element has to
     * be serializable whenever the arguments are written out.
     */
    public static ImageCreditsDialog newInstance(ArrayList<ImageCredits> credits, boolean isLogoSolved) {
        Bundle args = new Bundle();
        args.putSerializable("image_credits", credits);
        args.putBoolean("isLogoSolved", isLogoSolved);
        ImageCreditsDialog fragment = new ImageCreditsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // With no arguments, credits stays null and isLogoSolved stays false, so the text view
        // ends up empty.
        ArrayList<ImageCredits> credits = null;
        if (this.getArguments() != null) {
            credits = (ArrayList<ImageCredits>)this.getArguments().getSerializable("image_credits");
        }

        boolean isLogoSolved = false;
        if (this.getArguments() != null) {
            isLogoSolved = this.getArguments().getBoolean("isLogoSolved");
        }

        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);

        View rootView = inflater.inflate(ResourceIds.image_credits_dialog, container, false);

        TextView textView = rootView.findViewById(ResourceIdsPrimary.image_credits_text);
        String htmlString = "";
        if (credits != null) {
            for (int i = 0; i < credits.size(); i++) {
                // The flag is passed to each credit's getLargeAttributionText. For two credits A
                // and B this builds "<b>Image 1:</b><br>A<br><br><b>Image 2:</b><br>B<br><br>".
                htmlString += "<b>Image " + (i + 1) + ":</b><br>" + credits.get(i).getLargeAttributionText(isLogoSolved) + "<br><br>";
            }
        }
        // Drops the trailing "<br><br>" after the last credit.
        if (htmlString.length() >= 8) {
            // The length guard keeps substring from failing when there are no credits and the
            // string is empty; 8 is the length of "<br><br>".
            htmlString = htmlString.substring(0, htmlString.length() - 8);
        }
        textView.setText(Html.fromHtml(htmlString));

        View closeButton = rootView.findViewById(ResourceIdsPrimary.close_button);
        // dismissAllowingStateLoss lets the close button work even after the host has saved its
        // state.
        closeButton.setOnClickListener(view -> dismissAllowingStateLoss());
        return rootView;
    }
}
