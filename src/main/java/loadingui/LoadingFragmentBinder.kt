/*
 * Binds a loading screen's root view to FinsdkFragmentLoadingBinding. It looks up four child views
 * by ID in a fixed order and builds the binding from the image and the last text view.
 */
package loadingui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yandex.fintechsdk.features.loading.databinding.FinsdkFragmentLoadingBinding

/** Reference to the loading binding's bind; throws when a required child view is missing. */
object LoadingFragmentBinder : (View) -> FinsdkFragmentLoadingBinding {

    override fun invoke(view: View): FinsdkFragmentLoadingBinding {
        // id follows the view being checked, so the exception names the first view that is
        // missing.
        var id = 2131362066
        val image = view.findViewById<ImageView>(2131362066)
        if (image != null) {
            id = 2131362067
            // The two middle text views are only checked for presence and are not passed to the
            // binding.
            if (view.findViewById<TextView>(2131362067) != null) {
                id = 2131362068
                if (view.findViewById<TextView>(2131362068) != null) {
                    id = 2131362084
                    val text = view.findViewById<TextView>(2131362084)
                    if (text != null) {
                        // A root that is not a ConstraintLayout throws ClassCastException here
                        // instead of the NullPointerException below.
                        view as ConstraintLayout
                        return FinsdkFragmentLoadingBinding(image, text)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
