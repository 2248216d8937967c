package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The views of view_ypay_button that YPayButton looks up, as its presenter names them: the root,
 * the scaled content, the content group, the logo, the spinner, title and subtitle, and the state
 * text.
 */
class ButtonBinding(
    val rootView: View,
    val contentView: FrameLayout,
    val contentGroup: LinearLayout,
    val logoView: ImageView,
    val spinnerView: ImageView,
    val titleText: TextView,
    val subtitleText: TextView,
    val stateText: TextView,
)
