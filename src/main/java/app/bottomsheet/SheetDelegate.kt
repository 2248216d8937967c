package app.bottomsheet

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commitNow
import androidx.navigation.NavArgument
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.fragment.NavHostFragment
import app.bottomsheet.config.BottomSheetConfig
import app.component.ConfigHolder
import app.component.SdkComponent
import app.navigation.NavigationCallback
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType
import app.payment.ui.ThemeMode
import java.lang.ref.WeakReference

/**
 * Shared orchestration logic for BDUI DialogFragments (bottom sheet, fullscreen).
 * Each fragment implements its own UI concerns (animations, edge-to-edge, styling)
 * and delegates common BDUI setup (config, navigation, presentation params, callbacks) here.
 */
internal class SheetDelegate(
    val fragment: DialogFragment,
    val tag: String
) : ConfigHolder {

    /**
     * Either assigned before showing or restored by ensureConfig from the registry using the key
     * in the arguments.
     */
    var config: BottomSheetConfig? = null

    /**
     * When true, [setupNavigation] passes `is_fullscreen=true` as a graph argument and gives the
     * error destination `forceNightMode=true` and `applyTopSafeArea=true` as default arguments.
     */
    var isFullscreen = false

    var screenType: FlexScreenType? = null

    var containerId: Int = View.NO_ID

    var evsanixVariables = emptyMap<String, String>()

    var dismissCallback: (() -> Unit)? = null

    override val component: SdkComponent
        get() {
            // If the config is still missing, the dialog is dismissed and error() throws
            // IllegalStateException, so callers should check hasConfig first.
            if (!ensureConfig()) {
                fragment.dismissAllowingStateLoss()
                error("BottomSheetConfig not available; dialog dismissed")
            }
            return config?.appComponent ?: error("BottomSheetConfig not set")
        }

    /**
     * Falls back to SYSTEM when there is no config or no theme provider.
     */
    fun getTheme(): ThemeMode = config?.themeProvider?.invoke() ?: ThemeMode.SYSTEM

    /**
     * Attempts to resolve [BottomSheetConfig] from [arguments]. Returns `true` if config is now available.
     * A registry entry whose [WeakReference] is cleared gets removed.
     */
    fun ensureConfig(): Boolean {
        if (config != null) return true
        // Without a key, this returns false and the registry is left untouched.
        val configKey = fragment.arguments?.getString("finsdk_bdui_config_key") ?: return false
        @Suppress("UNCHECKED_CAST")
        val restored = (InstanceRegistry.instances[configKey] as WeakReference<BottomSheetConfig>?)?.get()
        // This covers both a key that is absent and a reference the GC has cleared. Removing an
        // absent key does nothing.
        if (restored == null) {
            InstanceRegistry.instances.remove(configKey)
        }
        config = restored

        return restored != null
    }

    /**
     * If [savedInstanceState] indicates process recreation and config cannot be restored,
     * dismisses the fragment and returns `true`. Call at the top of `onCreate`.
     */
    fun dismissIfInvalid(savedInstanceState: Bundle?): Boolean {
        // Only the recreation path is checked. On first creation a missing config does not dismiss
        // the fragment.
        if (savedInstanceState != null && !ensureConfig()) {
            fragment.dismissAllowingStateLoss()
            return true
        }
        return false
    }

    /**
     * Adds a [NavHostFragment] to the container, sets the navigation graph with plugin destinations
     * and graph arguments, then dispatches the navigation callback with [onClose].
     */
    fun setupNavigation(onClose: () -> Unit) {
        config?.logger?.d("$tag.setupNavigation")
        val navHost = NavHostFragment()

        // commitNow adds the host synchronously, so navController can be read on the next line.
        // containerId must already come from createContainerView.
        fragment.childFragmentManager.commitNow {
            add(containerId, navHost)
        }

        val navController = navHost.navController
        val navGraph = navController.navInflater.inflate(R.xml.navigation_graph)

        // Register plugin destinations unless they share the graph's route.
        config?.plugins?.forEach { plugin ->
            val pluginDestination = plugin.createDestination(navController)
            // Plugin destinations whose route equals the graph's own route are skipped.
            if (pluginDestination.route != navGraph.route) {
                navGraph.addDestination(pluginDestination)
            }
        }

        // Pass external EvsaNix variables and the fullscreen flag as graph-level arguments.
        val navArgs = if (evsanixVariables.isEmpty() && !isFullscreen) {
            null
        } else {
            val variables = Bundle()
            for ((key, value) in evsanixVariables) {
                variables.putString(key, value)
            }
            Bundle().apply {
                putBundle("initial_evsanix_variables", variables)
                putBoolean("is_fullscreen", isFullscreen)
            }
        }
        navController.setGraph(navGraph, navArgs)

        navGraph.findNode("error")?.let { errorNode ->
            var errorDestination: NavDestination = errorNode
            // If error is a nested graph, the arguments go to its start destination. If that
            // cannot be found, the arguments are skipped, but the callback is still dispatched.
            if (errorDestination is NavGraph) {
                errorDestination =
                    errorDestination.findNode(errorDestination.startDestinationId) ?: run {
                        sendNavigationCallback(onClose)
                        return
                    }
            }
            // Fullscreen always forces night mode on the error screen, whatever the theme.
            val forceNightMode = if (isFullscreen) true else when (getTheme()) {
                ThemeMode.DARK -> true
                ThemeMode.LIGHT -> false
                ThemeMode.SYSTEM ->
                    (fragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                            Configuration.UI_MODE_NIGHT_YES
            }
            errorDestination.addArgument(
                "forceNightMode",
                NavArgument.Builder()
                    .setType(NavType.BoolType)
                    .setDefaultValue(forceNightMode)
                    .build()
            )
            errorDestination.addArgument(
                "applyTopSafeArea",
                NavArgument.Builder()
                    .setType(NavType.BoolType)
                    .setDefaultValue(isFullscreen)
                    .build()
            )
        }

        sendNavigationCallback(onClose)
    }

    /**
     * Dispatches a [NavigationCallback] for the hosted navigation controller with [onClose].
     */
    fun sendNavigationCallback(onClose: () -> Unit) {
        // If there is no NavHostFragment in the container, or no config, nothing is dispatched and
        // onClose is never wired.
        val fragment = fragment
            .childFragmentManager
            .findFragmentById(containerId) as? NavHostFragment ?: return
        config?.let { config ->
            val navCallback = NavigationCallback(
                fragment.navController,
                onClose,
                config.logger,
            )

            config.appComponent.environmentInfoProvider.get()
                .dispatch(navCallback)
        }
    }

    /**
     * Creates and configures the [FragmentContainerView] used by concrete fragments.
     */
    fun createContainerView(context: Context): FragmentContainerView {
        val container = FragmentContainerView(context)
        container.id = View.generateViewId()
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Stored so setupNavigation and sendNavigationCallback can find the NavHostFragment by
        // this id.
        containerId = container.id
        return container
    }

    /**
     * Logs dismissal and invokes [dismissCallback].
     */
    fun onDismissed() {
        config?.logger?.d("$tag.onDismiss")
        dismissCallback?.invoke()
    }
}
