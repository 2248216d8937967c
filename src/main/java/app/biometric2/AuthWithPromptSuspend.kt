package app.biometric2

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * Suspends while this launcher shows the prompt for the given [fragmentManager] and [lifecycle].
 */
suspend fun BiometricPromptLauncher.authWithPrompt(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    onSuccess: (ByteArray?) -> Unit
) = promptWithAvailability(fragmentManager, lifecycle, onSuccess)
