package app.keystore

/** How a keystore failure is handled: fatal (a verification failure), or the key is locked until the user authenticates. */
sealed interface ErrorCategory

object ErrorCategoryFatal : ErrorCategory

object ProtectedMaterialLocked : ErrorCategory
