package app.request4

/**
 * Pairs a name with a params map of unchecked key and value types.
 */
class NamedParams(
    val name: String,
    val params: Map<*, *>
)
