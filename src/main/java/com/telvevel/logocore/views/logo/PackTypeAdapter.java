/*
 * RecyclerView adapter that shows, for each PackType in the list it was given, the badge image,
 * full name and completed/total text. The alpha is set on the badge view before the image loader
 * fills it, so the fade applies to whatever image ends up there.
 */
package com.telvevel.logocore.views.logo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.R;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.views.PacksFragment;

import java.util.ArrayList;

/**
 * The pack types' badges: each type's badge, full name and completed/total packs. A type's badge
 * shows faded until the type is complete.
 */
public class PackTypeAdapter extends RecyclerView.Adapter<PackTypeAdapter.BadgeHolder> {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list appear only after the caller notifies
     * this adapter.
     */
    private final ArrayList<PackType> packTypes;

    public PackTypeAdapter(Context context, ArrayList<PackType> packTypes) {
        this.context = context;
        this.packTypes = packTypes;
    }

    @NonNull
    @Override
    public BadgeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context rather than the parent's.
        return new BadgeHolder(LayoutInflater.from(context).inflate(R.layout.pack_type_badge_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeHolder holder, int position) {
        PackType packType = packTypes.get(position);
        holder.name.setText(packType.getFullName());
        // Progress text comes from PacksFragment for the type's tid, so it matches the packs
        // screen's own count.
        holder.progress.setText(PacksFragment.getPackCountText(packType.getTid()));
        // Alpha is set on every bind because holders are recycled between complete and incomplete
        // types.
        holder.badge.setAlpha(packType.isComplete() ? 1f : 0.3f);
        // Universal Image Loader fetches the badge into the view asynchronously.
        ImageLoader.getInstance().displayImage(packType.getBadgeImageUrl(), holder.badge);
    }

    @Override
    public int getItemCount() {
        return packTypes.size();
    }

    static class BadgeHolder extends RecyclerView.ViewHolder {
        final ImageView badge;
        final TextView name, progress;

        BadgeHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.pack_type_badge_image);
            name = itemView.findViewById(R.id.pack_type_badge_name);
            progress = itemView.findViewById(R.id.pack_type_badge_progress);
        }
    }
}
