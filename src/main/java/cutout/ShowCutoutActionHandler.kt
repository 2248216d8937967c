/*
 * Shows a cutout over a host view when a ShowCutoutAction arrives. The handler finds the tagged
 * view and measures its screen position, size and corner radius. It converts the shadow settings
 * from dp to pixels and packs everything into a CutoutData. It then reaches the bottom-sheet
 * fragment through the delegate, which must also be a BottomSheetViewFinder whose holder is a
 * BottomSheetController. If the fragment's dialog has no window yet, the data is queued on the
 * cutout holder; otherwise its position is made relative to that window and handed to the overlay.
 */
package cutout

import app.action.ActionContext
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.bottomsheet.BottomSheetController
import delegates.ActionsDelegate
import shadow.CutoutData
import bdui.actions.BottomSheetViewFinder

class ShowCutoutActionHandler(
    val actionsDelegate: ActionsDelegate,
) : ActionHandler2 {

    override fun handle(action: Action2, context: ActionContext) {
        // Any other action type is ignored without logging or error.
        val cutoutAction = action as? ShowCutoutAction ?: return
        val viewId = cutoutAction.viewId

        // The host's view with that tag; none: no cutout.
        val targetView = actionsDelegate.findViewByTag(viewId)
            ?: return

        // Capture the target's screen-space geometry
        val location = IntArray(2)
        // location receives x, then y, in screen pixels; it is used both for CutoutData and for
        // the later window-relative copy.
        targetView.getLocationOnScreen(location)
        val density = targetView.resources.displayMetrics.density

        // A GradientDrawable background reports its corner radius directly.
        // Otherwise the OutlineProvider's radius is used, but only when it is finite and non-negative.
        val cornerRadiusPx: Float = targetView.background.let { bg ->
            if (bg is GradientDrawable) {
                bg.cornerRadius
            } else {
                val outline = Outline()
                // A null background also lands in this branch. A null outlineProvider, a thrown
                // exception, or a negative, NaN or infinite radius all fall back to 0f.
                targetView.outlineProvider?.run {
                    try {
                        getOutline(targetView, outline)
                        val r = outline.radius
                        if (r.isFinite() && r >= 0f) r else 0f
                    } catch (e: Exception) {
                        0f
                    }
                } ?: 0f
            }
        }


        val targetHeightPx = targetView.height

        // Convert shadow properties from DP to px and parse the color.
        // A missing or unparsable shadowColor yields 0.
        val shadowColorInt = cutoutAction.shadowColor?.let {
            // For example "#FF0000" parses to opaque red, while a malformed string gives 0 instead
            // of throwing out of handle.
            try { Color.parseColor(it) } catch (e: IllegalArgumentException) { 0 }
        } ?: 0
        // Example: shadowOffsetY of 4 at density 2.75 gives 11f px; the values stay fractional and
        // are not rounded.
        val shadowOffsetXPx = cutoutAction.shadowOffsetX * density
        val shadowOffsetYPx = cutoutAction.shadowOffsetY * density
        val shadowRadiusPx = cutoutAction.shadowRadius * density
        val shadowSpreadPx = cutoutAction.shadowSpread * density

        // Both this cast and the one on the holder throw ClassCastException if the delegate or
        // holder is of another type, and the view has already been measured by then.
        val viewFinder = actionsDelegate as BottomSheetViewFinder
        viewFinder.logger.d("BduiActions.showCutout", "viewId" to viewId)
        val controller = viewFinder.bottomSheetHolder as BottomSheetController
        controller.logger.d("showCutout", "viewId" to viewId)
        // When there is no fragment, the cutout is dropped, not queued.
        val fragment = controller.bottomSheetRef?.get() ?: return
        val holder = fragment.cutoutHolder

        // These coordinates are still screen-relative; only the copy passed to the overlay is
        // shifted.
        val data = CutoutData(
            targetViewId = viewId,
            screenLeft = location[0],
            screenTop = location[1],
            width = targetView.width,
            height = targetHeightPx,
            cornerRadius = cornerRadiusPx,
            animationType = cutoutAction.animationType,
            animationDurationMs = cutoutAction.animationDurationMs,
            shadowColor = shadowColorInt,
            shadowOffsetXPx = shadowOffsetXPx,
            shadowOffsetYPx = shadowOffsetYPx,
            shadowOpacity = cutoutAction.shadowOpacity,
            shadowRadiusPx = shadowRadiusPx,
            shadowSpreadPx = shadowSpreadPx,
        )

        val window = fragment.dialog?.window
        holder.logger.d("CutoutDelegate.showCutout", "viewId" to viewId)
        // Queued entries keep screen coordinates, not window ones.
        if (window == null) {
            // No dialog window yet: queue the cutout.
            holder.pendingCutouts.add(data)
        } else {
            // Translate screen coordinates into the dialog window's coordinates.
            val windowLocation = IntArray(2)
            window.decorView.getLocationOnScreen(windowLocation)
            // Example: a target at (100, 900) on screen with the decor view at (0, 600) becomes
            // (100, 300).
            val windowData = data.copy(
                screenLeft = location[0] - windowLocation[0],
                screenTop = location[1] - windowLocation[1],
            )
            // With no overlay, the data is neither shown nor queued.
            holder.overlay?.show(windowData)
        }
    }
}
