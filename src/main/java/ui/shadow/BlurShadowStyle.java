package ui.shadow;

import androidx.core.math.MathUtils;

import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Holds the settings for one blurred shadow together with a ready-made fill Paint built from them.
 * The paint's color and mask filter are fixed at construction, while spread, text and the animator
 * stay mutable. alphaFactor shapes the paint alpha but is not stored, and canvasBounds starts as
 * an empty rectangle.
 */
public final class BlurShadowStyle {
    public final float alpha;
    public final float blurRadius;
    public ValueAnimator blurRadiusAnimator;
    public final float blurRadiusDp;
    public final RectF bounds;
    public final RectF canvasBounds;
    public final int color;
    public final Paint paint;
    public float spread;
    public String text;
    public final float offsetX;
    public final float offsetY;

    public BlurShadowStyle(float spread, String text, float blurRadiusDp, RectF bounds, int color, float alpha, float offsetX, float alphaFactor, float blurRadius, float offsetY) {
        this.spread = spread;
        this.text = text;
        this.blurRadiusDp = blurRadiusDp;
        this.bounds = bounds;
        this.color = color;
        this.alpha = alpha;
        this.offsetX = offsetX;
        this.blurRadius = blurRadius;
        this.offsetY = offsetY;
        this.blurRadiusAnimator = null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Scales the color's own alpha by alphaFactor and clamps it to 0..255. For example, alpha
        // 200 with factor 1.5 gives 300, clamped to 255, and factor 0.5 gives 100.
        paint.setColor(Color.argb(MathUtils.clamp((int) (Color.alpha(color) * alphaFactor), 0, 255), Color.red(color), Color.green(color), Color.blue(color)));
        // A blur filter is set only for a positive radius, because BlurMaskFilter needs one; a
        // zero or negative radius gives a sharp-edged fill.
        paint.setMaskFilter(blurRadius > 0.0f ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
        this.paint = paint;
        this.canvasBounds = new RectF();
    }
}
