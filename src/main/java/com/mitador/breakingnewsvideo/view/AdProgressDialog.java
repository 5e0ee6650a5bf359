/*
 * Shows a dialog that the user cannot cancel, built from a custom progress layout, with a native
 * ad requested into a container inside it. Each call to show builds a new builder and dialog and
 * stores them in the fields, so dismiss acts on the dialog from the latest call. The layout's time
 * text view is exposed through a static field.
 */
package com.mitador.breakingnewsvideo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.mitador.breakingnewsvideo.matrendingapp.AdsManager;
import com.mitador.breakingnewsvideomaker.R;

public class AdProgressDialog {
    AlertDialog.Builder builder;
    AlertDialog dialog;

    /**
     * Set again on every call to show, so it holds the view of the latest dialog, even after that
     * dialog is dismissed.
     */
    public static Magic_VTextView timeTextView;

    public void show(Activity act) {
        builder = new AlertDialog.Builder(act);
        final LayoutInflater inflater = LayoutInflater.from(act);
        @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.mag_custom_progress_dialog, null);
        builder.setView(layout);
        // Back presses and outside taps do not close it, so it stays open until some code calls
        // dismiss.
        builder.setCancelable(false);
        Magic_VTextView progressText = layout.findViewById(R.id.txtProgress);
        timeTextView = layout.findViewById(R.id.txtProgresstime);

        FrameLayout bannerContainer = layout.findViewById(R.id.native_banner_ad_container);
        LinearLayout adsloadview = layout.findViewById(R.id.adsloadview);
        // Requests a native ad into the dialog's container, passing the loading view and 180 as
        // the height argument.
        AdsManager.loadNativeAdWithHeight(act, bannerContainer, adsloadview, 180);
        dialog = builder.create();
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    public void dismiss() {
        // Does nothing if show was never called or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
