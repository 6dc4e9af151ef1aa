/*
 * Supplies a slider page built from the render_type_text layout with a transparent description
 * area. It then lets the base slider class fill the image and events through bindEventAndShow.
 */
package com.ralbebex.radiofoorti.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ralbebex.radiofoorti.R;

public class CustomSliderView extends BaseSliderView {
    public CustomSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text,null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);
        LinearLayout descriptionLayout = v.findViewById(R.id.description_layout);
        descriptionLayout.setBackgroundColor(Color.TRANSPARENT);

        // Any exception from binding is only logged, and the view is still returned, possibly
        // without its image or events.
        try {
            bindEventAndShow(v, target);

        }catch (Exception e)
        {
            Log.e("Custom SLider Exception"," "+e );
        }
        return v;
    }
}
