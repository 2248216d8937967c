/*
 * Binds the redirect polling screen: bind looks up seven views by id under the given view and
 * passes them, after that view as root, to the constructor in its declared order.
 */
package com.yandex.fintechsdk.features.redirect.polling.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.yandex.fintechsdk.features.redirect.polling.internal.presentation.R

/** The views of redirect_polling_fragment. */
class FinsdkFragmentRedirectPollingBinding(
    val root: View,
    val progress: View,
    val progressImage: ImageView,
    val spinnerImage: ImageView,
    val title: TextView,
    val description: TextView,
    val cancelTv: View,
    val cancelLabel: TextView,
) {
    companion object {
        /**
         * ViewCompat.requireViewById throws IllegalArgumentException for a missing id; keep the
         * arguments in constructor order, since views of the same type, such as progress and
         * cancelTv, would still compile if swapped.
         */
        fun bind(view: View) = FinsdkFragmentRedirectPollingBinding(
            view,
            ViewCompat.requireViewById<View>(view, R.id.progress),
            ViewCompat.requireViewById<ImageView>(view, R.id.progressImage),
            ViewCompat.requireViewById<ImageView>(view, R.id.spinnerImage),
            ViewCompat.requireViewById<TextView>(view, R.id.title),
            ViewCompat.requireViewById<TextView>(view, R.id.description),
            ViewCompat.requireViewById<View>(view, R.id.cancelTv),
            ViewCompat.requireViewById<TextView>(view, R.id.cancelLabel),
        )
    }
}
