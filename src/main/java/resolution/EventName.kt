package resolution

/** An analytics action's event name: resolved ([ResolvedValue]) or not ([UnresolvedEventName]). */
sealed interface EventName

/** Event name whose expression did not resolve, or resolved to a blank string. */
data class UnresolvedEventName(val rawExpression: String) : EventName
