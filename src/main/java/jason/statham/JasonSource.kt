/*
 * Pairs a name with its code; implementations form a closed set.
 */
package jason.statham

sealed interface JasonSource {
    val name: String
    val code: JasonCode
}
