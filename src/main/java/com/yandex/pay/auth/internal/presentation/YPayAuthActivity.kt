/*
 * Reads the merchant and pay client IDs from the application's manifest meta-data and finishes
 * with a Failure if either is missing. It then registers two login launchers whose results go to
 * the view model. Finally it collects the view model's side effects, either launching one of the
 * logins or finishing. Every outcome is emitted into the component's sink controller before the
 * activity closes.
 */
package com.yandex.pay.auth.internal.presentation

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.imagecache.InstanceManager
import app.locale.ComponentFactory
import app.locale.LocalizedActivity
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.pay.auth.YPayAuthResult
import com.yandex.pay.auth.internal.presentation.contract.YPayAuthSideEffect
import di.AuthComponent
import auth.flow.AuthSessionViewModel
import kotlinx.coroutines.launch

/**
 * Hosts the auth flow and reports its outcome through sinkController's resultFlow, not through
 * setResult. (The bottom sheet and its navigation graph are not built: see README.)
 */
internal class YPayAuthActivity : LocalizedActivity() {

    private lateinit var merchClientId: String

    private lateinit var payClientId: String

    /**
     * Created on the first getViewModel() call; the factory takes the instance from the screen's
     * AuthComponent.
     */
    private val viewModelLazy = viewModels<AuthSessionViewModel>(
        factoryProducer = {
            viewModelFactory {
                initializer {
                    (getComponent() as AuthComponent).authSessionViewModel()
                }
            }
        }
    )

    /**
     * Set in onCreateWithComponent; its login results go to the view model's onMerchTokenReceived.
     */
    private var merchTokenObserver: ActivityResultLauncher<YandexAuthLoginOptions>? = null

    private var payTokenObserver: ActivityResultLauncher<YandexAuthLoginOptions>? = null

    /**
     * checkNotNull throws IllegalStateException if the auth module's component is null when the
     * screen's component is built.
     */
    private val authComponentFactory = ComponentFactory { AuthComponent(checkNotNull(InstanceManager.current)) }

    override fun componentFactory(): ComponentFactory {
        return authComponentFactory
    }

    override fun onCreateWithComponent(savedInstanceState: Bundle?) {
        val merchClientId = getMetaDataString(METADATA_CLIENT_ID)
        // A missing ID ends the screen before any launcher is registered or side effect is
        // collected, so the lateinit IDs are never read unset.
        if (merchClientId == null) {
            finishWithResult(YPayAuthResult.Failure("Have not found merchant yandex client id"))
            return
        } else this.merchClientId = merchClientId
        val payClientId = getMetaDataString(METADATA_PAY_CLIENT_ID)
        if (payClientId == null) {
            finishWithResult(YPayAuthResult.Failure("Have not found pay yandex client id"))
            return
        } else this.payClientId = payClientId

        val activity = this
        (getComponent() as AuthComponent).yandexAuthLauncher().apply {
            // The bound reference getViewModel()::onMerchTokenReceived evaluates getViewModel()
            // here, so the view model is created during onCreate.
            merchTokenObserver = createLauncher(
                registry = activity,
                context = activity,
                value = getViewModel()::onMerchTokenReceived
            )
        }

        (getComponent() as AuthComponent).yandexAuthLauncher().apply {
            payTokenObserver = createLauncher(
                registry = activity,
                context = activity,
                value = getViewModel()::onPayTokenReceived
            )
        }

        // Collection starts only after both IDs and both launchers are set, which handleSideEffect
        // relies on. It runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch { getViewModel().sideEffects.collect(::handleSideEffect) }
    }

    private fun handleSideEffect(sideEffect: YPayAuthSideEffect) {
        when (sideEffect) {
            is YPayAuthSideEffect.Finish -> finishWithResult(sideEffect.result)
            is YPayAuthSideEffect.LaunchMerchAuth -> merchTokenObserver?.launch(YandexAuthLoginOptions(null, merchClientId, 1, null))
            is YPayAuthSideEffect.LaunchPayAuth -> payTokenObserver?.launch(YandexAuthLoginOptions(null, payClientId, 1, null))
        }
    }

    private fun getViewModel() =
        viewModelLazy.value

    private fun getMetaDataString(name: String): String? {
        // runCatching turns any failure of getApplicationInfo into null. metaData is null when no
        // meta-data is declared, and getString returns null for an absent key.
        val info = runCatching {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }.getOrNull() ?: return null
        return info.metaData?.getString(name)
    }

    private fun finishWithResult(result: YPayAuthResult) {
        val controller = (getComponent() as AuthComponent).sinkController()
        // tryEmit does not suspend, so finish() runs immediately after it.
        controller.resultFlow.tryEmit(result)
        finish()
    }

    companion object {

        private const val METADATA_CLIENT_ID = "com.yandex.auth.CLIENT_ID"

        private const val METADATA_PAY_CLIENT_ID = "com.yandex.pay.auth.CLIENT_ID"

        const val INITIAL_INDEX = 0
    }
}
