/*
 * Builds a back button as a FrameLayout holding one clickable ImageView with the back arrow, an
 * accessibility label and a state-list animator. The clickable, focusable and click-listener
 * setters mirror each value onto the inner image, so taps on the image and on the frame both reach
 * the same listener.
 */
package com.yandex.fintechsdk.core.ui.impl.api.view.button.back

import app.payment.util.DpUtils
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class BackButtonView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0, 0) {
    /**
     * The image is created and added as the frame's only child while the view is being
     * constructed.
     */
    val imageView: ImageView = ImageView(context).also { imageView ->
        val sizePadding = DpUtils.dpToPx(8)
        // A 40dp square with 8dp padding on every side leaves 24dp for the arrow itself.
        val imageSize = DpUtils.dpToPx(40)
        imageView.layoutParams =
            LayoutParams(imageSize, imageSize)
        imageView.setPadding(sizePadding, sizePadding, sizePadding, sizePadding)
        imageView.stateListAnimator =
            AnimatorInflater.loadStateListAnimator(
                context,
                com.yandex.fintechsdk.core.ui.impl.R.animator.back_button_selector
            )
        // Because the image is clickable, it consumes taps inside its bounds. This is why the
        // setters below forward state and the listener to it.
        imageView.isClickable = true
        imageView.isFocusable = true
        imageView.setBackgroundColor(context.getColor(android.R.color.transparent))
        imageView.setImageResource(com.yandex.fintechsdk.core.ui.impl.R.drawable.ic_arrow_back)
        imageView.contentDescription =
            context.getString(com.yandex.fintechsdk.core.ui.impl.R.string.accessibility_back)
        addView(imageView)
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        imageView.isClickable = clickable
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        imageView.isFocusable = focusable
    }

    /**
     * The same listener goes to both views, so a tap on the image or on the rest of the frame
     * calls it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        imageView.setOnClickListener(listener)
    }
}
