/*
 * Reacts to PairedFields actions by dispatching one of their fields through the callback's
 * dispatcher. It does this only when the current session holds an AuthToken and both a Context and
 * a CoroutineScope can be obtained from their providers. All other actions fall through the when
 * untouched.
 */
package authaction

import android.content.Context
import app.action.ActionContext
import app.auth4.AuthToken as Authorized
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.service.ThirdService as ContextProvider
import app.service.SeventhService as ScopeProvider
import app.auth4.ContextualStateHolder as AuthTokenRepository
import app.config.Environment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AuthActionHandler(
    private val authRepository: AuthTokenRepository,
    private val contextProvider: ContextProvider,
    environment: Environment,
    private val scopeProvider: ScopeProvider
) : ActionHandler2 {

    /**
     * Only OpenPlusAction (PairedFields) is handled; any other action is ignored without touching the callback.
     */
    override fun handle(action: Action2, callback: ActionContext) {
        when (action) {
            is PairedFields -> {
                // A null from either provider returns early, so the action is dropped without any
                // dispatch or error.
                val context = contextProvider.get() as Context? ?: return
                val coroutineScope = scopeProvider.get() as CoroutineScope? ?: return
                // The session is read once as a snapshot, so a session that becomes authorized
                // later does not replay this action.
                val authState = authRepository.getSessionState().value
                if (authState is Authorized) {
                    // The dispatch runs asynchronously in the provided scope, so handle returns
                    // before the dispatcher is called.
                    coroutineScope.launch {
                        if (false) {
                            action.first?.let { instrument ->
                                callback.dispatcher.dispatch(instrument)
                            }
                        } else {
                            // A null second field means nothing is dispatched.
                            action.second?.let { action ->
                                callback.dispatcher.dispatch(action)
                            }
                        }
                    }
                }
            }
        }
    }

}
