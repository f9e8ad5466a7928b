/*
 * Shows a single-choice list of names. The chosen index is kept in the adapter rather than in the
 * radio buttons, because cells are recycled and each bind has to redraw the mark. A name tap
 * stores the new index, rebinds every row so only one radio stays checked, then tells the
 * ItemTouch. A play tap only reports the position. An initial selected value outside 0 to
 * names.length - 1 marks no row.
 */
package com.notification.flashringing.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.notification.flashringing.R;

/**
 * The flash styles as rows: a name that is marked when selected, and a play button. A tap on a
 * name moves the mark there; both taps are reported through ItemTouch with the row's position.
 */
public class FlashAdapter extends RecyclerView.Adapter<FlashAdapter.ViewHolder> {
    private String[] names;
    /**
     * Index of the marked row; each bind checks its position against it.
     */
    private int selected;
    private ItemTouch itemTouch;

    public interface ItemTouch {
        void onClick(int position);

        void onPlayClick(int position);
    }

    public FlashAdapter(String[] names, int selected, ItemTouch itemTouch) {
        this.names = names;
        this.selected = selected;
        this.itemTouch = itemTouch;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.rbName.setText(names[position]);
        holder.rbName.setChecked(position == selected);
        holder.rbName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because the position captured at bind can be stale after rows
                // move; if the row has been removed this is RecyclerView.NO_POSITION (-1).
                selected = holder.getAdapterPosition();
                // Rebinds all rows so the previously marked one is unchecked; a narrower notify
                // would need the old index.
                notifyDataSetChanged();
                // Reported after the new index is stored, so a callback that reads the adapter
                // sees the new choice.
                itemTouch.onClick(selected);
            }
        });
        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemTouch.onPlayClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbName;
        Button btnPlay;

        ViewHolder(View itemView) {
            super(itemView);
            rbName = itemView.findViewById(R.id.rbName);
            btnPlay = itemView.findViewById(R.id.btnPlay);
        }
    }
}
