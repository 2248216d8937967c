/*
 * A single callback class in which kind, fixed at construction, selects one of nine behaviours.
 * Each behaviour casts the four captured values to the types it expects and takes the invoke
 * argument as input. Kind 0 filters barcode results for a camera frame and delivers them either
 * synchronously or through BarcodeDeliveryTask. Kinds 1 to 3 forward their values to outside
 * functions, and kind 4 advances an infinite transition on each frame. Kind 5 updates a date
 * history in preferences; kinds 6 and 7 drive animation steps that stop when movement is not
 * consumed; any other kind reports a promo banner load failure.
 */
package app.vision

import F.g0_2
import F.r0_2

import L.Z_2

import O6.f5_2
import O6.z5_2

import android.graphics.Bitmap
import android.graphics.Rect

import androidx.compose.runtime.J0_2
import androidx.compose.runtime.T0_2
import androidx.compose.runtime.Y_2

import auth.AuthorizedState

import banner.ComponentSize

import app.animation.E_2

import payment.entry.AnalyticsEvent

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.EngineContext
import flex.engine.tracker.DocumentTracker
import flex.engine.tracker.internal.SafeCompositeDocumentTracker
import flex.loader.PortionParams

import gestures.H_2
import gestures.p0_2

import gp.C_2
import gp.z_2

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt

import network.HttpStatusException
import network.ResponseParseException

import org.koin.generated.DefaultKy.cllllllIl

import promo.PromoBannerLoader

import scanning.ScanMode

/**
 * Callback whose behaviour is selected by [kind]; the meaning of the four captured values depends on it.
 */
class FrameProcessingTask(
    val context: Any?,
    val source: Any?,
    val extra: Any?,
    val target: Any?,
    val kind: Int
) : (Any?) -> Any? {

  /**
   * Every kind casts its captured values unchecked, so a kind paired with the wrong captured types
   * fails with ClassCastException.
   */
  override operator fun invoke(p1: Any?): Any? {
    return when (this.kind) {
      // Barcode detection result for a camera frame.
      0 -> {
        val list = p1 as List<G8.j_2>
        val frameProcessor = this.context as TopInsetCreator
        val frame = this.source as r0_2
        // In NO_DUPLICATES mode a frame whose values (after h0) equal lastValues is closed and
        // dropped. An empty result never replaces lastValues, so a frame with no codes does not
        // reset the memory, and the same codes seen again afterwards are still dropped.
        if (frameProcessor.scanMode === ScanMode.NO_DUPLICATES) {
          val destination = ArrayList<String>()
          for (barcode in list) {
            val value = barcode.a.p()
            if (value != null) {
              destination.add(value)
            }
          }
          val filteredValues = xn.o_2.h0(destination)
          if (filteredValues == frameProcessor.lastValues) {
            frame.close()
            return Unit
          }
          if (!filteredValues.isEmpty()) {
            frameProcessor.lastValues = filteredValues
          }
        }
        val detected = ArrayList<Any?>()
        barcodes@ for (barcode in list) {
          val cropArea = frameProcessor.cropArea
          // Without a crop area every barcode is kept. With one, barcodes that lack corner points,
          // or whose frame rotation cannot be read, are skipped.
          if (cropArea == null) {
            detected.add(z5_2.b(barcode))
            continue
          }
          val cornerPoints = barcode.c ?: continue
          val rotation: Int
          try {
            rotation = frame.e.c()
          } catch (e: IllegalArgumentException) {
            continue
          }
          // Crop fractions are relative to the frame size as seen after rotation.
          val frameWidth = if (rotation % 180 == 0) frame.f else frame.g
          val frameHeight = if (rotation % 180 == 0) frame.g else frame.f
          try {
            // Crop values are fractions [left, top, right, bottom]: with rotation 90, f 640 and g
            // 480, the width is 480 and the height 640, so 0.25, 0.25, 0.75, 0.75 gives Rect(120,
            // 160, 360, 480).
            val rect = Rect(
              ((cropArea[0] as Number).toFloat() * frameWidth).roundToInt(),
              ((cropArea[1] as Number).toFloat() * frameHeight).roundToInt(),
              ((cropArea[2] as Number).toFloat() * frameWidth).roundToInt(),
              ((cropArea[3] as Number).toFloat() * frameHeight).roundToInt()
            )
            // All corner points must lie inside the rectangle; a single point outside drops the
            // barcode.
            for (point in cornerPoints) {
              if (!rect.contains(point.x, point.y)) {
                continue@barcodes
              }
            }
          } catch (e: IllegalArgumentException) {
            // A crop computation that raises IllegalArgumentException, such as rounding a NaN,
            // skips only this barcode.
            continue
          }
          detected.add(z5_2.b(barcode))
        }
        // When no barcode passes, the frame is closed without calling the result listener.
        if (detected.isEmpty()) {
          frame.close()
          Unit
        } else {
          val cameraInfo = frameProcessor.camera?.b()
          val sensorRotation: Int
          if (cameraInfo != null) {
            sensorRotation = (cameraInfo as Z_2).b()
          } else {
            sensorRotation = 0
          }
          // With a sensor rotation of 90 or 270 the reported dimensions are swapped, e.g. a
          // 640x480 input is reported as 480 wide and 640 high.
          val upright: Boolean = sensorRotation % 180 == 0
          val bitmapRef = this.target as Ref.ObjectRef<Bitmap?>
          // Synchronous delivery recycles the converted bitmap and closes the frame only after the
          // listener returns.
          if (!frameProcessor.deliverAsync) {
            val inputImage = this.extra as J8.a_2
            val imageHeight: Int = inputImage.d
            val imageWidth: Int = inputImage.c
            frameProcessor.resultListener.onBarcodesDetected(
              detected,
              null,
              if (upright) imageWidth else imageHeight,
              if (upright) imageHeight else imageWidth
            )
            val bitmap2: Bitmap? = bitmapRef.element
            if (bitmap2 != null) {
              bitmap2.recycle()
            }
            frame.close()
            Unit
          } else {
            // This branch neither recycles nor closes anything itself; the bitmap reference and
            // the frame are passed with the results to BarcodeDeliveryTask.
            C_2.v(C_2.b(np.e_2.b), null, null, BarcodeDeliveryTask(bitmapRef, frame, frameProcessor, detected, null), 3)
            Unit
          }
        }
      }
      // Kinds 1 to 3 only cast and forward their captured values plus the argument, and return
      // whatever the called function returns.
      1 -> {
        cllllllIl.if__11(this.context as () -> Unit, this.source as Y_2, this.extra as Y_2, this.target as Y_2, p1 as String)
      }
      2 -> {
        SafeCompositeDocumentTracker.`$r8$lambda$X4fbOQ9nqwb7duIRQJdZSpgFaCM`(
          this.context as EngineContext,
          this.source as DocumentQuery,
          this.extra as PortionParams,
          this.target as List<*>,
          p1 as DocumentTracker
        )
      }
      3 -> {
        SafeCompositeDocumentTracker.`$r8$lambda$_IQEAog90zrNk2ouTzKejz5If3U`(
          this.context as EngineContext,
          this.source as DocumentQuery,
          this.extra as List<*>,
          this.target as Document,
          p1 as DocumentTracker
        )
      }
      // Frame tick of an infinite transition.
      4 -> {
        val frameTimeNanos = p1 as Long
        // Play time comes from the stored start-time state when present, otherwise from the frame
        // time itself.
        val startTime = (this.context as Y_2).value as T0_2?
        val playTime: Long = if (startTime != null) (startTime.value as Number).toLong() else frameTimeNanos
        val transition = this.source as E_2
        val animations = transition.a
        val durationScale = this.extra as Ref.FloatRef
        val scope = this.target as z_2
        // On the first tick (c still Long.MIN_VALUE), or when the value read from the coroutine
        // context differs from the cached one, the start is reset to this frame. Every animation
        // also gets f set, so each one restarts its own clock.
        if (transition.c == Long.MIN_VALUE || durationScale.element != d0.d_2.f(scope.coroutineContext)) {
          transition.c = frameTimeNanos
          val items = animations.a
          val count = animations.c
          for (index in 0 until count) {
            (items[index] as app.animation.B_2).f = true
          }
          durationScale.element = d0.d_2.f(scope.coroutineContext)
        }
        val scale: Float = durationScale.element
        // A value of zero skips timing: each animation's c is set straight to d.c and it is marked
        // to restart.
        if (scale == 0.0f) {
          val items = animations.a
          val count = animations.c
          for (index in 0 until count) {
            val animation = items[index] as app.animation.B_2
            (animation.c as J0_2).value = animation.d.c
            animation.f = true
          }
        } else {
          // Elapsed time is divided by the cached value, e.g. 1_000_000_000 ns since the start
          // with 2.0 gives 500_000_000.
          val scaledPlayTime: Long = ((playTime - transition.c) / scale).toLong()
          val items = animations.a
          val count = animations.c
          var allFinished = true
          for (index in 0 until count) {
            val animation = items[index] as app.animation.B_2
            if (!animation.e) {
              (animation.h.b as J0_2).value = false
              // An animation marked with f records the current scaled time in g, so its elapsed
              // time restarts from zero.
              if (animation.f) {
                animation.f = false
                animation.g = scaledPlayTime
              }
              val elapsed: Long = scaledPlayTime - animation.g
              (animation.c as J0_2).value = animation.d.f(elapsed)
              animation.e = animation.d.e(elapsed)
            }
            // Animations whose e is already true are left untouched; the transition's d ends up
            // true while any animation still has e false.
            if (!animation.e) {
              allFinished = false
            }
          }
          (transition.d as J0_2).value = !allFinished
        }
        Unit
      }
      5 -> {
        val storage = this.context as d8.i_2
        val date = this.source as String
        val previousDate = this.extra as String
        val dateKey = this.target as m2.e_2
        val prefs = p1 as m2.b_2
        // When the stored last date already equals date, the date is added to the dateKey set only
        // if storage.c returns an entry whose a differs from previousDate; the count is left
        // unchanged.
        if ((P6.j_2.a(prefs, d8.i_2.d, "") as String) == date) {
          val storedKey = storage.c(prefs, date)
          if (storedKey != null && storedKey.a != previousDate) {
            // The read-modify-write of the set happens under the storage lock, as does the
            // eviction below.
            synchronized(storage) {
              storage.d(prefs, date)
              val stored = P6.j_2.a(prefs, dateKey, HashSet<Any?>()) as Collection<*>
              val updated = HashSet<Any?>(stored)
              updated.add(date)
              prefs.f(dateKey, updated)
            }
          }
        } else {
          val countKey = d8.i_2.c
          var count = P6.j_2.a(prefs, countKey, 0L) as Long
          // The count is capped. Reaching 30 first removes the smallest date, compared as text,
          // among all set-valued entries. For example, a stored count of 29 becomes 28 here and 29
          // after the write below.
          if (count + 1L == 30L) {
            synchronized(storage) {
              val storedCount = P6.j_2.a(prefs, countKey, 0L) as Long
              var oldestKeyName = ""
              var oldestSet: Set<*> = HashSet<Any?>()
              var oldestDate: String? = null
              // Find the earliest stored date across all set entries.
              for (entry in prefs.a().entries) {
                val value = entry.value
                if (value is Set<*>) {
                  for (entryDate in value as Set<String>) {
                    if (oldestDate != null && oldestDate.compareTo(entryDate) <= 0) {
                      continue
                    }
                    oldestKeyName = (entry.key as m2.e_2).a
                    oldestDate = entryDate
                    oldestSet = value
                  }
                }
              }
              val remaining = HashSet<Any?>(oldestSet)
              remaining.remove(oldestDate)
              prefs.f(f5_2.e(oldestKeyName), remaining)
              count = storedCount - 1L
              prefs.e(d8.i_2.c, count)
            }
          }
          // The stored set is copied before the date is added, so the written value is a new set
          // rather than the one that was read.
          val stored = P6.j_2.a(prefs, dateKey, HashSet<Any?>()) as Collection<*>
          val updated = HashSet<Any?>(stored)
          updated.add(date)
          prefs.f(dateKey, updated)
          // The count and the last seen date are written after the set, so the next call with the
          // same date takes the branch above.
          prefs.e(d8.i_2.c, count + 1L)
          prefs.e(d8.i_2.d, date)
        }
        null
      }
      6 -> {
        val animationScope = p1 as d0.j_2
        val lastValue = this.context as Ref.FloatRef
        // Passes the change in the animated value since the previous step to a, e.g. 120 after 100
        // gives a delta of 20.
        val delta: Float = ((animationScope.e as J0_2).value as Number).toFloat() - lastValue.element
        val consumed: Float = (this.source as p0_2).a(delta)
        lastValue.element = ((animationScope.e as J0_2).value as Number).toFloat()
        (this.extra as Ref.FloatRef).element =
          ((animationScope.a.c as (Any?) -> Any?).invoke(animationScope.f) as Number).toFloat()
        // If more than half a unit of the delta is not consumed (20 offered, 15 consumed), the
        // animation is marked not running and d is invoked.
        if (abs(delta - consumed) > 0.5f) {
          (animationScope.i as J0_2).value = false
          animationScope.d.invoke()
        }
        Unit
      }
      7 -> {
        val animationScope = p1 as d0.j_2
        val lastValue = this.context as Ref.FloatRef
        val delta: Float = ((animationScope.e as J0_2).value as Number).toFloat() - lastValue.element
        val onCancel = animationScope.d
        val running = animationScope.i
        // Unless H_2.a accepts the delta, the delta is offered through c, and the animation stops
        // when H_2.a rejects the unconsumed remainder. lastValue advances only after a step that
        // does not stop it.
        if (!H_2.a(delta)) {
          val scrollScope = this.extra as g0.r0_2
          if (!H_2.a(delta - (this.source as g0_2).c(scrollScope, delta))) {
            (running as J0_2).value = false
            onCancel.invoke()
            return Unit
          }
          lastValue.element += delta
        }
        // The target predicate on the accumulated value can also stop the animation, even when the
        // delta step was skipped.
        if ((this.target as Xl.f_2).invoke(lastValue.element) as Boolean) {
          (running as J0_2).value = false
          onCancel.invoke()
        }
        Unit
      }
      // Promo banner load failure.
      else -> {
        val throwable = p1 as Throwable
        val loader = this.context as PromoBannerLoader
        loader.logger.error("YandexPromoBanner.loadWidget", throwable)
        val reporter = loader.analyticsReporter
        val componentId = this.source as String
        val size = this.target as ComponentSize
        // Cancellation is still logged but never reported to analytics.
        if (throwable !is CancellationException) {
          val authState = if (reporter.authRepository.authState().value is AuthorizedState) "authorized" else "unauthorized"
          val componentSize = size.analyticsValue()
          val reason: String
          // HTTP status 404 gives http_404 and parse errors give parse. A timeout, thrown directly
          // or as the cause, gives timeout; it is checked before the generic IOException, which
          // gives network. Anything else falls back to parse.
          if (throwable is HttpStatusException) {
            reason = "http_" + throwable.code
          } else if (throwable is ResponseParseException) {
            reason = "parse"
          } else if (throwable is SocketTimeoutException || throwable is InterruptedIOException) {
            reason = "timeout"
          } else {
            val cause: Throwable? = throwable.cause
            if (cause != null && (cause is SocketTimeoutException || cause is InterruptedIOException)) {
              reason = "timeout"
            } else if (throwable is IOException) {
              reason = "network"
            } else {
              reason = "parse"
            }
          }
          val params = buildMap<String, String> {
            put("component_type", "promo_banner")
            put("component_size", componentSize)
            put("component_id", componentId)
            put("auth_state", authState)
            // Placement comes from the captured extra and is added only when present.
            val placement = extra as String?
            if (placement != null) {
              put("placement", placement)
            }
          }
          // The reason is appended after the map is built.
          reporter.tracker.track(AnalyticsEvent("Promo_Banner_Load_Failed", params + ("reason" to reason)))
        }
        Unit
      }
    }
  }
}
