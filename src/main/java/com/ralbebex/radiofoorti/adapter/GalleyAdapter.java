/*
 * Binds gallery records to rows that show a photo loaded through Picasso and a display name; the
 * list given to the constructor is kept by reference and read at bind time.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.metadata.GalleryMetaData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleyAdapter extends RecyclerView.Adapter<GalleyAdapter.GalleryViewHolder> {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<GalleryMetaData> galleryMetaDatas;

    public GalleyAdapter(Context mContext, List<GalleryMetaData> galleryMetaDatas) {
        this.mContext = mContext;
        this.galleryMetaDatas = galleryMetaDatas;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = layoutInflater.inflate(R.layout.gallery_row, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // Each bind starts a new Picasso request into the holder's view, and Picasso cancels any
        // earlier request for that view, so a recycled row does not receive the previous item's
        // photo late.
        GalleryMetaData galleryMetaData = galleryMetaDatas.get(position);
        // An empty photo URL is passed as null, which Picasso takes as no image and clears the view.
        Picasso.with(mContext).load(TextUtils.isEmpty(galleryMetaData.getProfile_photo()) ? null : galleryMetaData.getProfile_photo()).into(holder.photo);
        // A null display name leaves the text view empty.
        holder.Name.setText(galleryMetaData.getDisplay_name());
    }

    @Override
    public int getItemCount() {
        return galleryMetaDatas.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public TextView Name;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            Name = itemView.findViewById(R.id.name);
        }
    }
}
