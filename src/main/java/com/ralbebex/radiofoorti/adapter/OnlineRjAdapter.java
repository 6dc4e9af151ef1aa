/*
 * Shows OnlineRj entries as rj_online_row items, each with the RJ's name and a profile photo
 * loaded by Picasso. Tapping the row's root layout starts ConnectionWithRj and passes the RJ's id
 * and name as the "RJID" and "RJNAME" extras. The photo has its own empty click listener.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.activities.ConnectionWithRj;
import com.ralbebex.radiofoorti.metadata.OnlineRj;
import com.ralbebex.radiofoorti.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OnlineRjAdapter extends RecyclerView.Adapter<OnlineRjAdapter.RjviewHolder> {

    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder read it directly.
     */
    private List<OnlineRj> onlineRjs;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public OnlineRjAdapter(List<OnlineRj> onlineRjs, Context context) {
        this.onlineRjs = onlineRjs;
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RjviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.rj_online_row, viewGroup, false);
        return new RjviewHolder(view);
    }

    @Override
    public void onBindViewHolder(RjviewHolder rjviewHolder, int i) {
        final OnlineRj onlineRj = onlineRjs.get(i);
        rjviewHolder.name.setText(onlineRj.getrj_name());
        try {
            // user_avatar shows while the photo loads. If building the request throws, the
            // exception is printed and nothing new is set on the image view for this bind.
            Picasso.with(mContext).load(onlineRj.getProfile_photo()).placeholder(R.drawable.user_avatar).into(rjviewHolder.roundImageView);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Setting a listener makes the image clickable, so it takes the tap itself; a tap on the
        // photo does nothing and does not reach rootlay's listener.
        rjviewHolder.roundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rjviewHolder.rootlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra keys "RJID" and "RJNAME" are the names the started activity has to
                // read them by.
                Intent i = new Intent(mContext, ConnectionWithRj.class);
                i.putExtra("RJID", onlineRj.getrj_id());
                i.putExtra("RJNAME", onlineRj.getrj_name());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineRjs.size();
    }

    public class RjviewHolder extends RecyclerView.ViewHolder{

        public TextView name;
        public LinearLayout rootlay;
        public RoundImageView roundImageView;
        public RjviewHolder(View itemView) {
            super(itemView);

            roundImageView = itemView.findViewById(R.id.circleImageView);
            name = itemView.findViewById(R.id.rjname);
            rootlay = itemView.findViewById(R.id.rootlay);

        }
    }
}
