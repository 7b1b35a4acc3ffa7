/*
 * Supplies order rows to a ListView from a list of OrderBean held by reference, with the server's
 * order id as each row's item id. getView reuses the recycled row when one is given and inflates
 * item_order only otherwise. It then refills every field, so no text from an earlier order
 * survives the reuse.
 */
package com.example.funrunpassenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.response.OrderBean;

import java.util.List;

/**
 * Rows of MyJourneyActivity's order list: time, status, start, end and price.
 */
public class OrderAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<OrderBean> orders;

    public OrderAdapter(Context context, List<OrderBean> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public OrderBean getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return orders.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_order, parent, false);
        }
        // findViewById runs on every bind because no holder is cached on the row.
        OrderBean order = orders.get(position);
        ((TextView) view.findViewById(R.id.tv_time)).setText(order.getCreated_at());
        ((TextView) view.findViewById(R.id.tv_status)).setText(order.getStringStatus());
        ((TextView) view.findViewById(R.id.tv_start)).setText(order.getStart_position());
        ((TextView) view.findViewById(R.id.tv_end)).setText(order.getEnd_position());
        ((TextView) view.findViewById(R.id.tv_price)).setText(order.getPrice() + "元");
        // The price gets the 元 sign appended with no formatting of its own.
        return view;
    }
}
