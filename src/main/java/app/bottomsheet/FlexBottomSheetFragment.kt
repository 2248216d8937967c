/*
 * Hosts a full-height bottom sheet whose content, navigation and config come from a SheetDelegate.
 * onCreate picks a style from the delegate's theme, or dismisses when the delegate finds the state
 * invalid. onCreateDialog saves the activity's status bar and installs the show listener.
 * onDismiss restores the status bar and tells the delegate. The companion sizes the peek height
 * from the screen type in the arguments, and BottomSheetShowListener calls it after layout.
 */
package app.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.payment.ui.ThemeMode
import cutout.CutoutDelegate
import logging.Log2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType
import kotlin.math.roundToInt

internal class FlexBottomSheetFragment : BottomSheetDialogFragment() {

    internal val bottomSheetDelegate = SheetDelegate(this, "BottomSheet")

    /**
     * Set in onCreateDialog and cleared in onDismiss, so the status bar is restored at most once
     * per dialog.
     */
    private var statusBarState: LoadingState? = null

    /** The sheet's cutout overlay (cutout.ShowCutoutActionHandler, CutoutActionHandler), over its window once shown. */
    internal val cutoutHolder = CutoutDelegate(Log2)

    override fun onStart() {
        super.onStart()
        // The cutout overlay is attached to the dialog window on each start, and only when a
        // dialog and window exist.
        dialog?.window?.let(cutoutHolder::attach)
    }

    fun closeSheet() {
        // The close is logged only when the config is set; dismissal happens either way.
        bottomSheetDelegate.config?.logger?.d("BottomSheet.close")
        dismiss()
    }

    fun canDismiss(): Boolean {
        return bottomSheetDelegate.ensureConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the delegate finds the state invalid, no style is set.
        if (bottomSheetDelegate.dismissIfInvalid(savedInstanceState)) {
            return
        }
        val theme = bottomSheetDelegate.getTheme()
        // Each theme mode maps to one of three style resources.
        val style = when(theme){
            ThemeMode.SYSTEM -> 2132083033
            ThemeMode.LIGHT -> 2132083034
            ThemeMode.DARK -> 2132083032
        }
        setStyle(
            STYLE_NORMAL,
            style,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val window = requireActivity().window
        // The insets controller picks its implementation for the running API level.
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Read before the dialog exists, so the activity's status bar is captured as it was before
        // the sheet opened.
        val isLightStatusBar = insetsController.isAppearanceLightStatusBars
        statusBarState = LoadingState(window.statusBarColor, isLightStatusBar)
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
        // A fresh start sets up navigation. A restored one only re-sends the close callback.
        if (savedInstanceState == null) bottomSheetDelegate.setupNavigation(::closeSheet) else bottomSheetDelegate.sendNavigationCallback(::closeSheet)
    }

    override fun onDestroyView() {
        bottomSheetDelegate.config?.let {
            // Clears the environment listener so it no longer points at this destroyed view.
            it.appComponent.environmentInfoProvider.get().setListener(null)
        }
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The saved colour and light or dark icons are written back to the activity window if it
        // still exists.
        statusBarState?.let { state ->
            activity?.window?.let { window ->
                window.statusBarColor = state.statusBarColor
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = state.isLightStatusBar
            }
        }
        statusBarState = null
        bottomSheetDelegate.onDismissed()
    }

    companion object {
        /**
         * Derives the peek height from the decor height minus the status-bar inset. It returns
         * early when there is no window or the decor has not been measured.
         */
        fun updatePeekHeight(
            fragment: FlexBottomSheetFragment,
            dialog: Dialog,
            bottomSheet: View,
        ) {
            val window = dialog.window ?: return
            val decor = window.decorView ?: return
            val screenH = decor.height
            if (screenH <= 0) return

            val topInset = ViewCompat.getRootWindowInsets(bottomSheet)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
            val availableH = screenH - topInset
            val d = fragment.resources.displayMetrics.density
            val delegate = fragment.bottomSheetDelegate
            // The screen type is read from the arguments once and then cached in the delegate.
            var screenType = delegate.screenType
            if (screenType == null) {
                val arguments = delegate.fragment.arguments
                if (arguments != null) {
                    screenType = BundleCompat.getParcelable(arguments, "finsdk_bdui_screen_type", FlexScreenType::class.java)
                    if (screenType != null) {
                        delegate.screenType = screenType
                    }
                }
            }
            val sheetSize = (screenType as? FlexScreenType.BottomSheet)?.size

            // Example with a 2400px decor, a 100px inset and density 2.75, so availableH is 2300.
            // Fraction 0.5 gives 1150. Fixed 400dp gives 1100. TopInset 56dp gives 2300 - 154 =
            // 2146. No size gives 95%, which is 2185. Results are clamped to 0..2300, and the
            // final floor of 1 keeps the height positive.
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
            // Assigning and re-laying out only on change keeps the layout-change listener from
            // triggering itself repeatedly.
            if (behavior.peekHeight != rawTarget) {
                behavior.peekHeight = rawTarget
                bottomSheet.requestLayout()
            }
        }
    }
}

/** The activity's status bar, as it was before the sheet opened. */
internal class LoadingState(val statusBarColor: Int, val isLightStatusBar: Boolean)
