/*
 * Shows location input tips in RecyclerView rows, one name and one address each, and forwards row
 * taps to an optional listener. The Tip list is the caller's own rather than a copy, so the caller
 * updates it and notifies the adapter. Each Holder caches its two text views and handles its row's
 * clicks itself. It reads the row's current adapter position at tap time, so the position still
 * indexes the list after rows have moved.
 */
package com.example.funrunpassenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.example.funrunpassenger.R;

import java.util.List;

/**
 * Rows of input tips (name and address) for SelectLocationActivity; a tapped row reports its
 * position.
 */
public class TipAdapter extends RecyclerView.Adapter<TipAdapter.Holder> {

    /**
     * The position indexes the tip list given to the constructor.
     */
    public interface OnTipClickListener {
        void onTipClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final List<Tip> tips;
    private OnTipClickListener listener;

    public TipAdapter(Context context, List<Tip> tips) {
        inflater = LayoutInflater.from(context);
        this.tips = tips;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        return new Holder(inflater.inflate(R.layout.item_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Tip tip = tips.get(position);
        holder.name.setText(tip.getName());
        holder.address.setText(tip.getAddress());
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name, address;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            address = (TextView) view.findViewById(R.id.tv_address);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap while the adapter's data is changing reports no position and is ignored.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onTipClick(v, position);
            }
        }
    }
}
