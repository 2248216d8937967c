package com.yandex.fintechsdk.core.ui.impl.databinding

import android.view.View
import android.widget.Button
import com.yandex.fintechsdk.core.ui.impl.R

/** The SDK's error screen's view binding: its root and its two buttons. */
class FinsdkErrorViewDefaultBinding(val root: View, val primaryButton: Button, val secondaryButton: Button) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FinsdkErrorViewDefaultBinding(
            view,
            view.requireViewById<Button>(R.id.finsdk_error_primary_button),
            view.requireViewById<Button>(R.id.finsdk_error_secondary_button),
        )
    }
}
