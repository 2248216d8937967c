/*
 * Supplies the bold, light, medium and regular Typeface of one font family.
 */
package app.font;

import android.graphics.Typeface;

public interface FontFamily {
    Typeface getBold();

    Typeface getLight();

    Typeface getMedium();

    Typeface getRegular();
}
