/*
 * Holds the auth component's inputs and builds two things lazily, each only once: a main-thread
 * coroutine scope and the channel call the auth plugin observes. The channel call gets an
 * auth-state flow mapped from the state holder's session state, and that flow is shared in the
 * scope from the provider above.
 */
package sdk.component

import android.content.Context
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.events.EventStore
import app.tasks2.ChannelCall
import authcontract.AuthContract
import authstate.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import merchant.MerchantId
import sdk.binding.CallbackHolder
import sdk.modules.ComponentModule
import sdk.services.ServiceModule
import dagger.internal.DoubleCheck as Providers
import dagger.internal.Provider as ValueProvider

/**
 * The auth module's component, built by ConfigurableSubscriber (kind 0) from PluginHost's session
 * state and event store. Its subscriber is the channel call the auth plugin observes.
 */
class Dependencies(
    val componentModule: ComponentModule,
    val serviceModule: ServiceModule,
    val stateHolder: ContextualStateHolder,
    val callbackHolder: CallbackHolder,
    val context: Context,
    val eventHolder: EventStore,
    val merchantId: MerchantId,
) {
    /**
     * DoubleCheck makes every get return the same scope. SupervisorJob keeps one failing child
     * from cancelling the others.
     */
    val scopeProvider: ValueProvider<CoroutineScope> =
        Providers.provider<CoroutineScope>(ValueProvider { CoroutineScope(SupervisorJob() + Dispatchers.Main) })

    /** Requests from inside the SDK to show the auth screen. */
    val launchRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val subscriberProvider: ValueProvider<ChannelCall> = Providers.provider<ChannelCall>(ValueProvider {
        val credentials = stateHolder.sessionState
        // With Eagerly, stateIn starts collecting at once. It is seeded with the current session
        // mapped to a state, so the flow has a value before the first emission arrives.
        ChannelCall(
            AuthContract(),
            credentials.map { it.toAuthState() }
                .stateIn(scopeProvider.get(), SharingStarted.Eagerly, credentials.value.toAuthState()),
            launchRequests,
        )
    })

    /**
     * Only an AuthToken counts as authorized. A null session or any other value maps to
     * Unauthorized.
     */
    private fun Any?.toAuthState() = if (this is AuthToken) AuthState.Authorized else AuthState.Unauthorized
}
