// Stand-in for wasabeef's Fresco BlurPostprocessor, written from PlayRadioActivity's calls: a
// Fresco postprocessor that blurs the bitmap with a box blur of the given radius (run twice).
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {

    private final int radius;

    public BlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            blur(pixels, temp, width, height, 1, width);
            blur(temp, pixels, height, width, width, 1);
        }
        dest.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * count, step apart within a line, lineStep apart from line to line.
     */
    private void blur(int[] in, int[] out, int count, int lines, int step, int lineStep) {
        int r = Math.min(radius, count - 1);
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, count) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; green += (p >> 8) & 0xff; blue += p & 0xff;
            }
            for (int i = 0; i < count; i++) {
                out[base + i * step] = (a / size) << 24 | (red / size) << 16 | (green / size) << 8 | (blue / size);
                int add = in[base + clamp(i + r + 1, count) * step];
                int sub = in[base + clamp(i - r, count) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                blue += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
