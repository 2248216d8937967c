package bridge

/** A message handler's answer: whether it took the message, and what it gives back. */
data class BridgeResult(val success: Boolean, val payload: Any?)
