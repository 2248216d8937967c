package com.yandex.pay.auth.internal.presentation

import analytics.AnalyticsEvent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import base.ComponentFactory
import base.ComponentHolder
import app.locale.LocalizedActivity
import bottomsheet.BottomSheetController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.fintechsdk.core.ui.impl.api.bottomsheet.CustomBottomSheetBehavior
import com.yandex.pay.auth.R
import com.yandex.pay.auth.YPayAuthResult
import com.yandex.pay.auth.internal.presentation.contract.YPayAuthSideEffect
import ui.layout.MainLayoutBinding
import design.DesignTheme
import di.AuthComponent
import extensions.collectSideEffects
import extensions.getApplicationInfoCompat
import feature.FeatureDependencies
import feature.ScreenComponentHost
import holder.ThemeContext
import app.wrapper2.TaggedHolder
import mode.SheetMode
import navigation.NavigationBackHandler
import org.json.JSONObject
import settings.Theme
import app.ui.BottomSheetConfig
import sheet.FragmentStackChangeListener
import state.BottomSheetState
import app.auth.storage.isNightMode
import app.auth.storage.setDecorFitsSystemWindows
import auth.flow.AuthSessionViewModel

/**
 * Hosts the auth flow in a transparent bottom sheet and reports its outcome through
 * sinkController's resultFlow, not through setResult.
 */
internal class YPayAuthActivity : LocalizedActivity(), ScreenComponentHost, ComponentHolder {

    /**
     * Assigned only after the metadata check passes; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var merchClientId: String

    private lateinit var payClientId: String

    /**
     * The factory is resolved lazily, so getComponent() must already work the first time
     * getViewModel() is called, including on the early error paths.
     */
    private val viewModelLazy = viewModels<AuthSessionViewModel>(
        factoryProducer = {
            viewModelFactory {
                initializer {
                    (getComponent() as AuthComponent).authSessionViewModel()
                }
            }
        }
    )

    private var merchTokenObserver: TaggedHolder? = null

    private var payTokenObserver: TaggedHolder? = null

    lateinit var binding: MainLayoutBinding

    private var bottomSheetController: BottomSheetController? = null

    private var bottomSheetState: BottomSheetState? = null

    /**
     * checkNotNull throws IllegalStateException if ThemeContext.current is null when the component
     * is built.
     */
    private val authComponentFactory = ComponentFactory { checkNotNull(ThemeContext.current) }

    override fun getScreenComponent(): FeatureDependencies {
        return (getComponent() as? FeatureDependencies)
            ?: throw IllegalStateException(
                "AuthComponent does not implement the requested FeatureDependencies interface"
            )
    }

    override fun componentFactory(): ComponentFactory {
        return authComponentFactory
    }

    /**
     * Both client ids are checked before anything is inflated, so a missing id finishes with
     * Failure and the return skips all setup below.
     */
    override fun onCreateWithComponent(savedInstanceState: Bundle?) {
        val merchClientId = getMetaDataString(METADATA_CLIENT_ID)
        if (merchClientId == null) {
            getViewModel().analytics.reportError("internal_error", "merch")
            finishWithResult(YPayAuthResult.Failure("Have not found merchant yandex client id"))
            return
        } else this.merchClientId = merchClientId
        val payClientId = getMetaDataString(METADATA_PAY_CLIENT_ID)
        if (payClientId == null) {
            getViewModel().analytics.reportError("internal_error", "pay")
            finishWithResult(YPayAuthResult.Failure("Have not found pay yandex client id"))
            return
        } else this.payClientId = payClientId

        binding = MainLayoutBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        // Edge-to-edge with transparent bars and no dim, so the sheet draws over the caller; the
        // inset listeners below restore the spacing.
        setDecorFitsSystemWindows(window, false)
        window.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }

        // One launcher per client id, created here so each exists before its LaunchMerchAuth or
        // LaunchPayAuth side effect can arrive.
        val activity = this
        (getComponent() as AuthComponent).yandexAuthLauncher().apply {
            merchTokenObserver = createLauncher(
                activity = activity,
                lifecycleOwner = activity,
                callback = getViewModel()::onMerchTokenReceived
            )
        }

        (getComponent() as AuthComponent).yandexAuthLauncher().apply {
            payTokenObserver = createLauncher(
                activity = activity,
                lifecycleOwner = activity,
                callback = getViewModel()::onPayTokenReceived
            )
        }

        val frameContainer = binding.frameContainer
        val spacerView = binding.spacerView
        val rootCoordinator = binding.root

        // An explicit LIGHT or DARK setting wins; SYSTEM reads the ThemeContext's uiMode; with no
        // ThemeContext, the activity's own resources decide.
        val theme = ThemeContext.current?.let { context ->
            when (context.settings.config.theme) {
                Theme.LIGHT -> DesignTheme.DAY
                Theme.DARK -> DesignTheme.NIGHT
                Theme.SYSTEM -> {
                    val uiMode = context.context.resources.configuration.uiMode
                    // For example, uiMode 0x21 masked with 0x30 gives 0x20, which is
                    // UI_MODE_NIGHT_YES, so the result is NIGHT.
                    if ((uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        DesignTheme.NIGHT
                    } else {
                        DesignTheme.DAY
                    }
                }
            }
        } ?: if (resources.isNightMode()) {
            DesignTheme.NIGHT
        } else {
            DesignTheme.DAY
        }

        bottomSheetController = BottomSheetController(
            activity = this,
            bottomSheet = frameContainer,
            spacerView = spacerView,
            spacerRoot = rootCoordinator,
            theme = theme,
            sheetStateListener = { getViewModel().onBottomSheetHidden() },
        ).apply {
            // Throws ClassCastException unless frameContainer's layout params carry a
            // BottomSheetBehavior; customState stays null for any other behavior subclass.
            val behavior = (frameContainer.layoutParams as CoordinatorLayout.LayoutParams)
                .behavior as BottomSheetBehavior<View>
            bottomSheetBehavior = behavior
            customState = behavior as? CustomBottomSheetBehavior

            behavior.J(false)
            behavior.J = true
            behavior.K = true
            behavior.K(true)
            behavior.L(0)
            behavior.M(5)

            // Runs on every global layout pass, not just the first one.
            frameContainer.viewTreeObserver.addOnGlobalLayoutListener {
                onBottomSheetLayout()
            }
        }

        val sheetState = BottomSheetState(
            BottomSheetConfig(SheetMode.REGULAR),
            binding.frameContainer,
            binding.fragmentContainer,
            binding.finsdkAuthRoot,
        )
        bottomSheetState = sheetState
        ViewCompat.setOnApplyWindowInsetsListener(binding.finsdkAuthRoot) { view, insets ->
            sheetState.onApplyWindowInsets(view, insets)
        }

        // A NavHostFragment view that already exists is not seen by the lifecycle callbacks
        // registered next, so it is updated here directly.
        bottomSheetState?.let { state ->
            val fragment = supportFragmentManager.findFragmentById(state.fragmentContainer.id)
            (fragment as? NavHostFragment)?.view?.let { view ->
                state.updateForFragmentView(view)
            }
        }

        // With the REGULAR mode set above, enabled is true; the true argument also covers nested
        // child fragments.
        bottomSheetState?.let { state ->
            val enabled = (state.config as BottomSheetConfig).mode != SheetMode.DISABLED
            supportFragmentManager.registerFragmentLifecycleCallbacks(
                FragmentStackChangeListener(enabled) { view -> state.updateForFragmentView(view) },
                true
            )
        }

        // Bottom padding equals the navigation bar height, and the insets are returned unconsumed,
        // so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.fragmentContainer) { view, insets ->
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }

        val navController = getNavController()
        val graph = navController.navInflater.inflate(2131820549)

        (getComponent() as AuthComponent).destinationFactories().forEach { destinationFactory ->
            val destination = destinationFactory.create(navController)
            // A destination sharing the graph's route cannot be added to it
            if (destination.route != graph.route) {
                // Factory destinations are added before setGraph, so they are reachable once the
                // graph starts.
                graph.addDestination(destination)
            }
        }

        // With no analytics extra, this argument is the string "{}".
        val startArgs = Bundle().apply {
            putString(
                "webview_analytics_params",
                JSONObject(getAnalyticsParams()).toString()
            )
        }

        navController.setGraph(
            graph,
            startArgs,
        )

        (getComponent() as AuthComponent).manualListenerRegistry().register(
            NavigationBackHandler(
                navController,
            ) {
                // Back navigation through this handler reports the cancellation before leaving.
                sendCancelAnalytics()
            }
        )

        // Collected last, so every side effect finds the launchers and client ids already set.
        collectSideEffects(getViewModel(), this, onSideEffect = ::handleSideEffect)
    }

    private fun handleSideEffect(sideEffect: YPayAuthSideEffect) {
        when (sideEffect) {
            is YPayAuthSideEffect.Finish -> finishWithResult(sideEffect.result)
            is YPayAuthSideEffect.LaunchMerchAuth -> merchTokenObserver?.launch(merchClientId)
            is YPayAuthSideEffect.LaunchPayAuth -> payTokenObserver?.launch(payClientId)
        }
    }

    private fun getViewModel() =
        viewModelLazy.value

    /**
     * A missing extra, or one of another type, yields an empty map.
     */
    private fun getAnalyticsParams(): Map<*, *> =
        IntentCompat.getSerializableExtra(intent, "analytics_params", HashMap::class.java)
            ?: emptyMap<Any, Any>()

    /**
     * A failed package lookup or a missing metaData bundle both count as an absent value.
     */
    private fun getMetaDataString(name: String): String? {
        val info = runCatching {
            packageManager.getApplicationInfoCompat(packageName)
        }.getOrNull() ?: return null
        return info.metaData?.getString(name)
    }

    private fun sendCancelAnalytics() {
        val currentDestination = getNavController().currentBackStack.value.lastOrNull()?.destination
        // Only fragment destinations report a cancellation; anything else returns silently.
        val fragmentDestination = currentDestination as? FragmentNavigator.Destination ?: return

        when (fragmentDestination.id) {
            R.id.loginWallScreen -> {
                val analytics = (getComponent() as AuthComponent).authAnalytics()

                val loginSource = getAnalyticsParams()["login_source"] as String?
                val loginWallType = analytics.getAuthorizationSource()
                // login_source is included only when present in the launch extras.
                val params = buildMap {
                    if (loginSource != null) {
                        put("login_source", loginSource)
                    }
                    put("loginwall_type", loginWallType)
                    put("source", "merch")
                }
                analytics.reporter.report(AnalyticsEvent("pay_loginwall_cancelled", params))
            }

            R.id.loaderScreen -> {
                val analytics = (getComponent() as AuthComponent).authAnalytics()
                analytics.reporter.report(
                    AnalyticsEvent("auth_loader_screen_cancelled", mapOf("source" to "merch"))
                )
            }
        }
    }

    private fun getNavController(): NavController {
        val fragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
        // Throws ClassCastException unless fragmentContainer holds a NavHostFragment.
        return (fragment as NavHostFragment).navController
    }

    private fun finishWithResult(result: YPayAuthResult) {
        val controller = (getComponent() as AuthComponent).sinkController()
        // tryEmit never suspends, so finish() follows immediately.
        controller.resultFlow.tryEmit(result)
        finish()
    }

    companion object {

        private const val METADATA_CLIENT_ID = "com.yandex.auth.CLIENT_ID"

        private const val METADATA_PAY_CLIENT_ID = "com.yandex.pay.auth.CLIENT_ID"

        const val INITIAL_INDEX = 0
    }
}
