package messaging

import bridge.BridgeResult
import core.ServiceEvent

/** Takes the service events it knows; BridgeResult.success tells whether it did. */
interface MessageHandler {
    fun handle(message: ServiceEvent): BridgeResult
}
