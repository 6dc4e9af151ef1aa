/*
 * Lists RjListMetaData entries as rj_list_row items, each with a name and a profile photo. Tapping
 * either the name or the photo opens the entry's social URL with ACTION_VIEW. Before that,
 * getFacebookPageURL rewrites the URL according to whether the com.facebook.katana package is
 * installed and which version it has.
 */
package com.ralbebex.radiofoorti.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbebex.radiofoorti.R;
import com.ralbebex.radiofoorti.metadata.RjListMetaData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RjListAdapter extends RecyclerView.Adapter<RjListAdapter.RjListViewHolder> {

    private List<RjListMetaData> rjListMetaDatas;
    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * This constructor stores only the context and inflater; rjListMetaDatas gets its value only
     * from the two-argument constructor.
     */
    public RjListAdapter(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    public RjListAdapter(Context context, List<RjListMetaData> rjListMetaDatas){
        this.mContext = context;
        this.rjListMetaDatas = rjListMetaDatas;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RjListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.rj_list_row, viewGroup, false);
        return new RjListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RjListViewHolder rjListViewHolder, int i) {
        final RjListMetaData rjListMetaData = rjListMetaDatas.get(i);
        // A null or empty photo path sets the silhouette directly, so Picasso is not called with
        // an empty path. A non-empty path shows the silhouette as a placeholder while the image
        // loads.
        if(rjListMetaData.getProfile_photo() != null && rjListMetaData.getProfile_photo().length() > 0) {
            Picasso.with(mContext).load(rjListMetaData.getProfile_photo()).placeholder(R.drawable.silloute_man).into(rjListViewHolder.roundImageView);
        } else {
            rjListViewHolder.roundImageView.setImageResource(R.drawable.silloute_man);
        }
        // The two leading spaces pad the name, so "Sam" is shown as "  Sam".
        rjListViewHolder.RjName.setText("  " + rjListMetaData.getName());
        // This try covers only the setup of the listeners; the clicks run later and have their own
        // try blocks.
        try {
            rjListViewHolder.RjName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent link = new Intent(Intent.ACTION_VIEW);
                    // The URI is computed at click time, so it reflects whether the package is
                    // installed at that moment.
                    link.setData(Uri.parse(getFacebookPageURL(mContext, rjListMetaData.getSocial_url())));
                    // If starting the activity throws, for example because no app handles the URI,
                    // the error is printed and the tap has no visible effect.
                    try {
                        mContext.startActivity(link);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Builds the same intent as the name's listener, so both views lead to the same
            // destination.
            rjListViewHolder.roundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent link = new Intent(Intent.ACTION_VIEW);
                    link.setData(Uri.parse(getFacebookPageURL(mContext, rjListMetaData.getSocial_url())));
                    try {
                        mContext.startActivity(link);

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public String getFacebookPageURL(Context context, String FACEBOOK_URL) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when no package with this name is
            // installed, and the catch below handles that case.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @Override
    public int getItemCount() {
        return rjListMetaDatas.size();
    }

    public class RjListViewHolder extends RecyclerView.ViewHolder {

        public TextView RjName;
        public ImageView roundImageView;
        public RjListViewHolder(@NonNull View itemView) {
            super(itemView);
            roundImageView = itemView.findViewById(R.id.circleImageView);
            RjName = itemView.findViewById(R.id.rjname);
        }
    }
}
