/*
 * Holds the paints, path and colours used to draw a shadow, with one base colour turned into three
 * alpha levels, the strongest of which fills fillPaint. Each static colour array pairs index by
 * index with its stop array, three entries for shadowColors and four for spotColors.
 */
package shadow;

import androidx.core.graphics.ColorUtils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {

    public static final int[] shadowColors = new int[3];

    public static final float[] shadowStops  = { 0f, 0.5f, 1f };

    public static final int[] spotColors = new int[4];

    public static final float[] spotStops = { 0f, 0f, 0.5f, 1f };

    public int mainColor;

    public int midColor;

    public int lowColor;

    public final Path path;

    public final Paint strokePaint;

    public final Paint fillPaint;

    public final Paint blurPaint;

    public final Paint blurCopyPaint;

    public ShadowPainter() {

        this.path = new Path();
        this.strokePaint = new Paint();
        this.fillPaint = new Paint();

        // applyColor writes to fillPaint, so it must run after fillPaint is created.
        applyColor(Color.BLACK);
        strokePaint.setColor(Color.TRANSPARENT);

        blurPaint = new Paint(Paint.DITHER_FLAG);

        blurPaint.setStyle(Paint.Style.FILL);

        // The copy takes blurPaint's dither flag and fill style as they are now; later changes to
        // blurPaint do not carry over.
        blurCopyPaint = new Paint(blurPaint);
    }

    // Derives the three alpha levels of the shadow from one base color.
    public final void applyColor(int color){

        // Alphas are out of 255: for black, 68, 20 and 0 give 0x44000000, 0x14000000 and
        // 0x00000000, about 27%, 8% and fully transparent.
        mainColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        lowColor = ColorUtils.setAlphaComponent(color, 0);
        fillPaint.setColor(mainColor);
    }

}
