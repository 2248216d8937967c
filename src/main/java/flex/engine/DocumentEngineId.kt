/*
 * Inline value class that gives a String id its own type.
 */
package flex.engine

@JvmInline
value class DocumentEngineId(private val value: String)
