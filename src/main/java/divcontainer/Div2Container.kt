package divcontainer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.yandex.div.core.view2.Div2View

/** Holds a Div2View, and in its place a placeholder while the view binds its data. */
class Div2Container(context: Context, val divView: Div2View) : FrameLayout(context) {
    private var placeholder: View? = null

    init {
        addView(divView)
    }

    fun setPlaceholderView(view: View?) {
        placeholder?.let { removeView(it) }
        placeholder = view
        view?.let { addView(it) }
    }
}
