package ypay.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/** The button's background, its layers stacked in the order they are added. */
class ButtonLayerDrawable(layers: Array<Drawable>) : LayerDrawable(layers)
