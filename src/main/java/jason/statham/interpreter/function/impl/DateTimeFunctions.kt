/*
 * Returns the current system time as milliseconds since the Unix epoch.
 */
package jason.statham.interpreter.function.impl

object DateTimeFunctions {

    @JvmName("now")
    fun now(): Long {
        return System.currentTimeMillis()
    }
}
