/*
 * Binds artist records to rows that show a round avatar and a name, and a tap on either opens
 * PaymentActivity with an intent carrying no extras. Images load through Picasso with a grey
 * avatar placeholder, and rows with no photo URL show that avatar directly.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.activities.PaymentActivity;
import com.ralbebex.radiofoorti.metadata.ArtistListMetaData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListAdapter.ArtistListViewHolder> {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<ArtistListMetaData> artistListMetaDatas;

    public ArtistListAdapter(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is held by reference, so changes the caller makes appear after a notify call.
     */
    public ArtistListAdapter(Context mContext, List<ArtistListMetaData> artistListMetaDatas) {
        this.mContext = mContext;
        this.artistListMetaDatas = artistListMetaDatas;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ArtistListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = layoutInflater.inflate(R.layout.artist_list_row, parent, false);
        return new ArtistListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistListViewHolder holder, int position) {
        ArtistListMetaData artistListMetaData = artistListMetaDatas.get(position);
        // Null and empty photo URLs both take the else branch; setting the resource there also
        // clears an image that a recycled row loaded for an earlier artist.
        if (artistListMetaData.getProfile_photo() != null && artistListMetaData.getProfile_photo().length() > 0)
            Picasso.with(mContext)
                    .load(artistListMetaData.getProfile_photo())
                    .placeholder(R.drawable.user_avatar_grey)
                    .into(holder.roundImageView);
        else
            holder.roundImageView.setImageResource(R.drawable.user_avatar_grey);

        // Two leading spaces pad the name away from the avatar; a null name shows as two spaces
        // followed by "null".
        holder.RjName.setText("  " + artistListMetaData.getName());
        // Both listeners are set again on every bind, replacing those left on the recycled row by
        // its previous item.
        holder.RjName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaymentActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.roundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaymentActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artistListMetaDatas.size();
    }

    public class ArtistListViewHolder extends RecyclerView.ViewHolder {
        public ImageView roundImageView;
        public TextView RjName;

        public ArtistListViewHolder(View itemView) {
            super(itemView);
            roundImageView = itemView.findViewById(R.id.circleImageView);
            RjName = itemView.findViewById(R.id.rjname);
        }
    }
}
