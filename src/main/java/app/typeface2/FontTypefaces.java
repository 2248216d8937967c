/*
 * Resolves the bold, light, medium and regular typefaces for a style index chosen at construction,
 * loading each from a font resource through ResourcesCompat on every call. Styles 0 and 1 use one
 * font for all four weights, and style 2 has a separate font per weight. Style 3 derives bold,
 * light and medium as italic versions of a base font. Any other index, negative ones included,
 * goes to the fallback after the switch.
 */
package app.typeface2;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import app.font.FontFamily;

/**
 * Шрифты для выбранного стиля; в стиле 3 часть начертаний курсивная
 */
public final class FontTypefaces implements FontFamily {

    public final int styleIndex;
    public final Context context;

    /**
     * @param context контекст для загрузки шрифтов
     * @param styleIndex порядок стиля
     */
    public FontTypefaces(Context context, int styleIndex) {
        this.styleIndex = styleIndex;
        this.context = context;
    }

    @Override
    public final Typeface getBold() {
        switch (styleIndex) {
            case 0: return ResourcesCompat.getFont(context, 2131296258);
            case 1: return ResourcesCompat.getFont(context, 2131296257);
            case 2: return ResourcesCompat.getFont(context, 2131296259);
            case 3: {
                Typeface typeface = ResourcesCompat.getFont(context, 2131296256);
                // Typeface style 2 is Typeface.ITALIC; a font that fails to load gives null here
                // instead of reaching Typeface.create.
                return typeface == null ? null : Typeface.create(typeface, 2);
            }
        }
        // The fallback loads the same resource as case 3 but returns it upright, as getLight and
        // getMedium also do; for example, index 5 gives the upright font where index 3 gives its
        // italic form.
        return ResourcesCompat.getFont(context, 2131296256);
    }

    @Override
    public final Typeface getLight() {
        switch (styleIndex) {
            case 0: return ResourcesCompat.getFont(context, 2131296258);
            case 1: return ResourcesCompat.getFont(context, 2131296257);
            case 2: return ResourcesCompat.getFont(context, 2131296260);
            case 3: {
                Typeface typeface = ResourcesCompat.getFont(context, 2131296264);
                return typeface == null ? null : Typeface.create(typeface, 2);
            }
        }
        return ResourcesCompat.getFont(context, 2131296264);
    }

    @Override
    public final Typeface getMedium() {
        switch (styleIndex) {
            case 0: return ResourcesCompat.getFont(context, 2131296258);
            case 1: return ResourcesCompat.getFont(context, 2131296257);
            case 2: return ResourcesCompat.getFont(context, 2131296261);
            case 3: {
                Typeface typeface = ResourcesCompat.getFont(context, 2131296265);
                return typeface == null ? null : Typeface.create(typeface, 2);
            }
        }
        return ResourcesCompat.getFont(context, 2131296265);
    }

    @Override
    public final Typeface getRegular() {
        switch (styleIndex) {
            case 0: return ResourcesCompat.getFont(context, 2131296258);
            case 1: return ResourcesCompat.getFont(context, 2131296257);
            case 2: return ResourcesCompat.getFont(context, 2131296262);
            // Unlike the other weights, style 3 regular is returned as loaded, with no italic
            // wrapper, and the fallback below uses a resource that no case uses.
            case 3: return ResourcesCompat.getFont(context, 2131296263);
        }
        return ResourcesCompat.getFont(context, 2131296266);
    }
}
