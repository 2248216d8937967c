package app.auth4

/**
 * The session state before sign-in and after sign-out.
 */
object NoCredentials : Credentials
