package app.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.flex.FlexTheme
import app.layout.LayoutState
import app.layout.LayoutStateHost
import app.layout.LayoutStateProvider
import app.locale.DismissHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType
import app.ui2.A0_2
import app.ui2.B0_2
import app.ui2.I_2
import app.ui2.y0_2
import app.ui2.z0_2
import kotlin.math.roundToInt

internal class FlexBottomSheetFragment : BottomSheetDialogFragment(), DismissHandler, LayoutStateProvider, LayoutStateHost {

    private val bottomSheetDelegate = SheetDelegate(this, "BottomSheet")

    private var statusBarState: LoadingState? = null

    override fun getLayoutState(): LayoutState {
        return bottomSheetDelegate.getConfig()
    }

    fun closeSheet() {
        // The close event is reported only when sheetContext is set; dismissal happens either way.
        bottomSheetDelegate.sheetContext?.eventReporter?.reportEvent("BottomSheet.close")
        dismiss()
    }

    override fun canDismiss(): Boolean {
        return bottomSheetDelegate.ensureConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the delegate has already dismissed the sheet, the style is not set.
        if (bottomSheetDelegate.dismissIfInvalid(savedInstanceState)) {
            return
        }
        val theme = bottomSheetDelegate.getTheme()
        // Each theme maps to its own dialog style resource.
        val style = when(theme){
            FlexTheme.SYSTEM -> 2132083033
            FlexTheme.LIGHT -> 2132083034
            FlexTheme.DARK -> 2132083032
        }
        setStyle(
            STYLE_NORMAL,
            style,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val window = requireActivity().window
        val keyboardController = D8.a_2(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the insets controller implementation for the running API level.
        val insetsController = when {
            sdkInt >= 35 -> B0_2(window, keyboardController)
            sdkInt >= 30 -> A0_2(window, keyboardController)
            sdkInt >= 26 -> z0_2(window, keyboardController)
            else -> y0_2(window, keyboardController)
        }
        // The current status bar color and light flag are saved before the dialog exists, so
        // onDismiss can restore them.
        val isLightStatusBar = insetsController.a()
        statusBarState = LoadingState(window.statusBarColor, isLightStatusBar)
        // BottomSheetDialogFragment creates a BottomSheetDialog. The show listener applies the
        // shape and the peek height once it is shown.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener(this, dialog))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        return bottomSheetDelegate.createContainerView(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh create sets up navigation; after recreation from saved state only the callback
        // is sent again.
        if (savedInstanceState == null) bottomSheetDelegate.setupNavigation(::closeSheet) else bottomSheetDelegate.sendNavigationCallback(::closeSheet)
    }

    override fun onDestroyView() {
        bottomSheetDelegate.sheetContext?.let {
            // Removes the environment listener before the view is destroyed.
            it.dependencies.component.environmentInfoProvider.get().setListener(null)
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Puts back the values saved in onCreateDialog. No window means nothing is restored.
        statusBarState?.let { state ->
            activity?.window?.let { window ->
                window.statusBarColor = state.statusBarColor
                val keyboardController = D8.a_2(window.decorView)
                val sdkInt = Build.VERSION.SDK_INT
                val insetsController = when {
                    sdkInt >= 35 -> B0_2(window, keyboardController)
                    sdkInt >= 30 -> A0_2(window, keyboardController)
                    sdkInt >= 26 -> z0_2(window, keyboardController)
                    else -> y0_2(window, keyboardController)
                }
                insetsController.c(state.isLightStatusBar)
            }
        }
        // Cleared so a later dismiss does not restore stale values.
        statusBarState = null
        bottomSheetDelegate.onDismissed()
    }

    companion object {
        fun updatePeekHeight(
            fragment: FlexBottomSheetFragment,
            dialog: Dialog,
            bottomSheet: View,
        ) {
            val window = dialog.window ?: return
            val decor = window.decorView ?: return
            val screenH = decor.height
            // A decor view that has not been measured yet leaves the peek height unchanged.
            if (screenH <= 0) return

            // The top inset is subtracted from the screen height; it is 0 when insets are
            // unavailable.
            val topInset = I_2.a(bottomSheet)?.a?.g(1)?.b ?: 0
            val availableH = screenH - topInset
            val d = fragment.resources.displayMetrics.density
            val delegate = fragment.bottomSheetDelegate
            // The screen type is read from the arguments once and then cached in the delegate.
            var screenType = delegate.screenType
            if (screenType == null) {
                val arguments = delegate.fragment.arguments
                if (arguments != null) {
                    screenType = P6.Q2_2.a(arguments, "finsdk_bdui_screen_type", FlexScreenType::class.java)
                    if (screenType != null) {
                        delegate.screenType = screenType
                    }
                }
            }
            val sheetSize = (screenType as? FlexScreenType.BottomSheet)?.size

            // Example with availableH 2000 and density 3: Fraction 0.5 gives 1000, Fixed 300dp
            // gives 900, TopInset 100dp gives 1700, and no size gives 1900. Results are clamped to
            // 0..availableH, and the final value is at least 1.
            val rawTarget = if (availableH > 0) {
                val target = when (sheetSize) {
                    is FlexScreenType.Size.Fraction -> (availableH * sheetSize.value).roundToInt()
                    is FlexScreenType.Size.Fixed -> (sheetSize.valueDp * d).roundToInt()
                    is FlexScreenType.Size.TopInset -> availableH - (sheetSize.valueDp * d).roundToInt()
                    null -> null
                }
                target?.coerceIn(0, availableH) ?: (availableH * 0.95f).roundToInt()
            } else {
                0
            }.coerceAtLeast(1)

            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Writes and requests layout only on change, so repeated calls with the same height
            // cause no extra layout pass.
            if (behavior.l_2 != rawTarget) {
                behavior.l_2 = rawTarget
                bottomSheet.requestLayout()
            }
        }
    }
}
