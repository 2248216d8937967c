/*
 * Turns BDUI actions into auth requests: when the action is an ObtainAuthAction, its credentials
 * go to the actions delegate's obtainAuth.
 */
package app.auth8

import android.content.Context
import app.action.ActionContext
import analytics.Analytics
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import delegates.ActionsDelegate
import app.environment.model.PayEnvironment as Environment
import app.service.SeventhService as ViewModelScopeProvider
import app.token.settings.SettingsRepository as AuthTokenRepository
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import kotlinx.coroutines.CoroutineDispatcher

internal class AuthActionHandler(
    private val analytics: Analytics,
    private val authRepository: AuthTokenRepository,
    private val bduiActionsDelegate: ActionsDelegate,
    private val context: Context,
    private val environment: Environment,
    private val flexAdapter: FlexAdapter?,
    private val ioDispatcher: CoroutineDispatcher,
    private val viewModelScopeProvider: ViewModelScopeProvider,
) : ActionHandler2 {

    override fun handle(action: Action2, actionContext: ActionContext) {
        // Any other action type is silently ignored. The action's id is passed as clientId and its
        // token as secretId, so the two values must not be swapped.
        if (action is ObtainAuthAction) bduiActionsDelegate.obtainAuth(clientId = action.id, secretId = action.token)
    }
}
