package org.koin.generated.DefaultKy

/**
 * Suspends for as long as stateWriter.emit does, so it must be called from a coroutine.
 */
internal suspend fun sendStringSuspend(
    session: AuthSession2,
    text: String,
) {
    session.stateWriter.emit(text)
}
