/*
 * A three-argument suspend lambda that syncs a ClickstreamInitializer with the current stands and
 * partner ID. When the stands differ from the stored clientConfig, it rebuilds the click-stream
 * client. Then it pushes the hashed user key into the client's session whenever that key has
 * changed.
 */
package org.koin.generated.DefaultKy

import kotlin.coroutines.Continuation

import Cn.j_2

import kotlin.jvm.functions.Function3

import O6.p7_2

class StandSyncSuspendLambda(
    val userRepository: ClickstreamInitializer,
    val coroutineScopes: CoroutineScopes,
    completion: Continuation<Any?>?
) : j_2(3, completion),
    Function3<Chat?, String?, Continuation<Any?>?, Any?> {
    var stand: Chat? = null
    var partnerIdValue: String? = null

    override fun invoke(p1: Chat?, p2: String?, p3: Continuation<Any?>?): Any? {
        // Each call gets a fresh instance, so arguments from concurrent calls never share the
        // stand and partnerIdValue fields.
        val ii = StandSyncSuspendLambda(userRepository, coroutineScopes, p3)
        ii.stand = p1
        ii.partnerIdValue = p2
        return ii.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        p7_2.h(result)
        val stand = stand
        val partnerId = partnerIdValue
        // Rebuild the client only when the stands changed
        if (userRepository.clientConfig != stand) {
            userRepository.clientConfig = stand
            // A null partner ID falls back to AuthSession2.resolvePartnerId, which needs
            // lazyClient.value to be an AuthSession2.
            val clientId = partnerId ?: (coroutineScopes.lazyClient.value as AuthSession2).resolvePartnerId()
            userRepository.clickstreamClient =
                userRepository.buildClient(
                    stand,
                    clientId
                )
        }
        val resolvedUserId =
            ClickstreamKeysKt.clickstreamKey((userRepository.authRamStorage.lazyClient.value as AuthSession3).sessionId)
        // lastClientId is recorded even when there is no client or session to write the key into.
        if (userRepository.lastClientId != resolvedUserId) {
            if (userRepository.clickstreamClient != null && userRepository.clickstreamClient!!.session != null) {
                userRepository.clickstreamClient!!.session!!.hashedUserLoginId = resolvedUserId
            }
            userRepository.lastClientId = resolvedUserId
        }
        return Unit
    }
}
