/*
 * Takes an authorization request's four required strings and six nullable ones; none become
 * properties.
 */
package org.koin.generated.DefaultKy

class AuthRequestParams(
    scope: String,
    state: String,
    nonce: String,
    redirectUri: String,
    clientId: String?,
    codeVerifier: String?,
    codeChallenge: String?,
    codeChallengeMethod: String?,
    purpose: String?,
    expertBasePartnerId: String?,
)
