/*
 * Bundles a program's instruction list with its list of constants.
 */
package jason.statham

data class JasonCode(
    val instructions: List<Any>,
    val constants: List<Any>
)
