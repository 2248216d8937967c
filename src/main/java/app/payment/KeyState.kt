package app.payment

/** The state of a DPoP key's binding: unbound, loading, needs the user's authentication, authorized, or failed. */
sealed interface KeyState

object UnboundState : KeyState

object LoadingState : KeyState

object AuthenticationRequiredState : KeyState

object AuthorizedState : KeyState

class SyncFailure(val error: Throwable) : KeyState
