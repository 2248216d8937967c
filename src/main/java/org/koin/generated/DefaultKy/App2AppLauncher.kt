package org.koin.generated.DefaultKy

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class App2AppLauncher(
    val sidAuthFeatures: CoroutineScopes,
    val configInteractor: CoroutineScopes
) {
    /**
     * Returns null when the bottom sheet is shown. Otherwise it returns whatever openFragmentUri
     * returns.
     */
    fun handleDeepLink(activity: FragmentActivity, uri: Uri): Boolean? {
        val configModel: ConfigModel = (configInteractor.lazyClient.value as ConfigManager).getConfig()
        // The sheet needs the config's app2app dialog toggle. Otherwise the uri opens directly.
        if (configModel.toggles.app2appDialogEnabled) {
            Logger2.logLazy { "App2AppBottomSheetDialogFragment - uri - $uri" }
            // The login core is resolved before the bottom sheet is shown
            sidAuthFeatures.lazyClient.value as SidLoginCore
            val supportFragmentManager = activity.supportFragmentManager
            val dialog = SidOpenSbDialog()
            val bundle = Bundle()
            bundle.putParcelable("uri", uri)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "App2AppBottomSheetDialogFragment")
            return null
        }
        Logger2.logLazy { "LoginApp2App - uri - $uri" }
        return (sidAuthFeatures.lazyClient.value as SidLoginCore).openFragmentUri(activity, uri)
    }
}
