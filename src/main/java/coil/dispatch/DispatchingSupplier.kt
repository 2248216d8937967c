/*
 * Acts as a no-argument function whose body is chosen by an integer kind fixed at construction, so
 * one class can stand in for many small deferred tasks. Each call casts target to the type its
 * kind expects and runs that task: decoding a bitmap or rendering an SVG into a drawable, flushing
 * pending change notifications, building dependency objects from an SDK component, mapping enum
 * values, or forwarding to static helpers. The branches share no state beyond the two constructor
 * values. A target of the wrong type for its kind fails with a ClassCastException, and any kind
 * outside 0 to 28 falls through to registering a lifecycle observer.
 */
package coil.dispatch

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.hardware.camera2.CameraManager
import android.os.Build
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.t0_2
import androidx.lifecycle.b0_2
import androidx.lifecycle.o0_2
import app.auth.oauth.AuthAnalytics
import app.auth4.ContextualStateHolder
import app.core.MixedHolder
import app.di.IndexedFunction
import app.imagecache.InstanceManager
import app.json.CommonHelpers
import app.json.ComponentContainer
import app.json.LengthParser
import app.json.ViewBox
import app.payment.viewmodel.PaymentDependencyViewModel
import app.sdk.bridge.ErrorReporter2
import app.tasks.FetchJobHolder
import app.useragent.UserAgentModule
import app.util.BitmapConfigs
import app.util.BufferedSources
import app.util.FloatPixelDimensions
import app.util.ProvidedValues
import app.vision.CameraController
import authtracking.AuthTracker
import cachesettings.CacheSettings
import camerafeature.FeatureRequest
import clientinfo.ClientInfo
import com.yandex.fintechsdk.adapters.flex.sdk.impl.di.module.FlexModule
import com.yandex.fintechsdk.features.loading.internal.presentation.LoadingFragment
import com.yandex.fintechsdk.features.webview.internal.presentation.WebViewFragment
import com.yandex.pay.payment.YPayResult
import com.yandex.pay.withredirect.internal.redirect.RedirectPollingHostActivity
import component.SdkComponent
import datasource.ByteSourceInputStream
import dependencies.viewmodel.DependenciesViewModel
import dimension.PixelDimensions
import display.DensitySource
import exif.ExifReader
import featuretype.FeatureType
import flex.engine.command.parentAction.PromiseKey
import flexdeps.FlexDependencies
import flexparams.FlexParameters
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import loadingflow.LoadingInteractor
import loadingstate.LoadingStateFactory
import merchant.MerchantId
import observation.ScopeObservation
import observation.SnapshotObserver
import org.koin.generated.DefaultKy.cII1I1III
import org.koin.generated.DefaultKy.cII1IIIIl1IIII
import org.koin.generated.DefaultKy.cIIIIIIIIIIIIIII
import org.koin.generated.DefaultKy.cIIIIIl11IIIIIII
import org.koin.generated.DefaultKy.cIIIl1II1IIIII
import org.koin.generated.DefaultKy.cl1llllllllll1ll
import org.koin.generated.DefaultKy.cl1llllllllllIl1ll
import org.koin.generated.DefaultKy.clIlllllllllIll
import org.koin.generated.DefaultKy.clll1lllllIl1llll
import org.koin.generated.DefaultKy.clllll1lllllllllll
import org.koin.generated.DefaultKy.cllllllllllIl
import pending.PendingValue
import renderoptions.RenderOptions
import sdkenv.SdkEnvironment
import session.SessionStore
import sizing.ScaleMode
import sizing.TargetSize
import ssl.SslComponents
import stateowner.OwnerLifecycleObserver
import stateowner.StateOwner
import storage.StorageFactory
import storagerepo.StorageRepository
import svgdoc.SvgDocument
import webdeps.WebViewDependencies
import weblog.WebLogLevel
import weblog.WebLogger

/** Runs one of several deferred tasks on [target]; [kind] selects which one. */
@Suppress("ktlint")
class DispatchingSupplier(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function0<Any?> {

    @Suppress("DEPRECATION", "unchecked_cast")
    override fun invoke(): Any? {
        // Every branch returns its own value, and the kinds that only cause side effects return
        // Unit.
        when (kind) {
            0 -> {
                // One Options object serves both passes: it is first used to read bounds only,
                // then tuned with config, sampling and density for the real decode. Its out fields
                // from the first pass feed the later choices.
                val boundsOptions = BitmapFactory.Options()
                val fetcher = target as BitmapDecoder
                val request = fetcher.source
                // The wrapper records any exception thrown while reading. Each decode below is
                // followed by a check that rethrows it, so a read failure surfaces as its own
                // exception rather than only as a missing bitmap.
                val catchingSource = ExceptionCatchingSource(request.source())
                val source = BufferedSources.buffer(catchingSource)
                boundsOptions.inJustDecodeBounds = true
                // Peeking reads ahead without consuming the buffer, so the bounds pass and the
                // EXIF read leave the bytes in place for the full decode at the end.
                val snapshot = source.peek()
                BitmapFactory.decodeStream(ByteSourceInputStream(snapshot, 1), null, boundsOptions)
                val decodeError = catchingSource.exception
                if (decodeError != null) throw decodeError
                // Bounds-only mode must be switched off before the real decode, or that decode
                // would again return only dimensions.
                boundsOptions.inJustDecodeBounds = false

                val mimeType = boundsOptions.outMimeType
                // Orientation policy by ordinal: 0 never reads EXIF, 1 only for supported MIME types, 2 always.
                val readExif = when (fetcher.orientationPolicy.ordinal) {
                    0 -> false
                    // Example: with policy ordinal 1, a MIME type missing from the supported set
                    // skips EXIF, and so does a null type left by a bounds pass that found no
                    // format.
                    1 -> mimeType != null && ExifMimeTypes.supported.contains(mimeType)
                    2 -> true
                    else -> throw NoWhenBranchMatchedException()
                }
                val exifData = if (readExif) {
                    val exif = ExifReader(ExifInputStream(ByteSourceInputStream(source.peek(), 1)))
                    val orientationTag = exif.getIntAttribute(1, "Orientation")
                    // EXIF orientation values 2, 4, 5 and 7 are the mirrored ones. The second read
                    // maps each value to a rotation, so a tag of 7 gives a flip plus 90 degrees
                    // and a tag of 3 gives 180 degrees with no flip.
                    val flipped = orientationTag == 2 || orientationTag == 7 || orientationTag == 4 || orientationTag == 5
                    val degrees = when (exif.getIntAttribute(1, "Orientation")) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    ExifOrientation(degrees, flipped)
                } else {
                    ExifOrientation.NONE
                }
                val errorPeek = catchingSource.exception
                if (errorPeek != null) throw errorPeek
                // The decoded bitmap is not requested as mutable; any later change happens on a
                // new bitmap created for the transform.
                boundsOptions.inMutable = false
                val sdkInt = Build.VERSION.SDK_INT
                val imageOptions = fetcher.options
                // 0x1A is API level 26, the first level with inPreferredColorSpace and the
                // RGBA_F16 and HARDWARE configs checked below.
                if (sdkInt >= 0x1A) imageOptions.colorSpace?.let { boundsOptions.inPreferredColorSpace = it }
                boundsOptions.inPremultiplied = imageOptions.premultipliedAlpha
                val rotation = exifData.rotationDegrees
                val isFlipped = exifData.isFlipped
                var config = imageOptions.config
                // When the image must be flipped or rotated, a null or hardware config becomes
                // ARGB_8888, so the decoded pixels can be drawn into a new bitmap through a
                // Canvas.
                if ((isFlipped || rotation > 0) && (config == null || BitmapConfigs.isHardware(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                val allowRgb565 = imageOptions.allowRgb565
                // JPEG has no alpha channel, so when allowed a requested ARGB_8888 drops to
                // RGB_565, halving the bytes per pixel. Other formats and configs are left as they
                // are.
                if (allowRgb565 && config == Bitmap.Config.ARGB_8888 && boundsOptions.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // A source that the bounds pass reported as RGBA_F16 keeps its 16-bit float config
                // unless HARDWARE was requested.
                boundsOptions.inPreferredConfig = when {
                    sdkInt >= 0x1A && boundsOptions.outConfig == Bitmap.Config.RGBA_F16 &&
                        config != Bitmap.Config.HARDWARE -> Bitmap.Config.RGBA_F16
                    else -> config
                }
                val densitySource = request.metadata()
                val context = imageOptions.context
                val size = imageOptions.size
                // Resource images requested at original size are scaled by density. For example, a
                // resource density of 160 on a 480 dpi display lets the decoder enlarge the image
                // three times.
                when (densitySource is ResourceMetadata &&
                    size == TargetSize.ORIGINAL) {
                    true -> {
                        boundsOptions.inSampleSize = 1
                        boundsOptions.inScaled = true
                        boundsOptions.inDensity = (densitySource as ResourceMetadata).density
                        boundsOptions.inTargetDensity = context.resources.displayMetrics.densityDpi
                    }
                    false -> {
                        val decodedWidth = boundsOptions.outWidth
                        val decodedHeight = boundsOptions.outHeight
                        // Non-positive bounds mean the size could not be read, so no sampling or
                        // scaling is requested.
                        if (decodedWidth <= 0 || decodedHeight <= 0) {
                            boundsOptions.inSampleSize = 1
                            boundsOptions.inScaled = false
                        } else {
                            // For 90 or 270 degrees the stored width and height are swapped, so
                            // sizes are compared in their displayed orientation.
                            val sizeIsSwapped = rotation == 90 || rotation == 270
                            val srcWidth = if (sizeIsSwapped) decodedHeight else decodedWidth
                            val srcHeight = if (sizeIsSwapped) decodedWidth else decodedHeight
                            val destWidth = if (size == TargetSize.ORIGINAL) srcWidth else PixelDimensions.toPx(size.width, imageOptions.scale)
                            val destHeight = if (size == TargetSize.ORIGINAL) srcHeight else PixelDimensions.toPx(size.height, imageOptions.scale)

                            // Ratios are powers of two taken from integer division. Example: a
                            // 3000x4000 source for a 1000x1000 target gives 3 and 4, so ratios 2
                            // and 4. FILL takes 2, so neither side drops below its target, while
                            // FIT takes 4 and gives 750x1000.
                            val widthRatio = Integer.highestOneBit((srcWidth / destWidth))
                            val heightRatio = Integer.highestOneBit((srcHeight / destHeight))
                            val sampledSize = when (imageOptions.scale) {
                                ScaleMode.FILL -> minOf(widthRatio, heightRatio)
                                ScaleMode.FIT -> maxOf(widthRatio, heightRatio)
                            }.coerceAtLeast(1)
                            boundsOptions.inSampleSize = sampledSize
                            // This is the factor left after sampling. Continuing the example,
                            // 1000/1500 and 1000/2000 give 0.667 and 0.5, and FILL keeps 0.667.
                            // With allowInexactSize the factor is capped at 1.0, so the image is
                            // never enlarged.
                            val sizeMultiplier = when (imageOptions.scale) {
                                ScaleMode.FILL -> maxOf(destWidth / (srcWidth / sampledSize.toDouble()),
                                    destHeight / (srcHeight / sampledSize.toDouble()))
                                ScaleMode.FIT -> minOf(destWidth / (srcWidth / sampledSize.toDouble()),
                                    destHeight / (srcHeight / sampledSize.toDouble()))
                            }.let { if (imageOptions.allowInexactSize) it.coerceAtMost(1.0) else it }
                            val isScaled = sizeMultiplier != 1.0
                            boundsOptions.inScaled = isScaled
                            if (isScaled) {
                                // Scaling is expressed as the ratio inTargetDensity/inDensity,
                                // with one side pinned at Int.MAX_VALUE for precision. A factor of
                                // 2.0 sets inDensity to half of that value, and a factor of 0.667
                                // sets inTargetDensity to about two thirds of it.
                                if (sizeMultiplier > 1) {
                                    boundsOptions.inDensity = (Int.MAX_VALUE / sizeMultiplier).roundToInt()
                                    boundsOptions.inTargetDensity = Int.MAX_VALUE
                                } else {
                                    boundsOptions.inDensity = Int.MAX_VALUE
                                    boundsOptions.inTargetDensity = (Int.MAX_VALUE * sizeMultiplier).roundToInt()
                                }
                            }
                        }
                    }
                }
                // use closes the buffered source once the full decode ends, even when decoding
                // throws.
                val result = source.use {
                    BitmapFactory.decodeStream(ByteSourceInputStream(source, 1), null, boundsOptions)
                }
                val closeThrowable = catchingSource.exception
                if (closeThrowable != null) throw closeThrowable
                // A null bitmap with no recorded read error is reported as a decode failure.
                if (result == null) error("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
                val bitmap = result
                // The bitmap density is set to the display's density, so the drawable shows it at
                // its pixel size instead of rescaling it for another density.
                bitmap.density = context.resources.displayMetrics.densityDpi
                val transformed: Bitmap = when {
                    isFlipped || rotation > 0 -> {
                        // The flip is applied first and then the rotation, both about the center.
                        // Mapping the original rectangle shows where the result lands, and
                        // translating by its left and top moves it back to the origin. Example: a
                        // 400x200 bitmap rotated 90 degrees spans x 100 to 300 and y -100 to 300,
                        // so it shifts by (-100, 100) into a 200x400 bitmap.
                        val matrix = Matrix()
                        val centerX = bitmap.width / 2f
                        val centerY = bitmap.height / 2f
                        if (isFlipped) matrix.postScale(-1f, 1f, centerX, centerY)
                        if (rotation > 0) matrix.postRotate(rotation.toFloat(), centerX, centerY)
                        val boundsRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                        matrix.mapRect(boundsRect)
                        if (boundsRect.left != 0f || boundsRect.top != 0f) matrix.postTranslate(-boundsRect.left, -boundsRect.top)
                        val transformedBitmap = if (rotation == 90 || rotation == 270) Bitmap.createBitmap(
                            bitmap.height,
                            bitmap.width,
                            bitmap.config ?: Bitmap.Config.ARGB_8888,
                        ) else Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config ?: Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(transformedBitmap)
                        canvas.drawBitmap(bitmap, matrix, DecoderPaint.paint)
                        // The source bitmap is recycled once it has been drawn, so only the
                        // transformed copy may be used afterwards.
                        bitmap.recycle()
                        transformedBitmap
                    }
                    else -> bitmap
                }
                val imageDrawable = BitmapDrawable(context.resources, transformed)
                // The result is flagged as sampled whenever the decode shrank or rescaled the
                // image, including the density path for resources.
                val isSampled = boundsOptions.inSampleSize > 1 || boundsOptions.inScaled
                return DrawableResult(imageDrawable, isSampled)
            }
            1 -> {
                val svgInput = target as SvgDecoder
                val sourceInputStream = svgInput.source.source()
                // The stream is closed as soon as parsing finishes, and rendering works on the
                // parsed document only.
                val svg = sourceInputStream.use {
                    SvgDocument.parse(sourceInputStream.inputStream())
                }
                val viewBox = svg.viewBoxRect()
                val renderedWidth: Float
                val renderedHeight: Float
                // The intrinsic size comes from the viewBox when one is present and otherwise from
                // the document box. A document without a root element is rejected.
                if (viewBox != null) {
                    renderedWidth = viewBox.width()
                    renderedHeight = viewBox.height()
                } else {
                    if (svg.root == null) throw IllegalArgumentException("SVG document is empty")
                    renderedWidth = svg.documentBox().width
                    if (svg.root == null) throw IllegalArgumentException("SVG document is empty")
                    renderedHeight = svg.documentBox().height
                }
                val options = svgInput.options
                val scale = options.scale
                // With no explicit size, the intrinsic size is the target, and a non-positive
                // dimension falls back to 512 pixels.
                val targetSize = if (options.size != TargetSize.ORIGINAL) {
                    val targetWidth = FloatPixelDimensions.toPx(options.size.width, scale)
                    val targetHeight = FloatPixelDimensions.toPx(options.size.height, scale)
                    Pair(targetWidth, targetHeight)
                } else {
                    val fallbackHeight = if (renderedHeight > 0.0f) renderedHeight else 512f
                    val fallbackWidth = if (renderedWidth > 0.0f) renderedWidth else 512f
                    Pair(fallbackWidth, fallbackHeight)
                }
                val targetWidth = targetSize.first
                val targetHeight = targetSize.second
                val width: Int
                val height: Int
                // Example: a 100x50 intrinsic image for a 200x200 target scales by 2 under FIT,
                // giving 200x100, or by 4 under FILL, giving 400x200. The Float to Int conversion
                // truncates. Without an intrinsic size, the target itself is used, rounded.
                if (renderedWidth > 0.0f && renderedHeight > 0.0f) {
                    val widthScale = targetWidth / renderedWidth
                    val heightScale = targetHeight / renderedHeight
                    val multiplier = when (options.scale) {
                        ScaleMode.FILL -> maxOf(widthScale, heightScale)
                        ScaleMode.FIT -> minOf(widthScale, heightScale)
                    }
                    width = (multiplier * renderedWidth).toInt()
                    height = (multiplier * renderedHeight).toInt()
                } else {
                    width = targetWidth.roundToInt()
                    height = targetHeight.roundToInt()
                }
                // A document without a viewBox gets one equal to its own size. Setting width and
                // height to 100 percent then makes the drawing stretch to whatever viewport it is
                // rendered into.
                if (viewBox == null && renderedWidth > 0.0f && renderedHeight > 0.0f) {
                    svg.root?.also { it.viewBox = ViewBox(0.0f, 0.0f, renderedWidth, renderedHeight) }
                        ?: throw IllegalArgumentException("SVG document is empty")
                }
                svg.root?.also { it.width = LengthParser.parse("100%") }
                    ?: throw IllegalArgumentException("SVG document is empty")
                svg.root?.also { it.height = LengthParser.parse("100%") }
                    ?: throw IllegalArgumentException("SVG document is empty")
                // HARDWARE is swapped for ARGB_8888 on API 26 and later because the SVG is drawn
                // through a software Canvas. Below API 26 the requested config is kept, and a null
                // config also becomes ARGB_8888.
                val pixelConfig = options.config?.let { if (Build.VERSION.SDK_INT < 0x1A || it != Bitmap.Config.HARDWARE) it else Bitmap.Config.ARGB_8888 } ?: Bitmap.Config.ARGB_8888
                val bitmap = Bitmap.createBitmap(width, height, pixelConfig)

                // Any value under the "coil#css" parameter key is rejected.
                if (options.parameters.entryMap["coil#css"] != null) throw ClassCastException()
                val canvas = Canvas(bitmap)
                val renderOptions = RenderOptions(1)
                // The viewport matches the bitmap, so together with the 100 percent root size the
                // image fills the computed width and height.
                renderOptions.viewPort = ViewBox(0.0f, 0.0f, canvas.width.toFloat(), canvas.height.toFloat())
                ComponentContainer(canvas).render(svg, renderOptions)
                val dr = BitmapDrawable(options.context.resources, bitmap)
                // An SVG result is always flagged as sampled.
                return DrawableResult(dr, true)
            }
            2 -> {
                // The value must already be set; otherwise the task fails with
                // IllegalArgumentException before resolve is called.
                val joinedJob = target as PendingValue
                val handle = joinedJob.owner
                val job = joinedJob.value ?: throw IllegalArgumentException("Value should be initialized")
                val join: Any? = handle.resolve(joinedJob, job)
                return join
            }
            3 -> {
                // Invalidated scopes are flushed under the observer lock. The flush repeats while
                // drainChanges reports more work, so changes queued during one pass are delivered
                // in the next.
                val flushTask = target as SnapshotObserver
                do {
                    synchronized(flushTask.lock) {
                        // isNotifying stops a nested call on the same thread, made while callbacks
                        // run, from flushing again. The finally block resets it even when a
                        // callback throws.
                        if (!flushTask.isNotifying) {
                            flushTask.isNotifying = true
                            try {
                                val doFlushAll = flushTask.observedScopes
                                val values = doFlushAll.content
                                val valueCount = doFlushAll.size
                                var mapIndex = 0
                                while (mapIndex < valueCount) {
                                    val current = values[mapIndex] as ScopeObservation
                                    val invalidated = current.invalidated
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // lastIndex is the metadata size minus two. It is negative
                                    // only for arrays shorter than two words, and those are
                                    // skipped entirely.
                                    val lastIndex = metadata.size - 2
                                    // Visit every occupied slot; each metadata word describes a group of eight slots.
                                    if (lastIndex >= 0) {
                                        var group = 0
                                        while (true) {
                                            var slots = metadata[group]
                                            // The mask test skips any word whose bytes are all
                                            // marked empty or deleted. In a word that passes, each
                                            // byte is still checked, and only bytes below 128 mark
                                            // occupied slots whose elements are passed to
                                            // onChanged.
                                            if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                                // slotCount is 8 for every group before lastIndex
                                                // and 7 at lastIndex, after which the loop ends.
                                                // With three metadata words, groups 0 and 1 are
                                                // visited, with 8 and then 7 slots.
                                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    if ((slots and 0xFFL) < 128L) {
                                                        // The element index is the group times eight plus
                                                        // the slot, so each metadata byte lines up with one
                                                        // element.
                                                        current.onChanged.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    slots = slots shr 8
                                                }
                                                if (slotCount != 8) break
                                            }
                                            if (group == lastIndex) break
                                            group++
                                        }
                                    }
                                    // The set is cleared after each scope's callbacks, so each
                                    // element is reported once per pass.
                                    invalidated.clear()
                                    mapIndex++
                                }
                            } finally {
                                flushTask.isNotifying = false
                            }
                        }
                    }
                } while (flushTask.drainChanges())
                return Unit
            }
            4 -> {
                // Resolves the session store from the component held by the fragment's dependency
                // view model, then wraps it in an interactor for the loading state factory.
                val fragment = target as LoadingFragment
                val viewModel = fragment.c.value as DependenciesViewModel
                val dependencyState = viewModel.store
                val graph = dependencyState.component as SdkComponent
                val store = graph.sessionStoreProvider.get() as SessionStore
                return LoadingStateFactory(LoadingInteractor(store))
            }
            5 -> {
                val camera2Feature = target as FeatureRequest
                val requestedFeature = camera2Feature.featureType()
                // The when covers every FeatureType value, giving indexes 0 to 3.
                return when (requestedFeature) {
                    FeatureType.DYNAMIC_RANGE -> 0
                    FeatureType.FPS_RANGE -> 1
                    FeatureType.VIDEO_STABILIZATION -> 2
                    FeatureType.IMAGE_FORMAT -> 3
                }
            }
            6 -> {
                val shareProvider = target as InstanceManager
                // The activity is used when present, otherwise the context. The result is the
                // package name with the share provider suffix, so a package a.b gives
                // a.b.flutter.share_provider.
                val context = (shareProvider.activity as androidx.fragment.app.N_2?) ?: (shareProvider.context as Context)
                val packageName = context.packageName
                return CommonHelpers.concatTwo(packageName, ".flutter.share_provider")
            }
            7 -> {
                val context = (target as CameraController).context
                // "camera" is the name of the CAMERA_SERVICE system service.
                val service = context.getSystemService("camera")
                return service as CameraManager
            }
            8 -> {
                // Kinds 8 to 17 only cast target, forward it to a single static function and
                // return that function's result.
                val sdkScope = target as cIIIl1II1IIIII
                return cII1I1III.if__3(sdkScope)
            }
            9 -> {
                val application = target as Application
                return cII1IIIIl1IIII.if__3(application)
            }
            10 -> {
                val storage = target as cIIIIIIIIIIIIIII
                return cIIIIIIIIIIIIIII.if__4(storage)
            }
            11 -> {
                val watchdog = target as cIIIIIl11IIIIIII
                return cIIIIIl11IIIIIII.if__3(watchdog)
            }
            12 -> {
                val manager = target as cl1llllllllll1ll
                return cl1llllllllll1ll.if__3(manager)
            }
            13 -> {
                val manager = target as cl1llllllllllIl1ll
                return cl1llllllllllIl1ll.if__4(manager)
            }
            14 -> {
                val storage = target as clIlllllllllIll
                return clIlllllllllIll.if__5(storage)
            }
            15 -> {
                val scopes = target as clll1lllllIl1llll
                return clll1lllllIl1llll.if__3(scopes)
            }
            16 -> {
                val storage = target as clllll1lllllllllll
                return clllll1lllllllllll.if__4(storage)
            }
            17 -> {
                val lazy = target as Function0<*>
                return cllllllllllIl.if__8(lazy)
            }
            18 -> {
                val holder = target as ContextualStateHolder
                val config = holder.config
                // Each SdkEnvironment value maps to a fixed lowercase name.
                return when (config.environment) {
                    SdkEnvironment.SANDBOX -> "sandbox"
                    SdkEnvironment.PRODUCTION -> "production"
                }
            }
            19 -> {
                val merchantId = target as MerchantId
                return merchantId.value
            }
            20 -> {
                val key = target as PromiseKey
                return PromiseKey.`$r8$lambda$1asa_bv23TI9BR7CTqJcRAwwrJA`(key)
            }
            21 -> {
                val metrics = target as DensitySource
                // Returns the display density scale factor as a Float, not the dpi value that kind
                // 0 uses.
                return metrics.context.resources.displayMetrics.density
            }
            22 -> {
                val fragment = target as WebViewFragment
                val viewModel = fragment.d.value as PaymentDependencyViewModel
                val dependencyState = viewModel.dependencyGraph
                val graph = dependencyState.component as SdkComponent

                // Logger and log level are both checked with requireProvided before use. The
                // remaining objects are constructed anew on each call from the component's
                // providers and fields.
                val loggerProvider = graph.webLoggerProvider.get() as WebLogger
                ProvidedValues.requireProvided(loggerProvider)
                val logLevelProvider = (graph.webLogLevelProvider.get() as WebLogLevel)
                ProvidedValues.requireProvided(logLevelProvider)
                // The session store is requested from its provider twice, once here for the error
                // reporter and once for the job holder.
                val errorReporter = ErrorReporter2(graph.sessionStoreProvider.get() as SessionStore)
                val cache = CacheSettings(0x0F)
                val stateHolder = graph.stateHolder
                val context = graph.context
                val ohttpConfig = ClientInfo(stateHolder, context)
                val assetLoader = UserAgentModule(graph.clientSettings, stateHolder, graph.merchantId, ohttpConfig)
                val storage = StorageRepository(context, StorageFactory.create(context))
                val authAnalytics = AuthTracker((graph.authAnalyticsProvider.get() as AuthAnalytics))
                val redactedSslProvider = ErrorReporter2(graph.sslComponentsProvider.get() as SslComponents)
                val redactedErrorsProvider = MixedHolder(redactedSslProvider, IndexedFunction(0x1D))
                val libraryFeatures = FetchJobHolder(graph.sessionStoreProvider.get() as SessionStore)
                return WebViewDependencies(loggerProvider, logLevelProvider, errorReporter, cache, assetLoader, storage, authAnalytics, redactedErrorsProvider, libraryFeatures)
            }
            23 -> {
                val hostActivity = target as RedirectPollingHostActivity
                // Reports a cancelled result to the host activity, then returns Unit.
                hostActivity.r(YPayResult.Cancelled)
                return Unit
            }
            24 -> {
                val recomposer = target as t0_2
                // While synchronized on b, the result of t() is read first and the state is
                // checked. At or below ShuttingDown, a CancellationException whose cause is d is
                // thrown, and nothing is resumed.
                val job = synchronized(recomposer.b) {
                    val awaiter = recomposer.t()
                    if ((recomposer.t.value as n0_2) <= n0_2.ShuttingDown) {
                        val cancel = CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                        cancel.initCause(recomposer.d)
                        throw cancel
                    }
                    awaiter
                }
                // Resuming happens outside the lock, and only when t() returned a non-null
                // continuation.
                job?.resume(Unit)
                return Unit
            }
            25 -> {
                val owner = target as o0_2
                return b0_2.h(owner)
            }
            26 -> {
                val internal = target as FlexDependencies
                // Kinds 26 and 27 forward their targets to FlexModule functions and return the
                // results.
                return FlexModule.`$r8$lambda$7MHPgKXwUWJ1jS5vgkJ__7XL10I`(internal)
            }
            27 -> {
                val internal = target as FlexParameters
                return FlexModule.`$r8$lambda$2Ewms0ePtfsX1It50lspssgecdc`(internal)
            }
            28 -> {
                // Returns target unchanged.
                return target
            }
            else -> {
                // Any kind not listed above ends here, so target must be a StateOwner. An observer
                // bound to that owner is added to its lifecycle.
                val owner = target as StateOwner
                val lifecycle = owner.lifecycle
                lifecycle.addObserver(OwnerLifecycleObserver(owner, 0))
                return Unit
            }
        }
    }
}
