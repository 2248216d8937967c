/*
 * Keeps the animated drawable of one ImageView running only while a lifecycle owner is started.
 * The lifecycle callbacks flip isStarted and then re-apply it through updateAnimation. setDrawable
 * stops the outgoing animation before swapping drawables, so the old drawable is not left running.
 */
package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AnimatedImageObserver(val imageView: ImageView) : DefaultLifecycleObserver {

    /**
     * Starts false, so a drawable set before onStart stays stopped until the owner starts.
     */
    var isStarted = false

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimation()
    }

    fun updateAnimation() {
        val drawable = imageView.drawable
        // A null or non-animatable drawable is ignored, so calling this with no drawable is
        // harmless.
        val animatable = drawable as? Animatable ?: return
        if (isStarted) animatable.start() else animatable.stop()
    }

    fun setDrawable(drawable: Drawable?) {
        (imageView.drawable as? Animatable)?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimation()
    }

    /**
     * Equality and hash depend only on imageView, so two observers of the same view count as one,
     * for example in a set.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is AnimatedImageObserver && imageView == other.imageView)
    override fun hashCode(): Int = imageView.hashCode()
}
