/*
 * Binds chat messages to rows that each hold two text views and shows exactly one of them per
 * message, chosen by the sender. The list is held by reference: callers change it and then call
 * updateList, which redraws every row.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.metadata.ConnectMetaData;

import java.util.List;

/**
 * Chat history with an RJ. Messages whose sender is rjName go in the "receive" view and all others
 * in the "msg" view.
 */
public class ConnectWithRjAdapter extends RecyclerView.Adapter<ConnectWithRjAdapter.ConnectRjViewHolder> {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<ConnectMetaData> connectMetaDatas;
    private String rjName;

    public ConnectWithRjAdapter() {
    }

    public ConnectWithRjAdapter(String rjName, Context mContext, List<ConnectMetaData> connectMetaDatas) {
        this.rjName = rjName;
        this.mContext = mContext;
        this.connectMetaDatas = connectMetaDatas;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ConnectRjViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = layoutInflater.inflate(R.layout.chat_history_row, parent, false);
        return new ConnectRjViewHolder(view);
    }

    /**
     * Full redraw after the caller has changed the shared list; this adapter sends no per-item
     * notifications.
     */
    public void updateList() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ConnectRjViewHolder holder, int position) {
        ConnectMetaData connectMetaData = connectMetaDatas.get(position);
        // The comparison is exact and case-sensitive, so a sender name differing only in case goes
        // to the "msg" view.
        if (connectMetaData.getSender_name().equals(rjName)) {
            // Both visibilities are set on every bind because a recycled row may have shown the
            // other kind of message.
            holder.msg.setVisibility(View.GONE);
            holder.receive.setVisibility(View.VISIBLE);
            holder.receive.setText(connectMetaData.getMessage());
        } else {
            holder.msg.setText(connectMetaData.getMessage());
            holder.msg.setVisibility(View.VISIBLE);
            holder.receive.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return connectMetaDatas.size();
    }

    public class ConnectRjViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView msg, receive;

        public ConnectRjViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.row);
            msg = itemView.findViewById(R.id.message);
            receive = itemView.findViewById(R.id.message1);
        }
    }
}
