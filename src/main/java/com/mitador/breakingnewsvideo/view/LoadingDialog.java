/*
 * Shows a dialog that the user cannot cancel, with a transparent window, inflated from a loading
 * layout. Each call to show replaces the stored builder and dialog, so dismiss only closes the
 * dialog from the latest call. Nothing is loaded into the layout.
 */
package com.mitador.breakingnewsvideo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mitador.breakingnewsvideomaker.R;

public class LoadingDialog {
    AlertDialog.Builder builder;
    AlertDialog dialog;

    public void show(Activity act) {
        builder = new AlertDialog.Builder(act);
        final LayoutInflater inflater = LayoutInflater.from(act);
        @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.mag_ads_custom_progress_dialog, null);
        builder.setView(layout);
        builder.setCancelable(false);
        Magic_VTextView progressText = layout.findViewById(R.id.txtProgress);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }
    /**
     * Does nothing if show was never called or the dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
