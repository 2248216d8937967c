/*
 * Holds a named interval as its start and end values.
 */
package jason.statham

class JasonSpan(
    val name: String,
    val start: Long,
    val end: Long,
)
