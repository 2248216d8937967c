package app.util

import android.content.Context
import android.content.res.Configuration

object FontScaleUtils {
    /** A context over [context] whose configuration has the font scale [scale]. */
    fun applyFontScale(scale: Float, context: Context): Context =
        context.createConfigurationContext(Configuration(context.resources.configuration).apply { fontScale = scale })
}
