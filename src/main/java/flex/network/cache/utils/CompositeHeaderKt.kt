/*
 * Splits a comma-separated header value into trimmed key=value pairs and bare directives.
 */
package flex.network.cache.utils

internal fun parseCompositeHeader(headerValue: String): CompositeHeader {
    val splitValues = headerValue.split(',')
    val valuesPairs = splitValues.mapNotNull {
        val splitKeyValue = it.split('=')
        if (splitKeyValue.size != 2) {
            // Not a key-value pair
            null
        } else {
            splitKeyValue[0].trim() to splitKeyValue[1].trim()
        }
    }.toMap()
    // A part such as "a=b=c" contains '=' but does not split into two pieces, so it is dropped
    // from both lists; "max-age=60, no-cache" gives {max-age=60} and [no-cache].
    val directives = splitValues.filter { '=' !in it }.map { it.trim() }

    return CompositeHeader(valuesPairs, directives)
}
