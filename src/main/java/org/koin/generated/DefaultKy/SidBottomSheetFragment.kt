package org.koin.generated.DefaultKy

import android.os.Bundle
import android.view.View

import c7.h_2
import c7.i_2

import sid.sdk.core.R

open class SidBottomSheetFragment : i_2() {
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
        // With as?, a dialog that is null or not an h_2 skips the setup below.
        val dialog = dialog as? h_2

        // The behavior is created lazily by the dialog, so make sure it exists before each use.
        dialog?.also {
            if (it.g == null) {
                it.f()
            }
            it.g.M(3)
            if (it.g == null) {
                it.f()
            }
            it.g.J = true
        }
    }
}
