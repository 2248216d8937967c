/*
 * Runs onboarding through the coordinator's delegate and hands the result to one of two callbacks,
 * logging success at debug level and failure with its error message.
 */
package bdui.actions

import app.quickpay2.QuickPayDelegate

internal suspend fun authorize(
    actions: BottomSheetViewFinder,
    onAuthorizationSuccess: () -> Unit,
    onAuthorizationFailure: () -> Unit
) {
    // The provider's value must be a QuickPayDelegate, or this cast throws before either callback
    // runs.
    val delegate = actions.coordinatorProvider.get() as QuickPayDelegate
    val result = delegate.showOnboardingIfNeeded(false)
    result.onSuccess {
        actions.logger.debug("BduiActions.authorize: success")
        onAuthorizationSuccess()
    }
    result.onFailure { throwable ->
        val logger = actions.logger
        if (logger.isEnabled()) {
            val params = ArrayList<Pair<String, Any?>>()
            params.add(Pair("error", throwable.message))
            logger.logError(params, "BduiActions.authorize: failed")
        }
        onAuthorizationFailure()
    }
}
