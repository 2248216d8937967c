package jason.statham

/**
 * Represents a side effect of executing a script, which requires explicit
 * handling from the calling side.
 *
 * @property name name of the event
 * @property data associated data
 */
data class JasonEvent(val name: String, val data: Any)
