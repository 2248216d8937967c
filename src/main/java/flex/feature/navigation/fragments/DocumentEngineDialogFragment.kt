/*
 * Shows one DocumentFragment inside a dialog, configured only from the arguments Bundle that
 * newInstance builds. onCreateDialog applies the tap-outside and dim settings, and anchors the
 * window to the bottom when the height is positive. onStart then sizes the window to that fraction
 * of the display height, or to full height. onViewCreated adds the child screen on first creation
 * only, passing it the nested screen arguments and engineCreator, so engineCreator must be set
 * before the view is created.
 */
package flex.feature.navigation.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import engine.DocumentEngineCreator
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.feature.document.fragment.DocumentFragment

/**
 * A popup showing one screen (a DocumentFragment inside it): full screen, or at the bottom of the
 * window when given a height (a fraction of the window).
 */
class DocumentEngineDialogFragment : DialogFragment() {

    /**
     * Not stored in the arguments, so a fragment re-made from saved state starts with it null.
     */
    var engineCreator: DocumentEngineCreator? = null

    /**
     * Null until onViewCreated has committed the child, or if the container holds a fragment of
     * another type.
     */
    val screen: DocumentFragment? get() = childFragmentManager.findFragmentById(R.id.flex_popup_container) as? DocumentFragment

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        val args = requireArguments()
        setCanceledOnTouchOutside(args.getBoolean(CLOSE_ON_TAP_OUTSIDE_KEY))
        window?.let { window ->
            if (!args.getBoolean(DIM_BACKGROUND_KEY)) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // A missing key reads as 0 and keeps the default gravity; newInstance leaves the key
            // out when height is null.
            val height = args.getFloat(HEIGHT_KEY, 0f)
            if (height > 0f) window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * This id must match the container that onViewCreated adds into and that screen searches.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.flex_popup_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On restore the child fragment manager brings back the earlier screen itself, so adding
        // another here would put a second one on top.
        if (savedInstanceState != null) return
        val args = requireArguments()
        val screen = DocumentFragment().also { it.arguments = args.getBundle(SCREEN_KEY); it.engineCreator = engineCreator }
        // commitNow makes the child findable through screen as soon as this returns.
        childFragmentManager.beginTransaction().add(R.id.flex_popup_container, screen).commitNow()
    }

    override fun onStart() {
        super.onStart()
        // For example, 0.5 on a 2000-pixel-tall display gives a 1000-pixel window, and 1.5 is
        // capped to 2000. A value of 0 or a missing key gives full height, and the width is always
        // full.
        val height = requireArguments().getFloat(HEIGHT_KEY, 0f)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (height > 0f) (resources.displayMetrics.heightPixels * height.coerceAtMost(1f)).toInt() else ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }

    companion object {
        private const val SCREEN_KEY = "screen"
        private const val CLOSE_ON_TAP_OUTSIDE_KEY = "close_on_tap_outside"
        private const val DIM_BACKGROUND_KEY = "dim_background"
        private const val HEIGHT_KEY = "height"

        /**
         * The screen's own arguments come from DocumentFragment.newInstance and are nested under
         * SCREEN_KEY, to be unpacked in onViewCreated.
         */
        fun newInstance(query: DocumentQuery?, document: Document?, closeOnTapOutside: Boolean, dimBackground: Boolean, height: Float?) =
            DocumentEngineDialogFragment().apply {
                arguments = Bundle().apply {
                    putBundle(SCREEN_KEY, DocumentFragment.newInstance(query, document).arguments)
                    putBoolean(CLOSE_ON_TAP_OUTSIDE_KEY, closeOnTapOutside)
                    putBoolean(DIM_BACKGROUND_KEY, dimBackground)
                    height?.let { putFloat(HEIGHT_KEY, it) }
                }
            }
    }
}
