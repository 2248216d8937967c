/*
 * Holds a DPoP proof together with an optional access token.
 */
package payment.ticket

class DpopBinding(
    val dpop: String,
    val accessToken: String?
)
