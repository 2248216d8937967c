/*
 * Creates the BDUI bottom sheet fragment, shows it and tracks it so it can later be checked or
 * closed. A caller first gets a usable FragmentManager from getFragmentManager, which returns null
 * instead of one that is destroyed or has saved its state. It then passes that manager to show,
 * which builds a FlexBottomSheetFragment and gives its bottomSheetDelegate the config,
 * presentation params taken from screenType, and a dismiss callback that routes back to
 * dismissAll. bottomSheetRef, set after each show, is the state that dismissAll and isShowing
 * read. clearReferences empties the shared queries and document held by QueriesManager and
 * DocumentQueryHolder.
 */
package app.bottomsheet

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.bottomsheet.config.BottomSheetConfig
import app.bottomsheet.config.BottomSheetScreenPresenter
import app.bottomsheet.document.DocumentQueryHolder
import app.fragment.FragmentManagerProvider
import app.quickpay2.QuickPayDelegate
import app.auth4.ContextualStateHolder
import app.util.presentationModeParams
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.BottomSheetHolder
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType
import java.lang.ref.WeakReference
import java.util.UUID
import logging.Logger2
import sdk.setup.QueriesManager

/**
 * Controller for managing BDUI bottom sheet lifecycle and state.
 */
internal class BottomSheetController(
    internal val documentQueryHolder: DocumentQueryHolder,
    private val fragmentManagerProvider: FragmentManagerProvider,
    internal val logger: Logger2,
    private val queriesManager: QueriesManager,
) : BottomSheetHolder, BottomSheetScreenPresenter {

    var config: BottomSheetConfig? = null

    /**
     * Weak, so the controller does not keep a dismissed fragment alive. Only the most recently
     * shown fragment is referenced, so dismissAll and isShowing act on that one alone.
     */
    var bottomSheetRef: WeakReference<FlexBottomSheetFragment>? = null

    var sessionHolder: ContextualStateHolder? = null

    /**
     * Clears the queries and document that are only needed during presentation.
     */
    override fun clearReferences() {
        queriesManager.queries = emptyMap()
        documentQueryHolder.document = null
    }

    /**
     * Dismisses the visible sheet. Safe to call when no dialog is showing.
     */
    override fun dismissAll() {
        // The reference may be unset or cleared by the GC; then the close is skipped.
        bottomSheetRef?.get()?.closeSheet()
    }

    /**
     * show replaces this value with a BottomSheet that keeps only the previous size. For example,
     * a BottomSheet(size) stays BottomSheet(size), while any other FlexScreenType becomes
     * BottomSheet(null).
     */
    var screenType: FlexScreenType = FlexScreenType.BottomSheet(null)
        set(value) {
            field = value
        }

    /**
     * Key under which shown fragments look up the config (passed in their arguments).
     */
    val configKey: String = UUID.randomUUID().toString()

    /**
     * The == true check turns every null step into false: no reference yet, a cleared reference,
     * or a fragment whose dialog has not been created.
     */
    val isShowing: Boolean
        get() = bottomSheetRef?.get()?.dialog?.isShowing == true

    fun getFragmentManager(tag: String): FragmentManager? {
        // This is an unchecked cast, so any delegate that is not a QuickPayDelegate throws
        // ClassCastException here instead of returning null.
        val delegate = fragmentManagerProvider.delegateProvider.get() as QuickPayDelegate

        val fragmentManager = delegate.fragmentManagerRef?.get()
        if (fragmentManager == null) {
            logger.d("$tag: fragmentManager is null, skipping")
            return null
        }
        // Calling DialogFragment.show on a manager whose state is saved throws
        // IllegalStateException, so the method returns null and show must be skipped.
        if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) {
            logger.d(
                "$tag: fragmentManager is not usable, skipping",
                "isDestroyed" to fragmentManager.isDestroyed,
                "isStateSaved" to fragmentManager.isStateSaved
            )
            return null
        }

        return fragmentManager
    }

    fun show(config: BottomSheetConfig, fragmentManager: FragmentManager) {
        // Set screen type — preserve existing size if already configured by caller
        val currentSize = (screenType as? FlexScreenType.BottomSheet)?.size
        screenType = FlexScreenType.BottomSheet(size = currentSize)

        val fragment = FlexBottomSheetFragment()

        // Read after the reassignment above, so the params describe the BottomSheet type with the
        // preserved size.
        val initialPresentationParams = screenType.presentationModeParams()
        // Closes whichever fragment bottomSheetRef points to when it runs, which is the one this
        // call stores at the end.
        val dismissCallback: () -> Unit = { dismissAll() }

        config.logger.d(
            "BottomSheet.show",
            "theme" to config.themeProvider(),
            "size" to currentSize,
        )

        fragment.apply {
            this.bottomSheetDelegate.config = config
            this.bottomSheetDelegate.evsanixVariables = initialPresentationParams
            this.bottomSheetDelegate.dismissCallback = dismissCallback

            val args = arguments ?: Bundle()
            // SheetDelegate.ensureConfig reads this key from the arguments when its directly
            // assigned config is missing, and looks it up in InstanceRegistry.
            args.putString("finsdk_bdui_config_key", configKey)
            args.putParcelable("finsdk_bdui_screen_type", screenType)
            arguments = args
        }

        fragment.show(fragmentManager, "BduiBottomSheet")
        // Set after show has been called. The dialog may not exist yet at this point, so isShowing
        // can still be false.
        bottomSheetRef = WeakReference(fragment)
    }
}
