package resolution

/** Event param whose expression failed to resolve. */
data class ParamFailure(val key: String, val rawExpression: String)
