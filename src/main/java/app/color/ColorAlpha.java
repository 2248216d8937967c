/*
 * Packs an alpha from 0 to 1 into the top byte of an ARGB int and keeps the color's other 24 bits.
 */
package app.color;

public abstract class ColorAlpha {
    public static final int OPAQUE_WHITE = withAlpha(1.0f, -1);

    public static int withAlpha(float alpha, int color) {
        int alpha255 = (int) (alpha * 255);
        return (color & 0x00FFFFFF) | (alpha255 << 24);
    }
}
