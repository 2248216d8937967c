package org.koin.generated.DefaultKy

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class App2AppLauncher(
    val sidAuthFeatures: CoroutineScopes,
    val configInteractor: CoroutineScopes
) {
    /**
     * Returns null when the bottom sheet is shown. Otherwise it returns whatever openInApp
     * returns.
     */
    fun handleDeepLink(activity: FragmentActivity, uri: Uri): Boolean? {
        val configModel: ConfigModel = (configInteractor.lazyInstance.value as ConfigInteractor).getConfig()
        // The sheet needs both the sidEnabled toggle and the bottom-sheet flag. Otherwise the uri
        // opens directly.
        if (configModel.toggles.sidEnabled && SidFlags.isBottomSheetEnabled()) {
            Logger.logLazy { "App2AppBottomSheetDialogFragment - uri - $uri" }
            // The login core is resolved before the bottom sheet is shown
            sidAuthFeatures.lazyInstance.value as SidLoginCore
            val supportFragmentManager = activity.supportFragmentManager
            val dialog = SidOpenSbDialog()
            val bundle = Bundle()
            bundle.putParcelable("uri", uri)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "App2AppBottomSheetDialogFragment")
            return null
        }
        Logger.logLazy { "LoginApp2App - uri - $uri" }
        return (sidAuthFeatures.lazyInstance.value as SidLoginCore).openInApp(activity, uri)
    }
}
