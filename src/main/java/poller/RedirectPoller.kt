package poller

import androidx.navigation.NavController
import logging.Logger2

/** The resumed polling screen's navigation, and what finishes it. */
class RedirectPoller(
    val navController: NavController,
    val onFinish: () -> Unit,
    val logger: Logger2,
) {
    fun finish() {
        logger.d("redirect polling finished")
        onFinish()
    }
}
