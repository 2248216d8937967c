package org.koin.generated.DefaultKy

import sid.sdk.core.auth.utils.events.AuthEvents

/**
 * The sign-in session in memory: its id, the request's credentials, state and time, and its events.
 */
interface AuthSessionApi {
    fun setCredentials(clientId: String, clientSecret: String)
    fun getSessionId(): String
    fun onEvent(event: AuthEvents)
    fun getState(): String?
    fun getTimestamp(): Long
}
