/*
 * Holds a parsed header split into key-value pairs and bare directives.
 */
package flex.network.cache.utils

internal data class CompositeHeader(val keyValues: Map<String, String>, val directives: List<String>)
