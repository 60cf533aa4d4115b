/*
 * BaseAdapter over a list that mixes real packs with two shared sentinel Packs, told apart by
 * identity in getItemViewType. getView uses the type to build a subheader, a "more soon" text row
 * or a pack row. A pack row's status line shows either the locked message or a download state
 * through updateDownloadView. Taps and download requests go to the owning PacksFragment until
 * release nulls it.
 */
package com.telvevel.logocore.views.logo;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.packs.PackDownloadManager;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.LayoutConfig;
import com.telvevel.logocore.models.config.ConfigManager;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.views.PacksFragment;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceIdsPrimary;

import java.util.ArrayList;

/**
 * The packs of one type. The list may hold two marker items: the scrollable subheader (view type 1)
 * and the "more soon" row (type 3). Packs are open (0), not started (5), completed (4) or locked (2).
 */
public class PacksAdapter extends BaseAdapter {
    /**
     * Drives the status line in updateDownloadView; getView itself only ever passes DOWNLOADED or
     * NOT_DOWNLOADED.
     */
    public enum DownloadState { NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED, ERROR }

    /**
     * Both sentinels hold identical data, so they are matched with == rather than equals; callers
     * put these exact instances from subheaderItem() and moreSoonItem() into the packs list.
     */
    private static final Pack SUBHEADER_ITEM = new Pack(0, 0, "", "", "", "", "", "", 0, "n", 0, 0, 0);
    private static final Pack MORE_SOON_ITEM = new Pack(0, 0, "", "", "", "", "", "", 0, "n", 0, 0, 0);

    /**
     * Nulled by release, after which taps on rows and download buttons do nothing.
     */
    private PacksFragment fragment;
    private ArrayList<Pack> packs;
    private final int typeId;

    public PacksAdapter(PacksFragment fragment, ArrayList<Pack> packs, int typeId) {
        this.fragment = fragment;
        this.packs = packs;
        this.typeId = typeId;
    }

    public static Pack subheaderItem() {
        return SUBHEADER_ITEM;
    }

    public static Pack moreSoonItem() {
        return MORE_SOON_ITEM;
    }

    /**
     * Replacing the list with an empty one makes getCount() return 0 afterwards.
     */
    public void release() {
        fragment = null;
        packs = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The count includes any sentinel items in the list.
        return packs.size();
    }

    @Override
    public Pack getItem(int position) {
        return packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Six types, 0 to 5, all returned by getItemViewType, so each kind of row is recycled only
        // into its own kind.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: a pack with answers still needed to unlock is shown locked
        // (2) even if completed, a completed one is 4, and an unlocked pack with 0 answers is 5.
        // For example, 3 remaining answers give 2, and 0 remaining with 0 answers and not
        // completed give 5.
        Pack pack = packs.get(position);
        if (pack == SUBHEADER_ITEM) {
            return 1;
        }
        if (pack == MORE_SOON_ITEM) {
            return 3;
        }
        if (pack.getUnlockRemainingAnswersCount() > 0) {
            return 2;
        }
        if (pack.isCompleted()) {
            return 4;
        }
        return pack.getAnswersCount() == 0 ? 5 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            return getSubheaderView(convertView, inflater, parent);
        }
        if (viewType == 3) {
            // The more-soon row is a plain TextView, so a recycled convertView of type 3 can be
            // cast back to one; the padding is 32 pixels top and bottom.
            TextView moreSoon = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            moreSoon.setText(R.string.more_packs_soon);
            moreSoon.setGravity(Gravity.CENTER);
            moreSoon.setPadding(0, 32, 0, 32);
            return moreSoon;
        }

        PackViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pack_row_item, parent, false);
            holder = new PackViewHolder(convertView);
            // The holder rides on the view's tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (PackViewHolder) convertView.getTag();
        }

        final Pack pack = packs.get(position);
        // Recording the pack lets updateDownloadView find which pack this recycled row now shows.
        holder.pack = pack;
        holder.title.setText(pack.getName());
        // Answered over total, e.g. "7/20".
        holder.progress.setText(pack.getAnswersCount() + "/" + pack.getLogosCount());
        // Completed packs show their completion image instead of the usual one.
        ImageLoader.getInstance().displayImage(pack.isCompleted() ? pack.getLargeCompletionImageUrl() : pack.getLargeImageUrl(), holder.image);
        // Set on every bind because a recycled locked row would otherwise stay faded.
        convertView.setAlpha(viewType == 2 ? 0.5f : 1f);

        if (viewType == 2) {
            // Locked rows show how many answers remain to unlock and get no download button.
            holder.status.setText(parent.getContext().getString(R.string.pack_locked, pack.getUnlockRemainingAnswersCount()));
            holder.status.setVisibility(View.VISIBLE);
        } else {
            // Every other row starts from whether the pack is on disk now; progress and errors
            // come from later calls to updateDownloadView.
            updateDownloadView(holder, PackDownloadManager.getInstance().isDownloaded(pack)
                    ? DownloadState.DOWNLOADED : DownloadState.NOT_DOWNLOADED, 0);
        }

        // The fragment handles taps itself when it listens to the list (pack list adapter 102).
        if (ConfigManager.getInstance().getPackListAdapter() != 102) {
            // viewType and position are captured at bind; locked rows (2) ignore taps.
            convertView.setOnClickListener(v -> {
                if (fragment != null && (viewType == 0 || viewType == 4 || viewType == 5)) {
                    fragment.onPackClicked(pack, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Title, count and icon are each optional in the layout; the icon loads only when LayoutConfig
     * enables it and the type id is found.
     */
    private View getSubheaderView(View convertView, LayoutInflater inflater, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.packsSubheaderLayout, parent, false);
        }
        TextView title = convertView.findViewById(ResourceIdsPrimary.subheaderTitle);
        TextView count = convertView.findViewById(ResourceIdsPrimary.subheaderCount);
        ImageView icon = convertView.findViewById(ResourceIdsPrimary.subheaderIcon);
        if (title != null) {
            title.setText(PacksFragment.getTypeTitle(typeId));
        }
        if (count != null) {
            count.setText(PacksFragment.getPackCountText(typeId));
        }
        PackType packType = Game.packTypesViewModel.getByTid(typeId);
        if (icon != null && LayoutConfig.hasPackSubheaderIcon() && packType != null) {
            ImageLoader.getInstance().displayImage(packType.getImageUrl(), icon);
        }
        return convertView;
    }

    /** Shows a pack row's download state: progress while downloading, a retry after an error. */
    public void updateDownloadView(PackViewHolder holder, DownloadState state, int progress) {
        // A row not bound to a pack is left unchanged.
        if (holder == null || holder.pack == null) {
            return;
        }
        final Pack pack = holder.pack;
        // The status view is reused between rows and states, so the old listener is cleared before
        // a new one is set.
        holder.status.setOnClickListener(null);
        holder.status.setClickable(false);
        switch (state) {
            case DOWNLOADED:
                // Returns early, leaving the status hidden and without a listener.
                holder.status.setVisibility(View.GONE);
                return;
            case DOWNLOADING:
                // The progress value is formatted into the downloading string.
                holder.status.setText(holder.status.getContext().getString(R.string.pack_downloading, progress));
                break;
            case ERROR:
                holder.status.setText(R.string.pack_download_error);
                break;
            default:
                holder.status.setText(R.string.pack_download);
                break;
        }
        holder.status.setVisibility(View.VISIBLE);
        // NOT_DOWNLOADED and ERROR both become a tap to download, which serves as the retry after
        // an error; while downloading the status is not clickable.
        if (state != DownloadState.DOWNLOADING) {
            holder.status.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.downloadPack(pack);
                }
            });
        }
    }

    public static class PackViewHolder {
        final ImageView image;
        final TextView title, progress, status;
        Pack pack;

        PackViewHolder(View view) {
            image = view.findViewById(R.id.packImage);
            title = view.findViewById(R.id.packTitle);
            progress = view.findViewById(R.id.pack_row_progress);
            status = view.findViewById(R.id.pack_row_status);
        }
    }
}
