/*
 * Handles HideCutoutAction by dropping every cutout that targets the action's view and animating
 * that view's shadow entry to zero. The actions delegate is cast to BottomSheetViewFinder to reach
 * the bottom sheet holder, which is cast to BottomSheetController. The controller's fragment
 * reference then gives the cutout holder and its shadow renderer. Other actions are ignored.
 */
package cutout

import app.torvoza.Action
import app.torvoza.ActionHandler
import app.bottomsheet.BottomSheetController
import bdui.actions.BottomSheetViewFinder
import app.action.ActionContext
import delegates.ActionsDelegate

/**
 * CutoutActionHandler обрабатывает action для скрытия cutout элементов
 */
internal class CutoutActionHandler(
    private val actionsDelegate: ActionsDelegate
) : ActionHandler {
    override fun handle(action: Action, context: ActionContext) {
        when (action) {
            is HideCutoutAction -> {
                val viewId = action.viewId
                // Both casts throw ClassCastException if the delegate or holder has another type.
                val viewFinder = actionsDelegate as BottomSheetViewFinder
                viewFinder.logger.debug("BduiActions.hideCutout", "viewId" to viewId)
                val controller = viewFinder.bottomSheetHolder as BottomSheetController
                controller.logger.debug("hideCutout", "viewId" to viewId)
                // A cleared fragment reference, or a missing renderer or entry,
                // ends handling without error.
                val fragment = controller.bottomSheetRef?.get() ?: return
                val cutoutDelegate = fragment.cutoutHolder
                cutoutDelegate.logger.debug("CutoutDelegate.hideCutout", "viewId" to viewId)
                cutoutDelegate.cutouts.removeAll { it.targetViewId == viewId }
                val shadowRenderer = cutoutDelegate.shadowRenderer ?: return
                val entry = shadowRenderer.entries[viewId] ?: return
                // Easing is set before animate so that the fade uses the requested curve, and a
                // null animationType is passed on unchanged.
                entry.easing = shadowRenderer.resolveEasing(action.animationType)
                // Animate the shadow to 0 and run the callback when done
                shadowRenderer.animate(
                    action.animationDurationMs,
                    entry,
                    0f,
                    viewId,
                ) {
                    // The entry is removed only after the animation ends, so the shadow stays
                    // drawn while it fades, and invalidate then redraws without it.
                    shadowRenderer.entries.remove(viewId)
                    shadowRenderer.invalidate()
                }
            }
            else -> return
        }
    }
}
