/*
 * Builds a FinsdkErrorViewDefaultBinding from an already inflated error view by looking up each
 * required child by ID. The lookups are nested in a fixed order: bgView, ivError, llRoot,
 * tvHintDescription, tvHintHeader, tvText. The first lookup that returns null ends the chain with
 * a NullPointerException naming that ID, so only the first missing view is reported. BINDER is one
 * shared instance, which works because the binder keeps no state between calls.
 */
package app.error3

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yandex.fintechsdk.core.ui.impl.R
import com.yandex.fintechsdk.core.ui.impl.databinding.FinsdkErrorViewDefaultBinding

internal class ErrorViewBinder : (View) -> FinsdkErrorViewDefaultBinding {

    override fun invoke(view: View): FinsdkErrorViewDefaultBinding {
        // findViewById checks the view itself and all its descendants, so children nested at any
        // depth under the root are found.
        val bgView = view.findViewById<View>(R.id.bgView)
        if (bgView != null) {
            val ivError = view.findViewById<ImageView>(R.id.ivError)
            if (ivError != null) {
                val llRoot = view.findViewById<LinearLayout>(R.id.llRoot)
                if (llRoot != null) {
                    val tvHintDescription = view.findViewById<TextView>(R.id.tvHintDescription)
                    if (tvHintDescription != null) {
                        val tvHintHeader = view.findViewById<TextView>(R.id.tvHintHeader)
                        if (tvHintHeader != null) {
                            val tvText = view.findViewById<TextView>(R.id.tvText)
                            if (tvText != null) {
                                // The root is cast with as, so a root that is not a
                                // ConstraintLayout throws ClassCastException here, even when all
                                // six children were found.
                                return FinsdkErrorViewDefaultBinding(
                                    view as ConstraintLayout, bgView, ivError,
                                    tvHintDescription, tvHintHeader, tvText
                                )
                            }
                            val id = R.id.tvText
                            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id))
                        }
                        val id2 = R.id.tvHintHeader
                        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id2))
                    }
                    val id3 = R.id.tvHintDescription
                    throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id3))
                }
                val id4 = R.id.llRoot
                throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id4))
            }
            val id5 = R.id.ivError
            throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id5))
        }
        val id6 = R.id.bgView
        // getResourceName turns the numeric ID into its full package:type/name form, so the
        // message shows a readable name instead of a raw number.
        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id6))
    }

    companion object {
        val BINDER = ErrorViewBinder()
    }
}
