package app.bottomsheet

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BottomSheetShowListener(private val fragment: FlexBottomSheetFragment, private val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        // Without the Material sheet container nothing is styled and no peek height is set.
        val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // MATCH_PARENT lets the expanded sheet fill the screen; the collapsed height comes from
        // the peek height set after layout.
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheetBehavior.M(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.J = true
        bottomSheetBehavior.K = true
        // 16dp in pixels, e.g. 44px at density 2.75.
        val radius = 16f * fragment.resources.displayMetrics.density
        bottomSheetBehavior.w(SheetStateCallback())
        val typedValue = TypedValue()
        // With resolveRefs true, typedValue.data holds the final color rather than a reference.
        bottomSheet.context.theme.resolveAttribute(
            2130968882, typedValue, true,
        )
        val backgroundColor = typedValue.data
        // Only the top corners are rounded; the bottom corners stay square.
        val shapeModel = o7.k_2(0)
        shapeModel.a = o7.i_2()
        shapeModel.b = o7.i_2()
        shapeModel.c = o7.i_2()
        shapeModel.d = o7.i_2()
        shapeModel.e = o7.a_2(radius)
        shapeModel.f = o7.a_2(radius)
        shapeModel.g = o7.a_2(0f)
        shapeModel.h = o7.a_2(0f)
        shapeModel.i = o7.e_2(0)
        shapeModel.j = o7.e_2(0)
        shapeModel.k = o7.e_2(0)
        shapeModel.l = o7.e_2(0)
        val shapePath = o7.g_2(shapeModel)
        shapePath.j(ColorStateList.valueOf(backgroundColor))
        bottomSheet.background = shapePath
        // Mode 0 extends the outline past the bottom edge, so clipping rounds only the top
        // corners.
        bottomSheet.clipToOutline = true
        bottomSheet.outlineProvider = RoundedOutlineProvider(radius, 0)
        // Decor height is known only after layout, so peek height waits for the next layout pass
        // when none has finished yet.
        if (bottomSheet.isLaidOut && !bottomSheet.isLayoutRequested) {
            FlexBottomSheetFragment.Companion.updatePeekHeight(fragment, dialog, bottomSheet)
        } else {
            bottomSheet.addOnLayoutChangeListener(LayoutChangeListener(fragment, dialog))
        }
    }
}
