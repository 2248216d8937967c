/*
 * Handles CustomHideOverlayAction by telling the adapter's current route handler to hide the
 * overlay tagged in its params; other actions, or a null adapter or route handler, do nothing.
 */
package app.dalsania.action3

import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter

/** Обработчик для [CustomHideOverlayAction]. */
public class CustomHideOverlayActionHandler(private val flexAdapter: FlexAdapter?
) : ActionHandler2 {
    public override fun handle(action: Action2, context: ActionContext) {
        when (action) {
            is CustomHideOverlayAction -> flexAdapter?.currentRouteHandler?.hideOverlay(action.params.tag, true, emptyMap())
        }
    }
}
