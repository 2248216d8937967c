package org.koin.generated.DefaultKy

import kotlin.math.abs
import kotlinx.coroutines.delay
import sid.sdk.core.auth.utils.events.AuthEvents

internal suspend fun checkAuthTimeout(startTime: Long) {
    // The check runs 500 ms after the call. The 5000 ms window applies whether timestamp is
    // earlier or later than startTime.
    delay(500)
    val authSession = SidSdkInitializer.getSdkService(AuthSession3::class)
    authSession.apply {
        if (abs(startTime - timestamp) > 5000L) {
            // Если метка времени сессии отличается от startTime больше чем на 5 секунд,
            // веб-авторизация отклоняется
            sendEvent(AuthEvents.WebAuthReject)
        }
    }
}
