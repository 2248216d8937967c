/*
 * Groups a dpop string and a merchant ID into one immutable value holder.
 */
package app.auth2

class DpopRequestParams(
    val dpop: String,
    val merchantId: String,
)
