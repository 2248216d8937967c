/*
 * Wraps a single immutable String in a class of its own.
 */
package app.value

internal class StringValue(val value: String)
