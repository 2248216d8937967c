package app.tasks2

import androidx.activity.result.contract.ActivityResultContract
import authstate.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import sdk.events.SessionSubscriber

/**
 * What the auth module's component hands the auth plugin: the contract that starts the auth
 * screen, the session's auth state, and the requests to start that screen.
 */
class ChannelCall(
    val call: ActivityResultContract<Unit, Unit>,
    val state: StateFlow<AuthState>,
    val launcher: Flow<Unit>,
) : SessionSubscriber
