package app.bottomsheet.config

import androidx.navigation.NavController
import androidx.navigation.NavDestination

/** A screen that a sheet's navigation graph takes in (SheetDelegate.setupNavigation). */
fun interface BottomSheetPlugin {
    fun createDestination(navController: NavController): NavDestination
}
