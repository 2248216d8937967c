package app.biometric2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

/**
 * Delegates to ElteVikAuthenticator.withMutex with the same arguments and returns the
 * block's result.
 */
internal suspend fun <T> promptRunner(
    authenticator: ElteVikAuthenticator,
    activity: FragmentActivity,
    minState: Lifecycle.State,
    block: suspend () -> T
): T =
    authenticator.withMutex(
        activity = activity,
        lifecycleOwner = minState,
        block = block
    )
