package org.koin.generated.DefaultKy

/** Drops the stored app token; storage holds the AppTokenStorage. */
class DeleteAppTokenAuthUseCase(val storage: CoroutineScopes)
