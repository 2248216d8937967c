package app.action2

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

/** Opens the pay card: the SDK's analytics are flushed first, then [target] (the card's screen) runs. */
@Serializable
class OpenPayCardAction(val target: ActionTarget? = null) : Action2
