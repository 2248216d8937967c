/*
 * Holds one compile-time string constant, which is inlined at each use site.
 */
package flex.compat

object CompatVector {

    const val value = "+Q+y6l"

}
