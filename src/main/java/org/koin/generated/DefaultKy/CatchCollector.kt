/*
 * Holds a string pair and emits it to the owner's writer.
 */
package org.koin.generated.DefaultKy

class CatchCollector(
    val owner: AuthSession2,
    val payload: StringPair
) {
    suspend fun collectCatch() {
        owner.writer.emit(payload)
    }
}
