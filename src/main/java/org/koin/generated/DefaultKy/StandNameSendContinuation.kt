/*
 * Emits the given stand name into the session's standValue flow; the caller suspends until emit
 * returns.
 */
package org.koin.generated.DefaultKy

import sid.sdk.core.global.models.StandName

object StandNameSendContinuation {
    suspend fun run(service: AuthSession2, standName: StandName) {
        service.standValue.emit(standName)
    }
}
