/*
 * Shows BDUI content as a full-window dialog and leaves config lookup, navigation setup and the
 * dismiss callback to the shared SheetDelegate. In onCreate it checks that a config is available
 * and picks a theme overlay. onCreateDialog saves the activity's status bar state, sizes the
 * window to full, and uses a shadow drawable as the background. onCreateView takes its container
 * from the delegate, and onViewCreated then builds navigation, or only re-sends the navigation
 * callback after a restore. Enter and exit animations run either as window animations (fade in
 * plus fade out) or on the content view. onDismiss puts back the saved status bar state and tells
 * the delegate.
 */
package app.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import app.bottomsheet.config.ThemeMode
import app.component.ConfigChecker
import app.component.ConfigHolder
import app.component.SdkComponent
import app.insets.WindowInsetsHelper
import app.payment.util.BundleUtils
import app.ui2.EdgeToEdge26
import app.ui2.EdgeToEdge30
import app.ui2.EdgeToEdge35
import app.ui2.EdgeToEdgeLegacy
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenDefaults
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType
import ui.shadow.ShadowDrawable
import ui.shadow.ShadowHolder

// Full-screen dialog for Fullscreen presentation mode.
// Orchestration logic lives in SheetDelegate (shared with FlexBottomSheetFragment).
// This class handles dialog-specific concerns: edge-to-edge, shadows, animations.
internal class FullscreenDialogFragment : DialogFragment(), ConfigHolder, ConfigChecker {

    /**
     * The tag prefixes the delegate's log messages.
     */
    val delegate = SheetDelegate(this, "FullscreenDialog")

    override val component: SdkComponent get() = delegate.component

    /**
     * Can restore the config from the arguments' key through InstanceRegistry, not only report it.
     */
    override fun hasConfig(): Boolean = delegate.ensureConfig()

    /**
     * Lazy because requireContext needs the fragment to be attached. In practice onCreateDialog
     * creates it first.
     */
    private val decorHolder: ShadowHolder by lazy { ShadowHolder(requireContext()) }
    /**
     * Holds the activity's status bar as it was before this dialog: lightness in trusted and color
     * in minimumLevel. It is null again after dismiss.
     */
    var statusBarState: TrustedDisplayMode? = null

    /**
     * The type is read from the arguments only once and is then cached in the delegate. A missing
     * or non-Fullscreen type is not cached; instead each read returns a new Fullscreen with no
     * background and FlexScreenDefaults.defaultAnimation.
     */
    val fullscreenType: FlexScreenType.Fullscreen
        get() {
            var screenType = delegate.screenType
            if (screenType == null) {
                screenType = delegate.fragment.arguments?.let {
                    BundleUtils.getParcelable(it, "finsdk_bdui_screen_type", FlexScreenType::class.java)
                }
                if (screenType != null) {
                    delegate.screenType = screenType
                }
            }
            return (screenType as? FlexScreenType.Fullscreen)
                ?: FlexScreenType.Fullscreen(null, FlexScreenDefaults.defaultAnimation)
        }

    /**
     * True when enter is FadeIn and exit is FadeOut: the window animations style handles both.
     * Other combinations animate the content view instead.
     */
    fun usesFadeAnimations(): Boolean =
        fullscreenType.animation.enter.type == FlexScreenType.AnimationType.Enter.FadeIn &&
                fullscreenType.animation.exit.type == FlexScreenType.AnimationType.Exit.FadeOut

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After process recreation with no restorable config, the fragment is already being
        // dismissed, so no style is set.
        if (delegate.dismissIfInvalid(savedInstanceState)) return

        // Falls back to the SYSTEM overlay when no config is set, because getTheme defaults to
        // SYSTEM.
        val themeRes = when (delegate.getTheme()) {
            ThemeMode.LIGHT -> R.style.ThemeOverlay_Bdui_Light_Sheet
            ThemeMode.DARK -> R.style.ThemeOverlay_Bdui_Dark_Sheet
            ThemeMode.SYSTEM -> R.style.ThemeOverlay_Bdui_Sheet
        }

        setStyle(STYLE_NO_FRAME, themeRes)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is the activity's window, not the dialog's, so its status bar state is captured
        // before the dialog covers it.
        val window = requireActivity().window
        // The helper class is chosen by API level: 35 and up, 30 to 34, 26 to 29, or older.
        val edgeToEdge = if (Build.VERSION.SDK_INT >= 35) {
            EdgeToEdge35(window, WindowInsetsHelper(window.decorView))
        } else if (Build.VERSION.SDK_INT >= 30) {
            EdgeToEdge30(window, WindowInsetsHelper(window.decorView))
        } else if (Build.VERSION.SDK_INT >= 26) {
            EdgeToEdge26(window, WindowInsetsHelper(window.decorView))
        } else {
            EdgeToEdgeLegacy(window, WindowInsetsHelper(window.decorView))
        }

        val wasLightStatusBar = edgeToEdge.isLightStatusBar()
        val wasStatusBarColor = window.statusBarColor
        statusBarState = TrustedDisplayMode(trusted = wasLightStatusBar, minimumLevel = wasStatusBarColor)

        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            val decor = decorHolder

            // Resolve full-screen background color from the screen type, falling back to the theme's surface color.
            val background = fullscreenType.background
            // LIGHT and DARK pick their color strings directly. SYSTEM follows the current
            // night-mode configuration.
            val colorString = when (delegate.getTheme()) {
                ThemeMode.LIGHT -> background?.light
                ThemeMode.DARK -> background?.dark
                ThemeMode.SYSTEM ->
                    if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
                    ) {
                        background?.dark
                    } else {
                        background?.light
                    }
            }
            // If the string is missing or unparsable, parseColor's IllegalArgumentException is a
            // RuntimeException and yields null, so the theme's colorSurface is used. For example,
            // "#FF0000" parses, but "not-a-color" falls back.
            val bgColor = colorString?.let {
                try {
                    Color.parseColor(it)
                } catch (e: RuntimeException) {
                    null
                }
            } ?: run {
                val typedValue = TypedValue()
                requireContext().theme.resolveAttribute(
                    com.google.android.material.R.attr.colorSurface,
                    typedValue,
                    true
                )
                typedValue.data
            }

            // Shadow drawable as the dialog window background
            val shadowDrawable = ShadowDrawable(bgColor, decor.params)
            // Once the holder has a drawable, shadows no longer need queuing. The queue below is
            // drained only once.
            decor.drawable = shadowDrawable
            setBackgroundDrawable(shadowDrawable)

            // Apply shadows queued before the drawable existed, shifted into window coordinates
            if (decor.pendingShadows.isNotEmpty()) {
                // Screen coordinates are shifted by the decor view's position. For example, a
                // point at (100, 300) with the decor at (0, 80) becomes (100, 220).
                val location = IntArray(2)
                decorView.getLocationOnScreen(location)
                decor.pendingShadows.forEach { point ->
                    shadowDrawable.addShadow(
                        point.copy(
                            x = point.x - location[0],
                            y = point.y - location[1]
                        )
                    )
                }
                decor.pendingShadows.clear()
            }

            // When this check is false, onStart and closeWithAnimation animate the content view
            // instead.
            if (usesFadeAnimations()) {
                setWindowAnimations(R.style.AnimationFullscreenDialog)
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The delegate records the container's id here. setupNavigation adds the NavHostFragment
        // to that id, so this must run before onViewCreated.
        return delegate.createContainerView(requireContext())
    }

    override fun onDestroyView() {
        val decor = decorHolder
        // Running animators are cancelled before their styles are cleared, so none keeps driving a
        // drawable that is being dropped.
        decor.drawable?.apply {
            styles.values.forEach { it.animator?.cancel() }
            styles.clear()
        }
        decor.drawable = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // With no activity, the restore is skipped, but the state is still cleared and the
        // delegate is still notified.
        statusBarState?.let { status ->
            val window = activity?.window ?: return@let

            window.statusBarColor = status.minimumLevel

            val edgeToEdge = if (Build.VERSION.SDK_INT >= 35) {
                EdgeToEdge35(window, WindowInsetsHelper(window.decorView))
            } else if (Build.VERSION.SDK_INT >= 30) {
                EdgeToEdge30(window, WindowInsetsHelper(window.decorView))
            } else if (Build.VERSION.SDK_INT >= 26) {
                EdgeToEdge26(window, WindowInsetsHelper(window.decorView))
            } else {
                EdgeToEdgeLegacy(window, WindowInsetsHelper(window.decorView))
            }

            edgeToEdge.setLightStatusBar(status.trusted)
        }

        // Cleared so that a second onDismiss cannot apply the old state again.
        statusBarState = null
        // Logs the dismissal and runs the dismissCallback if one was set.
        delegate.onDismissed()
    }

    override fun onStart() {
        super.onStart()

        // Enter animation on the content view.
        // When windowAnimationStyle is set (FadeIn + FadeOut), the window handles animation.
        if (!usesFadeAnimations()) {
            val anim = fullscreenType.animation.enter
            val animRes: Int? = when (anim.type) {
                FlexScreenType.AnimationType.Enter.FadeIn -> R.anim.bdui_fade_in
                FlexScreenType.AnimationType.Enter.SlideUp -> R.anim.bdui_slide_up
                FlexScreenType.AnimationType.Enter.None -> null
            }

            if (animRes != null) {
                view?.let { v ->
                    AnimationUtils.loadAnimation(requireContext(), animRes).apply {
                        // The configured duration overrides the one from the animation resource.
                        duration = anim.duration
                    }.let(v::startAnimation)
                }
            }
        }
    }

    /**
     * Closes the dialog with the exit animation defined by [fullscreenType].
     *
     * - SlideDown/FadeOut: animates the content view before dismissing.
     * - FadeOut + window animations (FadeIn+FadeOut): dismisses immediately, window handles the fade.
     * - None: dismisses without animation.
     */
    fun closeWithAnimation() {
        val logger = delegate.config?.logger
        logger?.d(
            "FullscreenDialog.close",
            "exitType" to fullscreenType.animation.exit.type,
            "exitDuration" to fullscreenType.animation.exit.duration
        )

        // If window animations handle exit (FadeOut), just dismiss
        if (usesFadeAnimations()) {
            logger?.d("FullscreenDialog.close: window animations style handles exit, dismiss")
            dismiss()
            return
        }

        val anim = fullscreenType.animation.exit
        val animRes: Int? = when (anim.type) {
            FlexScreenType.AnimationType.Exit.SlideDown -> R.anim.bdui_slide_down
            FlexScreenType.AnimationType.Exit.FadeOut -> R.anim.bdui_fade_out
            FlexScreenType.AnimationType.Exit.None -> null
        }

        val v = view
        // With type None, or with no content view, the dialog dismisses at once.
        if (animRes != null && v != null) {
            val animation = AnimationUtils.loadAnimation(requireContext(), animRes).apply {
                duration = anim.duration
            }
            // In this branch dismiss is not called directly. What happens when the animation ends
            // is up to the listener, which receives this fragment.
            animation.setAnimationListener(AnimationEndListener(logger, this))
            logger?.d("FullscreenDialog.close: starting exit animation on view")
            v.startAnimation(animation)
        } else {
            logger?.d("FullscreenDialog.close: no animation, dismiss directly")
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore, the child fragment manager already holds the restored NavHostFragment,
        // so only the callback is re-sent instead of adding a second host.
        if (savedInstanceState == null) {
            delegate.setupNavigation { closeWithAnimation() }
        } else {
            delegate.sendNavigationCallback { closeWithAnimation() }
        }
    }

}
