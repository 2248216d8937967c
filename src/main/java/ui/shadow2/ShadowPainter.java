/*
 * Holds the path, paints and color constants used to draw a shadow. colorPaint gets black at alpha
 * 0x44 and fillPaint gets fully transparent, while blurPaint and copyPaint are dithered fill
 * paints.
 */
package ui.shadow2;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {

    /**
     * The static color arrays start zeroed and are shared by every instance; the inner positions
     * repeat stop 0 before 0.5 and 1.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowPositions = {0f, 0.5f, 1f};
    public static final int[] innerColors = new int[4];
    public static final float[] innerPositions = {0f, 0f, 0.5f, 1f};

    @NonNull
    public final Path path = new Path();

    @NonNull
    public final Paint fillPaint = new Paint();
    @NonNull
    public final Paint colorPaint = new Paint();
    @NonNull
    public final Paint blurPaint;
    @NonNull
    public final Paint copyPaint;

    /**
     * Alpha 0x44 is 68 of 255, about 27% opacity; ambientColor's 0x14 is 20 of 255, and
     * transparentColor is 0.
     */
    @ColorInt
    public final int shadowColor = ColorUtils.setAlphaComponent(0xff000000, 0x44);
    @ColorInt
    public final int ambientColor = ColorUtils.setAlphaComponent(0xff000000, 0x14);
    @ColorInt
    public final int transparentColor = ColorUtils.setAlphaComponent(0xff000000, 0x00);

    public ShadowPainter() {
        colorPaint.setColor(shadowColor);
        // Color 0 is black with zero alpha, so this paint draws nothing visible.
        fillPaint.setColor(0);
        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        // copyPaint is copied after blurPaint's style is set, so it starts as a dithered fill
        // paint as well.
        copyPaint = new Paint(blurPaint);
    }
}
