/*
 * Pairs a name with an untyped parameter map and can be subclassed.
 */
package app.request4

open class NamedParams(
    val name: String,
    val params: Map<*, *>
)
