package com.yandex.fintechsdk.core.ui.impl.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of the default error view, as `app.error3.ErrorViewBinder` binds them. */
class FinsdkErrorViewDefaultBinding(
    val root: ConstraintLayout,
    val bgView: View,
    val ivError: ImageView,
    val tvHintDescription: TextView,
    val tvHintHeader: TextView,
    val tvText: TextView,
)
