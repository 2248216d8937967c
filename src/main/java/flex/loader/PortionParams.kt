/*
 * Holds the query values, several per key, and the body fields for a portion fetch; both default
 * to empty.
 */
package flex.loader

data class PortionParams(val query: Map<String, List<String>> = emptyMap(),
                         val body: Map<String, Any> = emptyMap())
