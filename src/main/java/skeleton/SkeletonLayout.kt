/*
 * Builds a frame layout whose content comes from a loader picked by the current proxy. A new proxy
 * swaps the loader, clears children, resets the measure flag and posts a load that receives the
 * shared options object, which points back at this layout.
 */
package skeleton

import A5.MeasuredSize
import Bq.SkeletonLoader
import E6.ClientFactory
import F5.ConfigOptions
import F5.ShimmerBuilder
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import snapping.BiometricManager

class SkeletonLayout(context: Context) : FrameLayout(context, null as AttributeSet?, 0) {

    @JvmField
    val options: BiometricManager = BiometricManager().apply {
        view = this@SkeletonLayout
        builder = ShimmerBuilder().apply {
            (config as ConfigOptions).enabled = true
        }.setLevel(1f) as ShimmerBuilder
        cache = LinkedHashMap()
    }
    @JvmField
    var loader: SkeletonLoader? = null
    @JvmField
    var measured: Boolean = false

    @JvmField
    val size = MeasuredSize()
    @JvmField
    var real: SkeletonProxy? = null

    // Hands the first measured size to the loader, once per proxy.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val loader = loader
        // With no loader set, measured stays false, so a later pass still reports the size.
        if (!measured && loader != null) {
            size.apply {
                // MeasureSpec.getSize returns the spec's size whatever its mode, so an UNSPECIFIED
                // spec can report 0.
                width = MeasureSpec.getSize(widthMeasureSpec)
                height = MeasureSpec.getSize(heightMeasureSpec)
            }
            loader.onSizeMeasured(context, size)
            measured = true
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        private fun loadSkeleton(skeletonLayout: SkeletonLayout) {
            val loader = skeletonLayout.loader
            if (loader != null) {
                loader.load(skeletonLayout.context, 0, 0, 0, skeletonLayout.options)
            }
        }
    }

    fun setSkeletonProxy(skeletonProxy: SkeletonProxy) {
        // Compares with SkeletonProxy.equals, so a proxy with the same raw string is ignored even
        // if its other fields differ.
        if (real != skeletonProxy) {
            real = skeletonProxy
            loader = ClientFactory.convertToken(skeletonProxy.actual)
            measured = false
            removeAllViews()
            // Posted so the load runs later on the view's message queue, not inside this call.
            post { loadSkeleton(this) }
        }
    }
}
