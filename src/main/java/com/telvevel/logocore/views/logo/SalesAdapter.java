/*
 * RecyclerView adapter over a SalesItem list: each bind sets the title, shows or hides the bonus
 * line and puts the price on a button whose click calls the item's buy(). setItems swaps the whole
 * list and rebinds every row.
 */
package com.telvevel.logocore.views.logo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.logocore.R;
import com.telvevel.logocore.helpers.store.SalesItem;

import java.util.ArrayList;

/**
 * Rows of products for sale: title, hints (with the sale bonus when showBonus) and a price
 * button that buys the item.
 */
public class SalesAdapter extends RecyclerView.Adapter<SalesAdapter.ViewHolder> {

    /**
     * Replaced as a whole by setItems and held by reference, not copied.
     */
    private ArrayList<SalesItem> items;
    /**
     * Fixed at construction, so the bonus line can't be switched on later for the same adapter.
     */
    private final boolean showBonus;

    public SalesAdapter(ArrayList<SalesItem> items, boolean showBonus) {
        this.items = items;
        this.showBonus = showBonus;
    }

    /**
     * notifyDataSetChanged rebinds every row, since no per-item changes are tracked.
     */
    public void setItems(ArrayList<SalesItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SalesItem item = items.get(position);
        holder.title.setText(item.getTitle());
        int bonus = item.getBonusPercent();
        // The bonus line appears only when showBonus is on and both the bonus percent and the hint
        // count are above 0; bonus 20 with 50 hints shows the bonus string, " - ", then the hints
        // string.
        if (showBonus && bonus > 0 && item.getHints() > 0) {
            holder.bonus.setText(holder.itemView.getContext().getString(R.string.sales_bonus, bonus)
                    + " - " + holder.itemView.getContext().getString(R.string.sales_hints, item.getHints()));
            holder.bonus.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled holder may still show a previous item's bonus.
            holder.bonus.setVisibility(View.GONE);
        }
        // The price is shown exactly as the item gives it.
        holder.buy.setText(item.getPrice());
        // Buying is left entirely to the item.
        holder.buy.setOnClickListener(v -> item.buy());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView bonus;
        final Button buy;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.sales_title);
            bonus = view.findViewById(R.id.sales_bonus);
            buy = view.findViewById(R.id.sales_buy);
        }
    }
}
