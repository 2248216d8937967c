/*
 * Supplies the current wall-clock time in milliseconds as a no-argument function.
 */
package app.analytics

object CurrentTimeMillisFunction : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
