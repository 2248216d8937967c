/*
 * Binds a shimmer effect to Div views whose extension list contains an "ft_shimmer" entry.
 * bindView reads that entry's JSON params, replaces missing or out-of-range values with defaults,
 * and passes them to attach on the shared ShimmerController. unbindView detaches the view and
 * clears its foreground.
 */
package app.div.shimmer

import L9.i6_2
import app.theme2.ThemeModeResolver
import app.ui.bottomsheet.InsetsViewFactory
import app.ui.bottomsheet.ShimmerController
import app.themesource.ShimmerViewTracker
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import app.theme.Theme
import android.graphics.Color
import android.view.View
import org.json.JSONObject
import kotlin.math.abs

class ShimmerExtensionHandler(drawableProvider: InsetsViewFactory, val hostBinder: ShimmerViewTracker) :
    DivExtensionHandler {

    /**
     * One controller instance serves every view this handler binds and unbinds.
     */
    val shimmerDrawer = ShimmerController(drawableProvider)

    override fun bindView(divView: Div2View, expressionResolver: ExpressionResolver, view: View, div: i6_2) {
        val extension = div.q()?.firstOrNull { it.a == "ft_shimmer" }
        // With no matching extension or no params, an empty object is used, so every value below
        // takes its default.
        val params = extension?.b ?: JSONObject()

        // A duration of zero or less is replaced by the 1250 default instead of being passed on.
        val duration = params.optLong("duration", 1250L).takeIf { it > 0 } ?: 1250L
        val color = params.optJSONObject("color")?.run {
            // hostBinder must also implement ThemeModeResolver or this cast throws; DAY picks the
            // "light" string and any other mode picks "dark".
            val themeMode = (hostBinder as ThemeModeResolver).resolveThemeMode()
            // White is used when the color object is missing, when the theme string is empty or
            // absent, or when Color.parseColor rejects it.
            optString(if (themeMode == Theme.DAY) "light" else "dark").takeIf { it.isNotEmpty() }?.let { color ->
                runCatching { Color.parseColor(color) }.getOrNull()
            }
        } ?: Color.WHITE
        // Intensity and dropoff stay null when absent or negative, and attach receives that null.
        val intensity = optFloat("intensity", params)?.takeIf { it >= 0f }
        val dropoff = optFloat("dropoff", params)?.takeIf { it >= 0f }
        // A width ratio of zero or less falls back to 2, and a negative repeat delay falls back to
        // 75.
        val widthRatio = optFloat("widthRatio", params)?.takeIf { it > 0f } ?: 2f
        val repeatDelay = params.optLong("repeatDelay", 75).takeIf { it >= 0 } ?: 75L
        val useAccelerate = params.optString("interpolator") == "accelerateDecelerate"
        val preserveColorAlpha = params.optBoolean("preserveColorAlpha", false)

        shimmerDrawer.attach(
            duration, color, dropoff, intensity, preserveColorAlpha, repeatDelay, useAccelerate, view, widthRatio
        )
    }

    override fun matches(div: i6_2): Boolean {
        return div.q()?.any { it.a == "ft_shimmer" } ?: false
    }

    override fun unbindView(divView: Div2View, expressionResolver: ExpressionResolver, view: View, div: i6_2) {
        shimmerDrawer.detach(view)
        // The foreground is cleared whether or not detach changed it.
        view.foreground = null
    }

    companion object {
        @JvmStatic
        fun optFloat(name: String, json: JSONObject): Float? {
            if (!json.has(name)) return null

            val x = json.optDouble(name).toFloat()

            // NaN, which optDouble returns for a non-numeric value, fails this test, as does
            // infinity, including a double such as 1e39 that toFloat overflows.
            if (abs(x) <= Float.MAX_VALUE) return x

            return null // !finite
        }
    }
}
