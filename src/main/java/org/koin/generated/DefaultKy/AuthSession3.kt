/*
 * Holds one auth session's state and exposes it through AuthSessionApi: a fixed session id, client
 * credentials, state, timestamp, log uid and the chosen auth model. Events given to onEvent are
 * emitted on a shared flow from the main scope that CoroutineScopes resolves, and collectors read
 * them through eventFlow.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID
import sid.sdk.core.auth.utils.events.AuthEvents
import sid.sdk.core.global.models.TypeAuthModel

class AuthSession3(
    val coroutineScopes: CoroutineScopes
) : AuthSessionApi {
    /**
     * Has no replay and no buffer, so each emit waits for every current subscriber, and events
     * sent while none is collecting are dropped.
     */
    private val events: MutableSharedFlow<AuthEvents> = MutableSharedFlow()
    @JvmField
    var authModel: TypeAuthModel? = null
    @JvmField
    val sessionId: String = UUID.randomUUID().toString().replace("-", "")
    @JvmField
    var state: String? = null
    /** The log uid restored from storage at start (restoreAuthLogUid). */
    @JvmField
    var logUid: String? = null
    @JvmField
    var timestamp: Long = 0L
    val eventFlow: SharedFlow<AuthEvents> = events.asSharedFlow()
    var clientId: String = ""
    var clientSecret: String = ""

    override fun setCredentials(clientId: String, clientSecret: String) {
        this.clientId = clientId
        this.clientSecret = clientSecret
    }

    override fun getSessionId(): String = this.sessionId

    override fun onEvent(event: AuthEvents) {
        this.sendEvent(event)
    }

    override fun getState(): String? = this.state

    override fun getTimestamp(): Long = this.timestamp

    fun sendEvent(event: AuthEvents) {
        val scopes = coroutineScopes.lazyClient.value as CoroutineScopesCore
        (scopes.mainScope.value as CoroutineScope).launch {
            events.emit(event)
        }
    }
}
