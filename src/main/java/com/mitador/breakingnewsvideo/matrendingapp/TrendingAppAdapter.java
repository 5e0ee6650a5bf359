/*
 * Fills trending-app grid rows, inflated from mag_trading_grid_row, from a list of TrendingItem.
 * Each bind sets the marquee title, loads the thumbnail with Glide from AdsHelper.adsBaseUrl
 * joined to thumbUrl, and starts the blink animation. Failures during those steps are logged under
 * LOG_TAG. A tap on a row sends the activity and the item's detail URL to
 * AdsHelper.openPlayStoreListing.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitador.breakingnewsvideomaker.R;

import java.util.ArrayList;

public class TrendingAppAdapter extends RecyclerView.Adapter<TrendingAppAdapter.TrendingViewHolder> {
    /**
     * Empty rather than null at start, so the adapter can be attached to a RecyclerView before any
     * data arrives.
     */
    private ArrayList<TrendingItem> items = new ArrayList<>();
    private Activity activity;
    private static final String LOG_TAG = "mTrendingAppAdapter";

    public TrendingAppAdapter(Activity activity) {

        this.activity = activity;
    }

    public void setItems(ArrayList<TrendingItem> items) {
        // Replaces the list reference and redraws all rows; passing null is allowed because
        // getItemCount treats null as zero rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, final int position) {
        try {

            holder.title.setText("" + this.items.get(position).getTitle());
            holder.title.setSelected(true);
            // Glide.with(activity) ties the request to the activity's lifecycle; centerCrop scales
            // the thumbnail to fill the view and trims the overflow.
            Glide.with(activity).load(AdsHelper.adsBaseUrl + items.get(position).getThumbUrl()).centerCrop().into(holder.logo);
            startBlinkAnimation(holder.logo);
        } catch (Exception e) {
            // Any exception from the title, image or animation steps ends the try block here, and
            // the steps after the failing one are skipped for this row.
            Log.e(LOG_TAG, "onBindViewHolder: ");
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsHelper.openPlayStoreListing(TrendingAppAdapter.this.activity, TrendingAppAdapter.this.items.get(position).getDetailUrl());
            }
        });

    }

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView itself adds
        // the view to the hierarchy.
        return new TrendingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mag_trading_grid_row, parent, false));
    }


    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public void onItemChanged(int adapterPosition) {
    }

    private void startBlinkAnimation(View mainlayout) {
        // Loads the animation again on each call; startAnimation replaces any animation already
        // running on that view.
        mainlayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.blink_animation));
    }

    public class TrendingViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        RelativeLayout container;

        TrendingViewHolder(View itemView) {
            super(itemView);
            this.logo = (ImageView) itemView.findViewById(R.id.imgAppLogo);
            this.title = (TextView) itemView.findViewById(R.id.txtAppTitle);
            // R.id.main must be a RelativeLayout in the row layout, or this cast throws
            // ClassCastException when the holder is created.
            this.container = (RelativeLayout) itemView.findViewById(R.id.main);
            LinearLayout rowbg = (LinearLayout) itemView.findViewById(R.id.rowbg);
            TextView adHint = (TextView) itemView.findViewById(R.id.txtadhint);
        }
    }
}
