// Stand-in for SpinKit's MultiplePulse, written from the app's callers: three white dots at the
// centre that grow and fade one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiplePulse() {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        for (int i = 0; i < 3; i++) {
            float phase = (fraction + i / 3f) % 1f;
            paint.setAlpha((int) (255 * (1f - phase)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * phase, paint);
        }
    }
}
