/*
 * Binds a list of MsgBean to RecyclerView rows and forwards row taps to an optional listener. The
 * adapter keeps the caller's list itself rather than a copy, so the caller changes that list and
 * then notifies the adapter. Each Holder finds its three text views once and registers itself as
 * its row's click handler. It looks up the row's current position only at tap time, so the
 * position reported is always the one the row has now.
 */
package com.example.funrunpassenger.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.funrunpassenger.R;
import com.example.funrunpassenger.bean.response.MsgBean;

import java.util.List;

/**
 * Rows of the message center (title, content, time); a tapped row reports its position.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    /**
     * Receives the tapped row view and its adapter position, which indexes the list passed to the
     * constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final List<MsgBean> msgs;
    private OnItemClickListener listener;

    public MessageAdapter(Context context, List<MsgBean> msgs) {
        inflater = LayoutInflater.from(context);
        this.msgs = msgs;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row layout's size attributes take effect.
        return new Holder(inflater.inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MsgBean msg = msgs.get(position);
        holder.title.setText(msg.getTitle());
        holder.content.setText(msg.getContent());
        holder.time.setText(msg.getCreated_at());
    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title, content, time;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            content = (TextView) view.findViewById(R.id.tv_content);
            time = (TextView) view.findViewById(R.id.tv_time);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap that lands while a data change is still pending has no position and is
            // dropped.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position);
            }
        }
    }
}
