/*
 * Shows categories as tappable labels in a RecyclerView and highlights the row at
 * selectedPosition. A tap stores the new position and reports the category's name and id to the
 * listener. It then redraws every row so the highlight moves from the old row to the new one.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitador.breakingnewsvideo.custom.VTextViewRegular;
import com.mitador.breakingnewsvideo.model.CategoryModel;
import com.mitador.breakingnewsvideomaker.R;

import java.util.ArrayList;

import app.listener.SelectionListener;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

  /**
   * Static, so every instance shares one selection and a new adapter starts from the last tapped
   * index. It starts at 4, so with fewer than five categories no row is highlighted until a tap.
   */
  public static int selectedPosition = 4;
  private ArrayList<CategoryModel> categories = new ArrayList<>();
  private Activity activity;
  private SelectionListener<Boolean, String, Integer> listener;

  public CategoryAdapter(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
    final CategoryModel category = categories.get(position);
    holder.title.setText(category.getName());

    if (selectedPosition == position) {
      holder.title.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.category_rounded_selected_bg));
    } else {
      holder.title.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.category_rounded_normal_bg));
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedPosition = position;
        // setListener must be called before the first tap; the first argument is always false from
        // this adapter.
        listener.onSelected(false, category.getName(), category.getCategory());
        // A full refresh is needed because both the previously selected row and the new one change
        // background.
        notifyDataSetChanged();
      }
    });
  }

  @NonNull
  @Override
  public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_row,
            parent, false);
    CategoryViewHolder viewHolder = new CategoryViewHolder(itemView);
    return viewHolder;
  }

  public void setCategories(ArrayList<CategoryModel> categories) {
    // The list is copied, so the caller's later edits don't change the rows until this is called
    // again.
    this.categories = new ArrayList<>(categories);
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return this.categories.size();
  }

  public void setListener(SelectionListener listener) {
    this.listener = listener;
  }

  public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public VTextViewRegular title;

    public CategoryViewHolder(@NonNull View itemView) {

      super(itemView);
      title = (VTextViewRegular) itemView.findViewById(R.id.txtName);

    }
  }
}
