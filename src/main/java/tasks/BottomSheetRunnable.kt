package tasks

import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A bottom sheet's posted task, picked by [kind]: 29 settles an expanded sheet again at its offset. */
class BottomSheetRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 29) {
            (target as BottomSheetBehavior<*>).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
