/*
 * Bundles a dpop value with an optional access token and device id.
 */
package app.payment.tickets

class DpopCredentials(val dpop: String, val accessToken: String?, val deviceId: String?)
