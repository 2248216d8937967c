/*
 * Authorization state holding a token and its login source, defaulting to PASSPORT.
 */
package app.auth

import app.adapter.AuthToken

public data class Authorized(
    val credentials: AuthToken,
    val source: LoginSource = LoginSource.PASSPORT,
) : AuthorizationState
