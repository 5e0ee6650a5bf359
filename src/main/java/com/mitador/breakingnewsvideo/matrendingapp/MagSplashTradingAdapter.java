/*
 * Binds a list of TrendingItem entries to splash grid rows in a RecyclerView. Each row shows the
 * item's title and a thumbnail that Glide loads from AdsHelper.adsBaseUrl plus the item's
 * thumbUrl, and the thumbnail blinks. setItems swaps in a new list and redraws every row. Tapping
 * a row passes the item's detail URL to AdsHelper.openPlayStoreListing. The constructor's activity
 * is used for Glide, for the animation and for that call.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.app.Activity;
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

public class MagSplashTradingAdapter extends RecyclerView.Adapter<MagSplashTradingAdapter.SplashViewHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 until setItems is called.
     */
    private ArrayList<TrendingItem> items = new ArrayList();
    private Activity activity;

    public MagSplashTradingAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList<TrendingItem> items) {
        // The caller's list is kept as given and not copied, so later edits to it need their own
        // notify call before the rows show them.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SplashViewHolder holder, final int position) {
        try {
            // Concatenating with an empty string makes a null title show as the text null instead
            // of throwing.
            holder.title.setText("" + this.items.get(position).getTitle());
            // Selected state lets a marquee ellipsize setting in the row layout scroll long
            // titles.
            holder.title.setSelected(true);
            Glide.with(this.activity).load(AdsHelper.adsBaseUrl + this.items.get(position).getThumbUrl()).centerCrop().into(holder.logo);
            startBlinkAnimation(holder.logo);
        } catch (Exception unused) {
        }
        // The listener is attached outside the try block, so a row still responds to taps even
        // when binding its title or image threw.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at click time from the current list, using the position captured
                // when the row was bound.
                AdsHelper.openPlayStoreListing(MagSplashTradingAdapter.this.activity, MagSplashTradingAdapter.this.items.get(position).getDetailUrl());
            }
        });
    }

    @Override
    public SplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SplashViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mag_splash_trading_grid_row, parent, false));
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
        mainlayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.blink_animation));
    }

    public class SplashViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        RelativeLayout container;

        SplashViewHolder(View itemView) {
            super(itemView);
            this.logo = (ImageView) itemView.findViewById(R.id.imgAppLogo);
            this.title = (TextView) itemView.findViewById(R.id.txtAppTitle);
            this.container = (RelativeLayout) itemView.findViewById(R.id.main);
            LinearLayout rowbg = (LinearLayout) itemView.findViewById(R.id.rowbg);
            TextView adHint = (TextView) itemView.findViewById(R.id.txtadhint);
        }
    }
}
