package app.auth

/** What the session holds: [Authorized] when signed in. */
interface AuthorizationState
