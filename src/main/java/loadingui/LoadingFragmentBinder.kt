package loadingui

import O6.O0_2
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.FinsdkFragmentLoadingBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/** Reference to the loading binding's bind; throws when a required child view is missing. */
object LoadingFragmentBinder : FunctionReferenceImpl(
    1,
    FinsdkFragmentLoadingBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/yandex/fintechsdk/features/loading/databinding/FinsdkFragmentLoadingBinding;",
    0,
), (View) -> FinsdkFragmentLoadingBinding {

    override fun invoke(view: View): FinsdkFragmentLoadingBinding {
        // id always holds the view currently being looked up, so the exception names the first
        // missing one.
        var id = 2131362066
        val image = O0_2.a(2131362066, view) as ImageView?
        if (image != null) {
            id = 2131362067
            // These two views are only checked for presence and are not kept in the binding.
            if (O0_2.a(2131362067, view) as TextView? != null) {
                id = 2131362068
                if (O0_2.a(2131362068, view) as TextView? != null) {
                    id = 2131362084
                    val text = O0_2.a(2131362084, view) as TextView?
                    if (text != null) {
                        // The root view must be a ConstraintLayout, or this cast throws.
                        view as ConstraintLayout
                        return FinsdkFragmentLoadingBinding(image, text)
                    }
                }
            }
        }
        // Reached when any of the four lookups returns null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
