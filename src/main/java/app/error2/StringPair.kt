/*
 * Holds two read-only strings, x and y, side by side.
 */
package app.error2

internal class StringPair(
    val x: String,
    val y: String,
)
