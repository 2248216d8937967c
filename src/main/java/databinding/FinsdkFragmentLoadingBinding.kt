package databinding

import android.widget.ImageView
import android.widget.TextView

/** The views of the loading screen that `loadingui.LoadingFragmentBinder` keeps: its image and its text. */
class FinsdkFragmentLoadingBinding(val image: ImageView, val text: TextView)
