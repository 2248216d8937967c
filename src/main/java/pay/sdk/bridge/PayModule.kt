/*
 * Sets up and tears down the QuickPay runtime for one merchant. initialize maps the environment,
 * builds the merchant config and installs the state holder, appearance, theme and listener
 * delegate on the shared QuickPaySessionHelper; updateConfig changes only appearance and theme;
 * clear disposes the listener wiring. Every method locks on QuickPaySessionHelper, so the writes
 * these methods make to shared fields never interleave.
 */
package pay.sdk.bridge

import android.app.Application
import android.content.Context
import app.config.Environment
import app.config.SdkConfig as PluginParams
import app.plugin.PluginDependencies as TaggedHolder
import java.util.concurrent.CancellationException
import logging.Log2
import mappers.PaymentMappers
import app.payment.ui.MerchantConfig
import app.payment.ui.PaymentEnvironment
import app.payment.ui.QuickPay
import app.plugin.PluginConfig
import app.settings2.QuickPayListenerDelegate
import app.settings2.QuickPaySessionHelper
import app.auth4.ContextualStateHolder

class PayModule(
    val merchantId: String,
    val sandbox: Boolean,
) : PluginConfig {

    override fun initialize(params: PluginParams, context: Context, holder: TaggedHolder) {
        // Any environment other than PRODUCTION or SANDBOX falls back to PRODUCTION.
        val environment = when (params.environment) {
            Environment.PRODUCTION -> PaymentEnvironment.PRODUCTION
            Environment.SANDBOX -> PaymentEnvironment.SANDBOX
            else -> PaymentEnvironment.PRODUCTION
        }

        val config = MerchantConfig(
            merchantId = merchantId,
            environment = environment,
            initialActivationState = sandbox,
        )

        // holder.stateHolder must be a ContextualStateHolder. If it is not, the cast throws before any
        // shared state is touched.
        val stateHolder = holder.stateHolder as ContextualStateHolder

        // instance and listener are set only after QuickPay.initialize returns, so if it throws, a
        // later clear still sees the previous instance value.
        synchronized(QuickPaySessionHelper) {
            val delegate = QuickPayListenerDelegate()
            QuickPaySessionHelper.sessionHolder = stateHolder
            QuickPay.appearance = PaymentMappers.toAppearance(params.language)
            QuickPay.colorTheme = PaymentMappers.toColorTheme(params.theme)
            QuickPay.initialize(config, context.applicationContext as Application, delegate)
            QuickPaySessionHelper.listener = delegate
            QuickPaySessionHelper.instance = QuickPaySessionHelper
        }
    }

    override fun clear() {
        synchronized(QuickPaySessionHelper) {
            if (QuickPaySessionHelper.instance == null) {
                QuickPaySessionHelper.sessionHolder = null
                return
            }

            val delegate = QuickPaySessionHelper.listener
            // Cleared before teardown, so a second clear takes the early branch even if this
            // teardown fails.
            QuickPaySessionHelper.instance = null
            try {
                QuickPay.runInitialized { disposeFeatureSession(delegate) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log2.d(
                    "QuickPayFlowDelegate.clear: runtime teardown failed",
                    "error" to e.toString(),
                )
            } finally {
                QuickPaySessionHelper.sessionHolder = null
            }
        }
    }

    override fun updateConfig(params: PluginParams) {
        synchronized(QuickPaySessionHelper) {
            QuickPay.appearance = PaymentMappers.toAppearance(params.language)
            QuickPay.colorTheme = PaymentMappers.toColorTheme(params.theme)
        }
    }

    /** Drops the listener wiring of the session the runtime served. */
    private fun disposeFeatureSession(delegate: QuickPayListenerDelegate?) {
        // A null delegate is skipped, but the helper's listener is cleared regardless.
        delegate?.delegate = null
        QuickPaySessionHelper.listener = null
    }
}
