/*
 * Clips every draw of the image to a circle centred in the view whose radius is half the shorter
 * side; a 200×100 view draws only inside a circle of radius 50 centred at (100, 50), leaving both
 * ends blank.
 */
package com.ralbebex.radiofoorti.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn inside the largest circle that fits its bounds.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused across frames, so it must be reset, or circles from earlier sizes
        // would pile up in the clip.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
