/*
 * Draws a blurred copy of whatever sits beneath a view marked with the "blur" extension and uses
 * it as that view's background. On bind, a pre-draw listener on the parent redraws the blur
 * whenever the loaded state of images under the parent changes. Each redraw draws the earlier
 * siblings into a reused bitmap bundle, blurs it with RenderScript and may darken it. The
 * RenderScript context and its two scripts are shared state, created lazily on first bind and
 * rebuilt together when a call finds them invalid. The listener is kept in a view tag so unbind
 * can look it up.
 */
package flex.extension.evsanix.extensionHander

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.Matrix4f
import android.renderscript.RSInvalidStateException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.ScriptIntrinsicColorMatrix
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnPreDrawListener
import androidx.core.view.forEach
import com.yandex.div.core.extension.DivExtensionHandler
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.divs.widgets.LoadableImage
import com.yandex.div.internal.util.getStringOrNull
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivBase
import com.yandex.div2.DivExtension
import flex.extension.evsanix.R

public class BlurExtensionHandler(public val context: Application) : DivExtensionHandler {

    /**
     * Set together with both scripts in updateRenderScript; all three stay null until the first
     * bindView.
     */
    private var renderScript: RenderScript? = null
    private var scriptIntrinsicBlur: ScriptIntrinsicBlur? = null
    private var scriptIntrinsicColorMatrix: ScriptIntrinsicColorMatrix? = null

    override fun matches(divBase: DivBase): Boolean {
        return divBase.extensions?.any { it.id == EXTENSION_ID } ?: false
    }

    override fun bindView(
        view: Div2View,
        resolver: ExpressionResolver,
        targetView: View,
        divBase: DivBase,
    ) {
        if (renderScript == null) updateRenderScript()

        val parent = targetView.parent as ViewGroup

        // Collected once per bind, so images added under the parent afterwards are not tracked.
        val loadableImages = parent.getLoadableImages()

        // Captured by the listener to carry state between frames: the current bitmaps and the last
        // seen loaded flags.
        var bundle: BlurBundle? = null
        var loadedImagesState: List<Boolean>? = null

        // Пересчитываем размытие при каждом изменении состояния загрузки картинок,
        // после загрузки всех картинок лисенер снимается
        lateinit var preDrawListener: OnPreDrawListener

        preDrawListener = OnPreDrawListener {
            // createBitmap rejects zero sizes, so wait for a frame after layout; returning true
            // lets each frame draw.
            if (targetView.width <= 0 || targetView.height <= 0) return@OnPreDrawListener true
            val newLoadedImagesState = loadableImages.map { it.isImageLoaded }

            // Example with two images: null versus [false, false] blurs, [true, false] blurs
            // again, [true, true] blurs and removes the listener; with no images the first frame
            // blurs once and the listener goes.
            if (loadedImagesState != newLoadedImagesState) {
                bundle = updateBlurBundle(targetView, bundle, divBase)
                loadedImagesState = newLoadedImagesState
                if (newLoadedImagesState.isEmpty() || newLoadedImagesState.all { it }) {
                    parent.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            }

            return@OnPreDrawListener true
        }

        parent.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        // Stored on the view so unbindView can find this listener.
        targetView.setPreDrawObserverTag(preDrawListener)
    }

    override fun unbindView(
        view: Div2View,
        resolver: ExpressionResolver,
        targetView: View,
        divBase: DivBase,
    ) {
        // No tag means nothing was bound for this view, so there is nothing to remove.
        val observer = targetView.getPreDrawObserverTag() ?: return
        targetView.viewTreeObserver.removeOnPreDrawListener(observer)
    }

    /**
     * The order matters: size the bundle, draw the screenshot, blur it into the second bitmap,
     * then dim that result in place.
     */
    private fun updateBlurBundle(view: View, bundle: BlurBundle?, divBase: DivBase): BlurBundle {
        val parent = view.parent as ViewGroup
        val style = divBase.getBlurExtension()?.getEffectStyle()
        // May replace both bitmaps and the view background, so the returned bundle supersedes the
        // caller's.
        val newBundle = view.invalidateBlurBundle(bundle)

        parent.updateScreenshot(view, newBundle)

        val screenshot = newBundle.screenshotBitmap
        val blurred = newBundle.blurBitmap

        screenshot.blur(blurred)
        blurred.applyStyle(style)

        return newBundle
    }

    private fun DivBase.getBlurExtension(): DivExtension? {
        return extensions?.firstOrNull { it.id == EXTENSION_ID }
    }

    private fun DivExtension.getEffectStyle(): String? {
        return params?.getStringOrNull(BLUR_EFFECT_STYLE)
    }

    /**
     * Depth-first walk sharing one accumulator list; a child that is a ViewGroup is searched
     * rather than added.
     */
    private fun ViewGroup.getLoadableImages(list: MutableList<LoadableImage> = mutableListOf()): List<LoadableImage> {
        forEach { child ->
            when (child) {
                is ViewGroup -> child.getLoadableImages(list)
                is LoadableImage -> list.add(child)
            }
        }

        return list
    }

    private fun View.invalidateBlurBundle(bundle: BlurBundle?): BlurBundle {
        val wasSizeChanged = bundle?.blurBitmap?.let {
            width != it.width || height != it.height
        } ?: false

        val bundleSameSize = !wasSizeChanged

        // Reused when the bitmaps still fit, or when the view is not laid out yet; erasing makes
        // the new screenshot start transparent instead of drawing over the last one.
        val newBundle =
            if (bundle != null && (bundleSameSize || !isLaidOut)) {
                bundle.screenshotBitmap.eraseColor(Color.TRANSPARENT)

                bundle
            } else {
                // A null bundle lands here on the first frame; likewise a 100x50 bundle for a view
                // now 120x50 and laid out is recycled and replaced.
                bundle?.screenshotBitmap?.recycle()
                bundle?.blurBitmap?.recycle()

                val screenshot =
                    Bitmap.createBitmap(
                        width, height,
                        Bitmap.Config.ARGB_8888,
                    )
                val blurred =
                    Bitmap.createBitmap(
                        width, height,
                        Bitmap.Config.ARGB_8888,
                    )
                val canvas = Canvas()

                // The canvas stays bound to the screenshot bitmap, which updateScreenshot draws
                // into.
                canvas.setBitmap(screenshot)

                val newBundle = BlurBundle(
                    screenshotBitmap = screenshot,
                    blurBitmap = blurred,
                    canvas = canvas,
                )

                // The background wraps the blur bitmap itself, so later blurs written into it show
                // without setting the background again.
                background = BitmapDrawable(resources, newBundle.blurBitmap)

                newBundle
            }

        return newBundle
    }

    private fun ViewGroup.updateScreenshot(view: View, blurBundle: BlurBundle) {
        val canvas = blurBundle.canvas
        forEachUnder(view) { child ->
            if (child.isAttachedToWindow) {
                // Offsets place each child where it sits relative to the view, e.g. child left 0
                // and view left 20 give dx -20; translating back returns the shared canvas to its
                // origin.
                val dx = (child.left - view.left).toFloat()
                val dy = (child.top - view.top).toFloat()

                canvas.translate(dx, dy)
                child.draw(canvas)
                canvas.translate(-dx, -dy)
            }
        }
    }

    private fun Bitmap.applyStyle(style: String?) {
        when (style) {
            // Dark scales red, green and blue by 0.6, so a channel of 200 becomes 120; light,
            // unknown and missing styles leave the blur unchanged.
            BLUR_EFFECT_STYLE_DARK -> applyColorMatrix(BLUR_EFFECT_STYLE_DART_MULTIPLIER)
            BLUR_EFFECT_STYLE_LIGHT -> {}
            else -> {}
        }
    }

    private fun Bitmap.applyColorMatrix(multiplier: Float) {
        safeRenderScriptCall {
            // Both allocations wrap this bitmap; the script reads one and writes the other, and
            // copying back changes the bitmap in place.
            val matrixAllocation = Allocation.createFromBitmap(renderScript, this)
            val resultAllocation = Allocation.createFromBitmap(renderScript, this)

            scriptIntrinsicColorMatrix?.run {
                setColorMatrix(
                    Matrix4f(
                        floatArrayOf(
                            multiplier, 0f, 0f, 0f,
                            0f, multiplier, 0f, 0f,
                            0f, 0f, multiplier, 0f,
                            0f, 0f, 0f, 1f,
                        ),
                    ),
                )
                forEach(matrixAllocation, resultAllocation)
            }

            resultAllocation.copyTo(this@applyColorMatrix)
            matrixAllocation.destroy()
            resultAllocation.destroy()
        }
    }

    /**
     * The screenshot is read through one allocation, the blur is written to one over outBitmap,
     * then copied into it.
     */
    private fun Bitmap.blur(outBitmap: Bitmap) = safeRenderScriptCall {
        val bitmapAllocation = Allocation.createFromBitmap(renderScript, this)
        val blurredAllocation = Allocation.createFromBitmap(renderScript, outBitmap)

        scriptIntrinsicBlur?.run {
            setRadius(RADIUS)
            setInput(bitmapAllocation)
            forEach(blurredAllocation)
        }

        blurredAllocation.copyTo(outBitmap)
        bitmapAllocation.destroy()
        blurredAllocation.destroy()
    }

    /**
     * Kept across frames by the bind listener: canvas draws into screenshotBitmap, and blurBitmap
     * backs the view background; both take the view's size.
     */
    public class BlurBundle(
        public val screenshotBitmap: Bitmap,
        public val blurBitmap: Bitmap,
        public val canvas: Canvas,
    )

    /**
     * This and the following overrides only call the default implementations.
     */
    override fun preprocess(divBase: DivBase, resolver: ExpressionResolver) {
        super.preprocess(divBase, resolver)
    }

    override fun beforeBindView(
        view: Div2View,
        resolver: ExpressionResolver,
        targetView: View,
        divBase: DivBase,
    ) {
        super.beforeBindView(view, resolver, targetView, divBase)
    }

    override fun loadMedia(
        view: Div2View,
        resolver: ExpressionResolver,
        targetView: View,
        divBase: DivBase,
    ) {
        super.loadMedia(view, resolver, targetView, divBase)
    }

    override fun releaseMedia(
        view: Div2View,
        resolver: ExpressionResolver,
        targetView: View,
        divBase: DivBase,
    ) {
        super.releaseMedia(view, resolver, targetView, divBase)
    }

    private fun updateRenderScript() {
        renderScript = RenderScript.create(context).also { rs ->
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.RGBA_8888(rs))
            scriptIntrinsicColorMatrix = ScriptIntrinsicColorMatrix.create(rs)
        }
    }

    // При RSInvalidStateException пересоздаём RenderScript и повторяем вызов
    private fun <T> safeRenderScriptCall(block: () -> T): T {
        // The retry reruns the whole block with the new context; a second RSInvalidStateException
        // is not caught and reaches the caller.
        return try {
            block.invoke()
        } catch (e: RSInvalidStateException) {
            updateRenderScript()
            block.invoke()
        }
    }

    private fun View.getPreDrawObserverTag(): OnPreDrawListener? {
        // The as? cast gives null when no tag is set or it holds another type.
        return getTag(R.id.blur_extension_handler_view_tag) as? OnPreDrawListener
    }

    private fun View.setPreDrawObserverTag(value: OnPreDrawListener?) {
        setTag(R.id.blur_extension_handler_view_tag, value)
    }

    private fun ViewGroup.forEachUnder(view: View, action: (View) -> Unit) {
        // Visits only children before view in child order; indexOfChild returns -1 for a
        // non-child, which leaves the range empty.
        val childCount = indexOfChild(view)

        for (index in (0 until childCount)) {
            action.invoke(getChildAt(index))
        }
    }

    public companion object {
        /**
         * Key looked up in the extension params; its value picks the style.
         */
        private const val BLUR_EFFECT_STYLE = "style"
        private const val BLUR_EFFECT_STYLE_DARK = "dark"
        private const val BLUR_EFFECT_STYLE_LIGHT = "light"
        private const val BLUR_EFFECT_STYLE_DART_MULTIPLIER = 0.6f
        /**
         * Id that both matches and getBlurExtension look for.
         */
        private const val EXTENSION_ID = "blur"
        private const val RADIUS = 25f
    }
}
