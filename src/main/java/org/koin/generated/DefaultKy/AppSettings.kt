/*
 * Immutable holder for a service URL, API key and client ID.
 */
package org.koin.generated.DefaultKy

public class AppSettings(
    public final val url: String,
    public final val apiKey: String,
    public final val clientID: String
) {
}
