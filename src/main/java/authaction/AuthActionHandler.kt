package authaction

import actions.ActionContext
import app.auth.Authorized
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.service.ContextProvider
import app.service.ScopeProvider
import auth.session.AuthTokenRepository
import config.Environment
import kotlinx.coroutines.launch

internal class AuthActionHandler(
    private val authRepository: AuthTokenRepository,
    private val contextProvider: ContextProvider,
    environment: Environment,
    private val scopeProvider: ScopeProvider
) : ActionHandler2 {

    /**
     * Only EnterCompanion is handled; any other action is ignored without touching the callback.
     */
    override fun handle(action: Action2, callback: ActionContext) {
        when (action) {
            is EnterCompanion -> {
                // If no context or no scope is available, the action is dropped silently.
                val context = contextProvider.provide() ?: return
                val coroutineScope = scopeProvider.provide() ?: return
                // Reads the current auth state once; if it is not Authorized, nothing is
                // dispatched.
                val authState = authRepository.authState.value
                if (authState is Authorized) {
                    coroutineScope.launch {
                        if (false) {
                            action.alternateAction?.let { instrument ->
                                callback.dispatcher.dispatch(instrument)
                            }
                        } else {
                            // A null defaultAction means nothing is dispatched.
                            action.defaultAction?.let { action ->
                                callback.dispatcher.dispatch(action)
                            }
                        }
                    }
                }
            }
        }
    }

}
