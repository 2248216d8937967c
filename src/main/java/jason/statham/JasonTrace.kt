/*
 * Times a named run in nanoseconds from construction to close; end stays 0 until then.
 */
package jason.statham

class JasonTrace(
    val name: String,
) {
    val start: Long = System.nanoTime()
    var end: Long = 0
        private set

    val spans = mutableListOf<JasonSpan>()

    internal fun close() {
        end = System.nanoTime()
    }
}
