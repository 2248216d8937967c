/*
 * LoadState variant that holds the text reason a page load failed.
 */
package web.checkout

internal data class Error(
    val reason: String
) : LoadState
