package container

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame a screen's content goes in. */
open class ContentContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
