/*
 * Character constants for line breaks and spaces, visible only within this module.
 */
package jason.statham

internal object Constants {
    const val LINE_BREAKER = '\n'
    const val WHITESPACE = ' '
}
