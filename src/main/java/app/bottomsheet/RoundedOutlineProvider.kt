/*
 * Gives a view an outline with corner radius that extends one radius below its bottom edge, so
 * clipping leaves the top corners rounded and the bottom ones square.
 */
package app.bottomsheet

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class RoundedOutlineProvider(
    private val radius: Float,
    private val mode: Int,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> {
                outline.setRoundRect(0, 0, view.width, (view.height + radius.toInt()), radius)
            }

            else -> {
                // Modes other than 0 leave the outline unset until the view has a non-zero width
                // and height.
                if (view.width > 0 && view.height > 0) {
                    outline.setRoundRect(0, 0, view.width, (view.height + radius.toInt()), radius)
                }
            }
        }
    }
}
