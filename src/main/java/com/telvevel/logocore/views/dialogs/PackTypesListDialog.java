/*
 * Lists every pack type in a vertical RecyclerView with dividers between rows, inside an inflated
 * dialog that has no stub layout and no close button. Above the list, an unlock prompt explains
 * how type badges are earned. It stays visible until the user taps hide, which records the
 * dismissal in GamePrefs so the prompt is hidden on later openings.
 */
package com.telvevel.logocore.views.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.ItemSpacingDecoration;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.utils.ViewUtils;
import com.telvevel.logocore.views.logo.PackTypeAdapter;

import app.resource.ids.AppDrawables;
import app.resource.ids.AppIds;
import app.resource.ids.AppLayouts;
import app.resource.ids.AppStrings;

import java.util.ArrayList;

public class PackTypesListDialog extends InflatedDialog {

    public static PackTypesListDialog newInstance() {
        return new PackTypesListDialog();
    }

    @Override
    public int getLayoutId() {
        return AppLayouts.pack_types_list_dialog;
    }

    @Override
    public String getMessage() {
        return ResourceUtils.getString(AppStrings.pack_types_list_message);
    }

    @Override
    public int getStubLayoutId() {
        // Returning 0 means the dialog uses no stub layout.
        return 0;
    }

    @Override
    public boolean hasCloseButton() {
        return false;
    }

    /**
     * Reads views from rootView, so it must run after the base onCreateView has inflated the
     * layout.
     */
    public void setupUnlockPrompt() {
        final LinearLayout unlockPrompt = rootView.findViewById(AppIds.unlockPrompt);
        if (!GamePrefs.isPackTypeBadgeUnlockInfoDismissed()) {
            TextView promptView = rootView.findViewById(AppIds.promptView);

            // Fills all four object-word placeholders in the unlock explanation before formatting.
            String msg = ResourceUtils.getString(AppStrings.pack_type_unlock_info)
                    .replace("[pack_star_object]", ResourceUtils.getString(AppStrings.pack_star_object))
                    .replace("[pack_object_lower]", ResourceUtils.getString(AppStrings.pack_object_lower))
                    .replace("[type_badge_object_lower]", ResourceUtils.getString(AppStrings.type_badge_object_lower))
                    .replace("[pack_star_object_plural]", ResourceUtils.getString(AppStrings.pack_star_object_plural));
            promptView.setText(ViewUtils.formatText(msg));

            Button hideButton = rootView.findViewById(AppIds.hideButton);
            hideButton.setOnClickListener(v -> {
                unlockPrompt.setVisibility(View.GONE);
                // Hides the prompt right away and stores the dismissal, so later openings take the
                // else branch.
                GamePrefs.setPackTypeBadgeUnlockInfoDismissed();});
            unlockPrompt.setVisibility(View.VISIBLE);
        } else {
            unlockPrompt.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupUnlockPrompt();

        // Copies the values of the type map into a list, in that map's iteration order.
        ArrayList<PackType> packTypeList = new ArrayList<>(Game.packTypesViewModel.getTypeList().values());
        RecyclerView rvPackTypeList = rootView.findViewById(AppIds.rvPackTypeList);
        PackTypeAdapter adapter = new PackTypeAdapter(getContext(), packTypeList);
        // Attach the adapter to the recycler view to populate items
        rvPackTypeList.setAdapter(adapter);
        // Set layout manager to position the items
        rvPackTypeList.setLayoutManager(new LinearLayoutManager(getContext()));
        Drawable divider = ContextCompat.getDrawable(getContext(), AppDrawables.pack_type_divider);
        // The divider drawable is added between items as a spacing decoration.
        rvPackTypeList.addItemDecoration(new ItemSpacingDecoration(divider, true));
        return rootView;
    }
}
