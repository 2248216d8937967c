package app.component

import app.navigation.NavigationCallback

/**
 * Where the sheet on screen hands its navigation (SheetDelegate.sendNavigationCallback): the screens'
 * actions that close or move inside the sheet go through [callback]; the sheet's view going clears it.
 */
class EnvironmentInfoProvider {
    var callback: NavigationCallback? = null
        private set

    fun dispatch(navigationCallback: NavigationCallback) {
        callback = navigationCallback
    }

    fun setListener(navigationCallback: NavigationCallback?) {
        callback = navigationCallback
    }
}
