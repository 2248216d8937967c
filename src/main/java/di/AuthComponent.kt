package di

import app.auth.AuthLauncherFactory
import app.auth5.YandexAuthLauncher
import auth.flow.AuthSessionViewModel
import authcontract.AuthContract
import sdk.component.Dependencies

/**
 * The auth screen's component, built from the auth module's component: its view model, the account
 * sign-in launchers, and the result sink (the contract that started the screen).
 */
internal class AuthComponent(private val dependencies: Dependencies) {
    fun authSessionViewModel() = AuthSessionViewModel(dependencies.stateHolder)

    fun yandexAuthLauncher(): AuthLauncherFactory = YandexAuthLauncher()

    fun sinkController() = dependencies.subscriberProvider.get().call as AuthContract
}
