package org.koin.generated.DefaultKy

/**
 * Suspends for as long as the text flow's emit (textValue, read as textView) does, so it must be called from a coroutine.
 */
internal suspend fun sendStringSuspend(
    session: AuthSession2,
    text: String,
) {
    session.textValue.emit(text)
}
