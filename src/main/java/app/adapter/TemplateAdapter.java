/*
 * Backs the main screen's RecyclerView of templates, with native ad rows mixed in when ads are
 * enabled. Each template row gets a thumbnail, a title and a card tinted with a randomly chosen
 * palette colour. getItemViewType places ads at positions 0, 7, 14 and so on. getItemCount and
 * onBindViewHolder call it for position 0 to learn whether ads are on and then apply the same
 * spacing. A tap sends the template index to MainActivity.openVideoPreview, so the host activity
 * must be a MainActivity.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitador.breakingnewsvideo.activity.MainActivity;
import com.mitador.breakingnewsvideo.custom.VTextViewMedium;
import com.mitador.breakingnewsvideo.matrendingapp.AdsHelper;
import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideo.matrendingapp.PreferenceStore;
import com.mitador.breakingnewsvideo.model.Templates;
import com.mitador.breakingnewsvideo.view.RoundCornersImageView;
import com.mitador.breakingnewsvideomaker.R;

import java.util.ArrayList;

import app.storage.AppStorage;
import core.tools.helper.RandomPicker;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private copy of the data from setTemplates; empty until then, so no rows are shown.
     */
    private ArrayList<Templates> templates = new ArrayList<>();
    /**
     * Reused for preferences, Glide requests and the tap callback.
     */
    private Activity activity;

    public TemplateAdapter(Activity activity) {
        this.activity = activity;

        int[] colors = new int[]{activity.getResources().getColor(R.color.color1)
                , activity.getResources().getColor(R.color.color2)
                , activity.getResources().getColor(R.color.color3)
                , activity.getResources().getColor(R.color.color4)
                , activity.getResources().getColor(R.color.color5)
                , activity.getResources().getColor(R.color.color6)};
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only view types 1 and 2 come from getItemViewType, so a holder is always created.
        switch (viewType) {
            case 1: {
                View itemView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_row,
                                parent, false);
                viewHolder = new TemplateAdapter.TemplateViewHolder(itemView);
                break;
            }

            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_row, parent, false);
                return new AdViewHolder(itemView);
            }

        }
        return viewHolder;
    }

    public void setTemplates(ArrayList<Templates> templates) {
        // Copying the list keeps the caller's later edits out of the adapter; notifyDataSetChanged
        // rebinds all rows.
        this.templates = new ArrayList<>(templates);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Ad rows are added before each run of six templates, e.g. 8 templates give 10 rows.
        return this.templates.size() + (getItemViewType(0) == 2 ? (this.templates.size() + 5) / 6 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int adapterPosition) {
        // With ad rows at 0, 7, 14 and so on, the template index skips the ad rows before it.
        final int position = getItemViewType(0) == 2 ? adapterPosition - adapterPosition / 7 - 1 : adapterPosition;
        // Ad holders skip binding, so the mapped index is only used for template rows. Example
        // with ads on: adapter position 15 gives 15 - 2 - 1 = 12, the thirteenth template, after
        // ad rows at 0, 7 and 14.
        if (holder instanceof TemplateViewHolder) {
            final TemplateViewHolder templatesViewHolder = (TemplateViewHolder) holder;
            Drawable unwrappedDrawable = templatesViewHolder.cardView.getBackground();
            String[] colorPallet = AppStorage.colorPalette;
            // The colour is random on each bind, so a card's tint is not tied to its template and
            // may change after scrolling.
            int color = Color.parseColor(colorPallet[RandomPicker.randomIndex(colorPallet.length)]);
            unwrappedDrawable.setTint(color);
            Glide.with(activity).load(templates.get(position).getThumb_url()).centerCrop()
                    .placeholder(R.drawable.place_holder).into(templatesViewHolder.thumbnail);
            templatesViewHolder.title.setText(templates.get(position).getTitle());


            // The listener closes over the index from this bind and is replaced whenever the row
            // is bound again.
            templatesViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) activity).openVideoPreview(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Preferences are read on every call. Ads appear only when the native ad key is stored
        // non-empty and hideNativeAds is off.
        String adUnitsStore = new PreferenceStore(activity).getString(AdsHelper.googleNativeKey);
        if (adUnitsStore != null && !adUnitsStore.isEmpty()) {
            if (AppStorage.hideNativeAds) {
                return 1;
            }
            // Every seventh position from 0 is an ad row while ads are enabled.
            if (position % 7 == 0) {
                return 2;
            }
        }
        return 1;
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {

        public VTextViewMedium title;
        com.mitador.breakingnewsvideo.view.RoundCornersImageView thumbnail;
        CardView cardView;

        public TemplateViewHolder(@NonNull View itemView) {

            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            thumbnail = (RoundCornersImageView) itemView.findViewById(R.id.roundcornersimageview);
            title = (VTextViewMedium) itemView.findViewById(R.id.txtName);

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
            FrameLayout nativeAdContainer = (FrameLayout)itemView.findViewById(R.id.native_banner_ad_container);
            LinearLayout adLoadView = (LinearLayout)itemView.findViewById(R.id.adsloadview);
            // Loading happens once, in the holder's constructor, so a reused ad row is not
            // reloaded when it is bound again.
            AdsManager.loadNativeAd(activity, nativeAdContainer, adLoadView);
        }
    }
}
