/*
 * ListView adapter that can put one subheader row ahead of the pack types, depending on
 * LayoutConfig.isSubheaderScrollable(). getItem and getItemViewType shift positions by
 * headerCount(), and bind fills whichever of the name, count and image views the layout has. The
 * same bind is reused by setHeaderView for a view the screen holds. release swaps in an empty list
 * so a released adapter reports only the header count.
 */
package com.telvevel.logocore.views.logo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.R;
import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.utils.ResourceUtils;
import com.telvevel.logocore.views.PacksFragment;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import java.util.ArrayList;

/**
 * Rows of pack types (name, image and completed/total packs) for the pack types list, grid and row and the packs
 * screen's drawer. With a scrollable subheader, position 0 is the subheader row (view type 1).
 */
public class PackTypeListAdapter extends BaseAdapter {
    private Context context;
    private final int layout;
    private ArrayList<PackType> packTypes;
    /**
     * When stretchToFill is true, getView gives each row a minimum height.
     */
    private boolean stretchToFill = true;

    public PackTypeListAdapter(Context context, int layout, ArrayList<PackType> packTypes) {
        this.context = context;
        this.layout = layout;
        this.packTypes = packTypes;
    }

    /** List rows share the list's height evenly when true. */
    public void setStretchToFill(boolean stretchToFill) {
        this.stretchToFill = stretchToFill;
    }

    /** Binds the type at position into a view the screen already holds. */
    public void setHeaderView(int position, View view) {
        // The position here indexes packTypes directly, with no header offset, and an out-of-range
        // position or null view is ignored.
        if (view != null && position < packTypes.size()) {
            bind(view, packTypes.get(position));
        }
    }

    /**
     * The context is nulled and the list emptied, but inflation uses the parent's context so
     * getView still works afterwards.
     */
    public void release() {
        context = null;
        packTypes = new ArrayList<>();
    }

    /**
     * Read on every call, so a change to LayoutConfig shifts all positions at once.
     */
    private int headerCount() {
        return LayoutConfig.isSubheaderScrollable() ? 1 : 0;
    }

    @Override
    public int getCount() {
        return packTypes.size() + headerCount();
    }

    @Override
    public PackType getItem(int position) {
        // With the header on, position 0 gives null and position 1 gives packTypes[0].
        return getItemViewType(position) == 1 ? null : packTypes.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView recycle subheader and pack type rows separately, so a
        // convertView always matches its row's type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(ResourceIds.subheaderLayout, parent, false);
            }
            TextView text = convertView.findViewById(ResourceIdsPrimary.subheaderText);
            if (text != null) {
                // The subheader text's "[pack_type_object]" placeholder is filled from another
                // string resource; a layout with no text view just skips this.
                text.setText(ResourceUtils.getString(ResourceIds.packTypesSubheader)
                        .replace("[pack_type_object]", ResourceUtils.getString(ResourceIds.packTypeObject)));
            }
            return convertView;
        }

        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        bind(convertView, getItem(position));

        // Only a ListView whose height is already measured is stretched, and getCount() includes
        // the header: a 600px list with 5 types plus a header gives each row a 100px minimum.
        if (stretchToFill && parent instanceof ListView && parent.getHeight() > 0) {
            convertView.setMinimumHeight(parent.getHeight() / getCount());
        }
        return convertView;
    }

    /**
     * Each view is looked up and skipped when absent, so one bind serves the list, grid, row and
     * drawer layouts.
     */
    private void bind(View view, PackType packType) {
        TextView name = view.findViewById(ResourceIdsPrimary.packTypeName);
        if (name != null) {
            name.setText(packType.getName());
        }
        TextView count = view.findViewById(R.id.packTypeCount);
        if (count != null) {
            count.setText(PacksFragment.getPackCountText(packType.getTid()));
        }
        ImageView image = view.findViewById(ResourceIdsPrimary.packTypeImage);
        if (image != null) {
            ImageLoader.getInstance().displayImage(packType.getImageUrl(), image);
        }
    }
}
