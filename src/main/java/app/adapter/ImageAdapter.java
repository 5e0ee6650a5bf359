/*
 * Shows chosen images as rounded thumbnails in a RecyclerView and reports taps by row position.
 * setImages replaces the rows with a copy of the given list. Each bind loads the image from its
 * path, and a tap hands the position to the listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitador.breakingnewsvideo.model.ImageSelectionModel;
import com.mitador.breakingnewsvideo.view.RoundCornersImageView;
import com.mitador.breakingnewsvideomaker.R;

import java.util.ArrayList;

import app.listener.SelectionListener;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

  private ArrayList<ImageSelectionModel> images = new ArrayList<>();
  private Activity activity;

  public ImageAdapter(Activity activity) {
    this.activity = activity;
  }

  public void setImages(ArrayList<ImageSelectionModel> images) {
    // The list is copied, so the caller's later edits need another setImages call to appear.
    this.images = new ArrayList<>(images);
    this.notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.image_selection_list_row,
            parent, false);
    ImageAdapter.ImageViewHolder viewHolder = new ImageAdapter.ImageViewHolder(itemView);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull ImageViewHolder holder,@SuppressLint("RecyclerView") final int position) {

    ImageSelectionModel image = images.get(position);


    // centerCrop fills the rounded view, and error_thumb is shown when the path cannot be loaded.
    Glide.with(activity).load(image.getPath()).centerCrop()
        .error(R.drawable.error_thumb).into(holder.thumbnail);


    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // setListener must be called first; the position is the one captured at bind time, and the
        // flag and name are always false and empty.
        listener.onSelected(false, "", position);
      }
    });

  }

  @Override
  public int getItemCount() {
    return this.images.size();
  }

  /**
   * Set through setListener with a raw type, so its generic parameters are not checked.
   */
  private SelectionListener<Boolean, String, Integer> listener;

  public void setListener(SelectionListener listener) {
    this.listener = listener;
  }

  public class ImageViewHolder extends RecyclerView.ViewHolder {

    public RoundCornersImageView thumbnail;
    public ImageViewHolder(@NonNull View itemView) {

      super(itemView);
      thumbnail = (RoundCornersImageView) itemView.findViewById(R.id.imgThumb);
      // Only thumbnail is kept on the holder.
      RoundCornersImageView imgAdd = (RoundCornersImageView) itemView.findViewById(R.id.imgAdd);

    }
  }
}
