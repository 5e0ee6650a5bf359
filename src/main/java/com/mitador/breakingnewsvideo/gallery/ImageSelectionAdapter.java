/*
 * A grid adapter that loads each ImageItem's file with Glide. On a tap, it decodes the file into
 * the static BitmapHolder.selectedBitmap and opens CropActivity, passing only the folder string in
 * the intent extra. The activity supplies lists through setImages, which replaces the list
 * reference and redraws every row, so the adapter shows whichever album list was set last.
 */
package com.mitador.breakingnewsvideo.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitador.breakingnewsvideo.activity.CropActivity;
import com.mitador.breakingnewsvideo.view.RoundCornersImageView;
import com.mitador.breakingnewsvideomaker.R;

import core.app.base.common.BitmapHolder;
import core.tools.helper.ContextHolder;
import core.tools.helper.RandomPicker;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.ImageViewHolder> {
    public Context context;
    private ArrayList<ImageItem> images = new ArrayList();
    private String folder;

    public ImageSelectionAdapter(Context context, String path) {
        this.folder = path;
        this.context = context;
        // The ContextHolder is built for the effect of its constructor only; the object is not
        // stored.
        new ContextHolder(this.context);
    }

    @Override
    public ImageSelectionAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageSelectionAdapter.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_adapter_image_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageSelectionAdapter.ImageViewHolder holder, int position) {
        // Glide is tied to the adapter's context, the activity, so image loads follow that
        // activity's lifecycle.
        Glide.with(this.context).load(this.images.get(position).getPath()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File selectedFile = new File(ImageSelectionAdapter.this.images.get(position).getPath());
                // The file is checked before decoding, because a media store row can point to a
                // path that no longer exists on disk.
                if (selectedFile.exists()) {
                    BitmapHolder.selectedBitmap = RandomPicker.load(selectedFile.getPath());
                    // A null result from load means decoding failed; then an error toast is shown
                    // and CropActivity is not opened.
                    if (BitmapHolder.selectedBitmap != null) {
                        ImageSelectionAdapter.this.context.startActivity(new Intent(ImageSelectionAdapter.this.context, CropActivity.class).putExtra("DOWNLOADED_VIDEO_FOLDER", ImageSelectionAdapter.this.folder));
                    } else {
                        Toast.makeText(context, "Some thing wan't to wrong.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "No File Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 if setImages was given null, so size() is never called on a null list.
        return this.images != null ? this.images.size() : 0;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
        // A full refresh that rebinds every visible row, with no per-item change notices.
        notifyDataSetChanged();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private RoundCornersImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_selected);
        }
    }
}
