package org.koin.generated.DefaultKy

/**
 * Wraps one CoroutineScopes dependency and adds no behaviour.
 */
class SidAuthSuccessCheckerHolder(@JvmField val sidAuthSuccessChecker: CoroutineScopes)
