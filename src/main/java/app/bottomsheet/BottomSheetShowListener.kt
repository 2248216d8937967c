/*
 * Styles the bottom sheet once its dialog is shown. The sheet fills the parent height, opens
 * expanded and can be hidden without stopping at the collapsed state. Its top corners are rounded,
 * using the theme's sheet background colour. The peek height is then sized through the fragment's
 * companion, now or after layout.
 */
package app.bottomsheet

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

internal class BottomSheetShowListener(private val fragment: FlexBottomSheetFragment, private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        // If the sheet frame isn't found, nothing is styled.
        val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.skipCollapsed = true
        // The radius is 16dp in pixels, for example 44px at density 2.75.
        val radius = 16f * fragment.resources.displayMetrics.density
        bottomSheetBehavior.addBottomSheetCallback(SheetCallbackStub())
        val typedValue = TypedValue()
        bottomSheet.context.theme.resolveAttribute(
            R.attr.finsdk_sheet_background, typedValue, true,
        )
        // With references resolved, data holds the colour int that the attribute points to.
        val backgroundColor = typedValue.data
        // Only the top corners are rounded; the bottom corners stay square.
        val shapeModel = ShapeAppearanceModel.builder()
            .setAllCorners(CornerFamily.ROUNDED, 0f)
            .setTopLeftCornerSize(radius)
            .setTopRightCornerSize(radius)
            .build()
        val shapePath = MaterialShapeDrawable(shapeModel)
        shapePath.fillColor = ColorStateList.valueOf(backgroundColor)
        bottomSheet.background = shapePath
        bottomSheet.clipToOutline = true
        // Mode 0 extends the outline one radius below the view, so clipping rounds only the top
        // corners.
        bottomSheet.outlineProvider = RoundedOutlineProvider(radius, 0)
        // A sheet that is already laid out is sized at once. Otherwise the listener stays attached
        // and resizes on every later layout. updatePeekHeight requests layout only when the value
        // changes, so this does not loop.
        if (bottomSheet.isLaidOut && !bottomSheet.isLayoutRequested) {
            FlexBottomSheetFragment.Companion.updatePeekHeight(fragment, dialog, bottomSheet)
        } else {
            bottomSheet.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                FlexBottomSheetFragment.Companion.updatePeekHeight(fragment, dialog, bottomSheet)
            }
        }
    }
}
