/*
 * Immutable pairing of a base URL with a prefix string.
 */
package app.cardmeta

class EndpointConfig(val baseUrl: String, val prefix: String)
