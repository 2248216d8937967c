package gestures

import android.view.View

/** Where a bottom sheet's drag began: the view under the finger, its y, and whether the sheet may take it. */
data class TouchTarget(val view: View?, val startY: Float, val valid: Boolean) {
    companion object {
        /** No gesture, or one the sheet leaves alone. */
        @JvmField
        val NONE = TouchTarget(null, 0f, false)
    }
}
