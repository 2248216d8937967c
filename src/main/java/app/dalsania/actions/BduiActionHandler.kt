package app.dalsania.actions

import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.action.ActionContext
import delegates.ActionsDelegate
import app.util.ValueConverter
import kotlinx.serialization.json.JsonObject

class BduiActionHandler(
    private val bduiActionsDelegate: ActionsDelegate,
) : ActionHandler2 {

    override fun handle(action: Action2, context: ActionContext) {
        // Other action types are ignored without error.
        if (action !is SendNativePayloadAction) return

        // Only a JSON object payload is passed on as a map.
        val payloadMap = (action.payload as? JsonObject)?.let {
            ValueConverter.convert(it)
        } as? Map<*, *>

        // payloadMap is null when the payload is absent, not a JsonObject, or not converted to a map. The
        // name is still delegated.
        bduiActionsDelegate.handleAction(action.name, payloadMap)
    }
}
