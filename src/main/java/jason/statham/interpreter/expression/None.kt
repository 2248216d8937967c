/*
 * Declares None, a singleton object with no members or state.
 */
package jason.statham.interpreter.expression

object None
