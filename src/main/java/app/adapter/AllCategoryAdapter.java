/*
 * Backs a RecyclerView of templates on the category list screen. Each row shows a thumbnail, a
 * title and a card tinted with a random palette colour, and native ad rows can be mixed in at
 * every seventh position. getItemViewType decides per position whether ads are on. getItemCount
 * and onBindViewHolder reuse its answer for position 0 as the ads-on switch, so all three must
 * keep the same seven-row spacing. A tap on a template passes the template index, not the adapter
 * position, to the host activity.
 */
package app.adapter;

import android.annotation.SuppressLint;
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
import com.mitador.breakingnewsvideo.activity.Allcategorylist;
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

public class AllCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private copy of the list from setTemplates; it starts empty, so the row count is zero before
     * any data arrives.
     */
    private ArrayList<Templates> templates = new ArrayList<>();
    /**
     * Used for preferences, Glide and resources, and cast to Allcategorylist when a template is
     * tapped, so the adapter must be created by that activity type.
     */
    private Activity activity;

    public AllCategoryAdapter(Activity activity) {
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
        // getItemViewType only ever returns 1 or 2, so one of these two branches always creates
        // the holder.
        switch (viewType) {
            case 1: {
                View itemView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_row,
                                parent, false);
                viewHolder = new AllCategoryAdapter.TemplateViewHolder(itemView);
                break;
            }

            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_row, parent, false);
                return new AllCategoryAdapter.AdViewHolder(itemView);
            }
        }
        return viewHolder;
    }

    public void setTemplates(ArrayList<Templates> templates) {
        // The list is copied, so later edits to the caller's list only show after setTemplates is
        // called again; the full refresh rebinds every row.
        this.templates = new ArrayList<>(templates);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Ad rows are added before each run of six templates, e.g. 8 templates give 10 rows.
        return this.templates.size() + (getItemViewType(0) == 2 ? (this.templates.size() + 5) / 6 : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int adapterPosition) {
        // With ad rows at 0, 7, 14 and so on, the template index skips the ad rows before it.
        final int position = getItemViewType(0) == 2 ? adapterPosition - adapterPosition / 7 - 1 : adapterPosition;
        // Ad rows bind nothing here, because their ad is loaded when the holder is built. Example
        // with ads on: adapter position 8 gives 8 - 1 - 1 = 6, the seventh template.
        if (holder instanceof TemplateViewHolder) {
            final TemplateViewHolder templatesViewHolder = (TemplateViewHolder) holder;
            Drawable unwrappedDrawable = templatesViewHolder.cardView.getBackground();
            String[] colorPallet = AppStorage.colorPalette;
            // A new random colour is picked on every bind, so a row can change colour when it
            // scrolls back into view.
            int color = Color.parseColor(colorPallet[RandomPicker.randomIndex(colorPallet.length)]);
            unwrappedDrawable.setTint(color);
            Glide.with(activity).load(templates.get(position).getThumb_url()).centerCrop()
                    .placeholder(R.drawable.place_holder).into(templatesViewHolder.thumbnail);
            templatesViewHolder.title.setText(templates.get(position).getTitle());


            // position is fixed when the row is bound; the listener is replaced on each rebind, so
            // it follows the current data.
            templatesViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Allcategorylist) activity).openVideoPreview(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Preferences are read on every call. Ads need a non-empty stored native ad key and
        // hideNativeAds off.
        String adUnitsStore = new PreferenceStore(activity).getString(AdsHelper.googleNativeKey);
        if (adUnitsStore != null && !adUnitsStore.isEmpty()) {
            if(AppStorage.hideNativeAds){
                return 1;
            }
            // Positions 0, 7, 14 and so on become ad rows, which leaves six template rows between
            // each pair.
            if (position % 7 == 0)
                return 2;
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

            // The ad is requested once per holder, when it is created, not on each bind, so a
            // recycled ad row keeps the ad it already loaded.
            AdsManager.loadNativeAd(activity, nativeAdContainer, adLoadView);

        }

    }
    @Override
    public long getItemId(int position) {
        // Ids are the adapter positions themselves, so they shift whenever rows move.
        return position;
    }

}
