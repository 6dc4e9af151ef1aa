/*
 * A progress dialog that shows a frame animation instead of the stock spinner. setContentView
 * shows the dialog before setting the given layout. startLoadingView must come after it: it finds
 * loading_image, makes the dialog non-cancelable and starts that view's AnimationDrawable.
 */
package com.ralbebex.radiofoorti;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class AnimationBufferProgressDialog extends ProgressDialog {

    private AnimationDrawable animationDrawable;
    private ImageView loadingImage;
    private PlayRadioActivity playRadioActivity;

    public AnimationBufferProgressDialog(Context context) {
        super(context);
        // The cast means any Context that is not a PlayRadioActivity throws ClassCastException
        // here.
        playRadioActivity = (PlayRadioActivity) context;
    }

    @Override
    public void setContentView(int resourceId) {
        // show() lets the dialog run its own creation first, so the layout set next replaces that
        // content instead of being overwritten by it.
        show();
        super.setContentView(resourceId);
    }

    public void startLoadingView() {
        loadingImage = findViewById(R.id.loading_image);
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.setCallback(loadingImage);
        setCancelable(false);
        animationDrawable.start();
    }
}
