/*
 * Finds the loading screen's spinner and cancel text under a given view and holds them in one
 * binding.
 */
package com.yandex.fintechsdk.features.loading.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yandex.fintechsdk.features.loading.internal.presentation.R

/** The loading screen's view binding: its spinner and its cancel button. */
class FinsdkFragmentLoadingBinding(val progressImageView: ImageView, val btnCancel: TextView) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FinsdkFragmentLoadingBinding(
            view.requireViewById<ImageView>(R.id.finsdk_loading_progress),
            view.requireViewById<TextView>(R.id.finsdk_loading_cancel),
        )
    }
}
