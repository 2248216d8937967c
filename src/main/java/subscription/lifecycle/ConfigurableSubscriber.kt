/*
 * Follows the PluginConfig lifecycle, where initialize builds and publishes a component,
 * updateConfig swaps the SDK callback and clear tears the component down. For kind 0 every step
 * runs under the InstanceManager lock: initialize stores a new Dependencies as
 * InstanceManager.current and adds its SessionSubscriber to the event holder, and clear removes
 * that subscriber and cancels the instance's coroutine scope. For other kinds only
 * WidgetHolder.component is set or cleared, under the WidgetHolder lock. updateConfig and clear do
 * nothing to the instance while no current instance exists.
 */
package subscription.lifecycle

import android.content.Context
import app.config.SdkConfig as SdkCallback
import app.auth4.ContextualStateHolder
import app.events.EventStore as EventHolder
import app.imagecache.InstanceManager
import merchant.MerchantId
import app.plugin.PluginConfig
import app.plugin.PluginDependencies as TaggedHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import redirect.RedirectComponent
import redirect.WidgetHolder
import sdk.binding.CallbackHolder
import sdk.component.Dependencies
import sdk.events.SessionSubscriber
import sdk.modules.ComponentModule
import sdk.services.ServiceModule

// Kind 0 manages the shared Dependencies instance, any other kind the redirect flow's component
// (redirect.WidgetHolder), in app.wiring.AppComponent's place while that stays out (README).
class ConfigurableSubscriber(@JvmField val key: String, @JvmField val kind: Int) : PluginConfig {
    /**
     * For kind 0 the new callback goes into the current instance's holder, so code reading that
     * holder sees it on its next read; with no current instance the call is ignored.
     */
    override fun updateConfig(callback: SdkCallback) {
        when (kind) {
            0 -> synchronized(InstanceManager) {
                val instance = InstanceManager.current
                instance?.let {
                    it.callbackHolder.callback = callback
                }
            }

            // The redirect flow's component has no callback to swap.
            else -> Unit
        }
    }

    override fun initialize(callback: SdkCallback, context: Context, holder: TaggedHolder) {
        when (kind) {
            0 -> {
                synchronized(InstanceManager) {
                    val callbackHolder = CallbackHolder()
                    callbackHolder.callback = callback
                    val stateHolder = holder.stateHolder as ContextualStateHolder
                    val eventHolder = holder.eventHolder as EventHolder
                    // The key given at construction becomes the instance's MerchantId.
                    val merchantId = MerchantId(key)
                    val instance = Dependencies(
                        ComponentModule(1),
                        ServiceModule(),
                        stateHolder,
                        callbackHolder,
                        context,
                        eventHolder,
                        merchantId
                    )
                    InstanceManager.current = instance
                    // The subscriber is added under the event holder's own lock, nested inside the
                    // InstanceManager lock; clear takes the two locks in the same order.
                    val subscriber = instance.subscriberProvider.get() as SessionSubscriber
                    synchronized(eventHolder) {
                        eventHolder.events.add(subscriber)
                    }
                }
            }
            else -> {
                synchronized(WidgetHolder) {
                    // The component receives the application context, whereas Dependencies
                    // receives the context as passed.
                    val eventHolder = holder.eventHolder as EventHolder
                    WidgetHolder.component = RedirectComponent(context.applicationContext, MerchantId(key), eventHolder)
                }
            }
        }
    }

    override fun clear() {
        when (kind) {
            0 -> {
                // The subscriber is removed before the scope is cancelled, and both happen only
                // when a current instance exists.
                synchronized(InstanceManager) {
                    val instance = InstanceManager.current
                    instance?.let {
                        val eventHolder = it.eventHolder
                        val subscriber = it.subscriberProvider.get() as SessionSubscriber
                        synchronized(eventHolder) {
                            eventHolder.events.remove(subscriber)
                        }
                        (it.scopeProvider.get() as CoroutineScope).cancel(null)
                    }
                }
                InstanceManager.current = null
            }
            else -> synchronized(WidgetHolder) {
                // Clearing only drops the reference; nothing else is called on the old component.
                WidgetHolder.component = null
            }
        }
    }
}
