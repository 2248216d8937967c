package app.util

import app.error2.AuthType
import app.offline.batch.PayTicketBindingRepository

/** Binds the regular key again with the BST it holds; fails when none is stored. */
internal suspend fun PayTicketBindingRepository.rebindRegularKey(): Result<Unit> {
    val token = getStoredKey(AuthType.REGULAR)
        ?: return Result.failure(IllegalStateException("No BST to rebind the regular key with"))
    return registerRegularKey(token)
}
