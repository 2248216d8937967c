package org.koin.generated.DefaultKy

import android.os.Bundle
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import sid.sdk.core.R

open class SidBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Final, so subclasses always get this dialog theme.
     */
    final override fun getTheme(): Int = R.style.SIDBottomSheetDialogTheme

    val onDetachCallback: () -> Unit = {}

    final override fun onDetach() {
        super.onDetach()
        onDetachCallback.invoke()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With as?, a dialog that is null or not a BottomSheetDialog skips the setup below.
        val dialog = dialog as? BottomSheetDialog

        // The dialog's behavior getter creates it when it does not exist yet.
        dialog?.also {
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.skipCollapsed = true
        }
    }
}
