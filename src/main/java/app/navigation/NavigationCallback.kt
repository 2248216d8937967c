package app.navigation

import androidx.navigation.NavController
import logging.Logger2

/** The navigation of the sheet on screen: its controller, and how the sheet is closed. */
class NavigationCallback(
    val navController: NavController,
    val onClose: () -> Unit,
    val logger: Logger2,
)
