/*
 * Wraps the default error view's six views as fields, and finds its two buttons under root only
 * when they are read.
 */
package com.yandex.fintechsdk.core.ui.impl.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.error3.ErrorViewBinder
import com.yandex.fintechsdk.core.ui.impl.R

/** The SDK's default error view's binding: the views `app.error3.ErrorViewBinder` binds, and the two buttons `ErrorFragment` reads. */
class FinsdkErrorViewDefaultBinding(
    val root: ConstraintLayout,
    val bgView: View,
    val ivError: ImageView,
    val tvHintDescription: TextView,
    val tvHintHeader: TextView,
    val tvText: TextView,
) {
    /**
     * Looked up under root on each read rather than held, so no lookup happens until a caller
     * asks; requireViewById throws IllegalArgumentException if the layout lacks this id.
     */
    val primaryButton: Button get() = root.requireViewById(R.id.finsdk_error_primary_button)
    val secondaryButton: Button get() = root.requireViewById(R.id.finsdk_error_secondary_button)

    companion object {
        // @JvmStatic lets Java call bind on the class itself; the binding bind returns comes from
        // ErrorViewBinder, not from this constructor.
        @JvmStatic
        fun bind(view: View) = ErrorViewBinder().invoke(view)
    }
}
