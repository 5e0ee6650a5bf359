/*
 * Lists saved files for a ListView, each row with a thumbnail, the file name, and share and delete
 * buttons. setFiles supplies the array, and getSortedFiles can build it by reading the app storage
 * directory newest first. Tapping a thumbnail reports the file's path and row index to the
 * listener. Delete asks for confirmation, removes the file and reloads the sorted listing from
 * disk.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitador.breakingnewsvideo.custom.VTextViewMedium;
import com.mitador.breakingnewsvideomaker.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import androidx.appcompat.app.AlertDialog;
import app.listener.SelectionListener;
import app.storage.AppStorage;
import util.Sharer;

public class FileListAdapter extends BaseAdapter {

    private Activity activity;
    private SelectionListener<Boolean, String, Integer> listener;
    /**
     * Null until setFiles is called; getCount treats null or an empty array as no rows.
     */
    private File[] files;

    public FileListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {

        if (files != null && files.length > 0) {
            return files.length;
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled, but the child views are looked up again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mywork_list_row, parent, false);
        }

        ImageView thumb = (ImageView) convertView.findViewById(R.id.imgThumb);
        final VTextViewMedium name = (VTextViewMedium) convertView.findViewById(R.id.txtVideoName);
        ImageView share = (ImageView) convertView.findViewById(R.id.btnShare);
        ImageView delete = (ImageView) convertView.findViewById(R.id.btnDelete);

        // Glide is given the File itself as the thumbnail source.
        Glide.with(activity).load(files[position]).into(thumb);

        File videofile = new File(files[position].getPath());
        name.setText(videofile.getName());

        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must be called before a tap; true marks a file selection, sent with
                // the path and row index.
                listener.onSelected(true, files[position].getPath(), position);
                notifyDataSetChanged();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sharer.shareToOther(activity, files[position].getPath());
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed until the user confirms in the dialog.
                showDeleteDialog(files[position].getPath());
            }
        });

        return convertView;
    }

    /**
     * True when the file existed and was deleted; false for a missing path or a failed delete.
     */
    public static boolean deleteFile(String filepath){

        File file = new File(filepath);
        if(file.exists()){
            return file.delete();
        }
        return false;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the directory on every call and includes every entry listFiles returns.
     */
    public File[] getSortedFiles() {

        File[] files1 = AppStorage.getStorageDir().listFiles();

        //sort arrays using lastmodified() method
        Arrays.sort(files1, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
            }
        });

        //sort method sorts the file urls array in ascending order, use the reverse order method to reverse
        Collections.reverse(Arrays.asList(files1));

        // Example: modification times 10, 30, 20 sort to 10, 20, 30, and reversing the list view
        // reverses its backing array in place, giving 30, 20, 10, newest first.
        return files1;
    }

    private AlertDialog showDeleteDialog(final String path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Do you want to Delete this file?");


        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listing is reloaded from disk only when the delete succeeded;
                        // otherwise the rows stay unchanged.
                        if(deleteFile(path)){
                            setFiles(getSortedFiles());
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        // The dialog is returned already showing.
        return alert;
    }


    public void setFiles(File[] files) {
        // The array is stored as given, not copied, and every row is redrawn.
        this.files = files;
        this.notifyDataSetChanged();
    }
}
