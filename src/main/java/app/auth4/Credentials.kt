package app.auth4

/**
 * What a session holds once the user signed in (AuthToken), or NoCredentials.
 */
interface Credentials
