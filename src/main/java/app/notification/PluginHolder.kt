/*
 * Wraps one target object, chosen by an integer kind, and serves many unrelated callbacks and
 * helpers on it. Each method casts the target to the type it needs, so a holder works only with
 * the methods that match its kind; any other method throws ClassCastException. Several groups of
 * methods share the target. The notification readers all go through getString on a Bundle.
 * peekId3Data uses a ByteReader as a sliding scratch window. Image resizing writes into an
 * Activity's cache directory. updateState and currentState share one state flow. The menu methods
 * share a menu delegate or a cascading popup, whose hover handler links the posting in i to the
 * cancelling in e.
 */
package app.notification

import accessibility.AccessibilityAction
import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.SslErrorHandler
import androidx.appcompat.app.D_2
import androidx.appcompat.widget.Q0_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import animation.AudioSession
import animation.CachedTickets
import animation.FloatSpring
import bytes.ByteReader
import callbacks.FractionCreator
import channel.ResultCallback
import checks.Arguments
import com.google.android.gms.tasks.Task
import completion.CompletionListener
import decor.HeaderDecoration
import descriptors.PackageFragment
import encoding.Encodings
import exif.ExifDataCopier
import extractor.FrameHeaders
import extractor.TopInsetCreator
import fling.FlingCalculator
import fling.FlingDefaults
import flow.DerivedValue
import flow.Flows
import fragments.HostedFragment
import fragments.TicketRequest
import headers.HeaderLookup
import id3.FramePredicate
import id3.TagDecoder
import imaging.ExifData
import insets.InsetsControllerApi20
import insets.InsetsControllerApi26
import insets.InsetsControllerApi30
import insets.InsetsControllerApi35
import keyboard.KeyboardController
import loading.LoadingState
import maps.MapOf
import menu.CascadingPopup
import menu.ChannelCallWrapper
import menu.FullscreenCreator
import menu.MenuEntry
import menu.MenuInfo
import metadata.SyncCoordinator
import org.json.JSONArray
import org.json.JSONException
import pager.PageAccessibilityProvider
import pool.PooledItem
import profiles.DiagnosticsListener
import ranges.IntSpan
import readers.StreamReader
import reflection.JavaElement
import registry.Registry
import state.CompletedState
import state.FailedState
import state.IdleState
import state.ProgressState
import state.ViewState
import app.sticky.StickyOffsetCalculator
import app.sticky.StickyPositionCalculator
import app.json.CommonHelpers
import support.LayoutMargins
import support.LazyValues
import tasks.DeferredRunnable
import tuples.Pair
import units.DensityProvider
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.ArrayDeque
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/**
 * The secondary constructors pair each target with its kind code, and toString switches on that
 * code.
 */
class PluginHolder(val target: Any?, val kind: Int) :
    AccessibilityAction,
    ChannelCallWrapper,
    LoadingState,
    com.dexterous.flutterlocalnotifications.g_2,
    CachedTickets,
    DiagnosticsListener,
    CompletionListener,
    io.flutter.plugin.editing.a_2,
    FractionCreator,
    Q0_2,
    TicketRequest,
    JavaElement,
    StickyOffsetCalculator
{
    // Builds a default target for the kinds that need an empty container or a starting state;
    // every other code gets a fresh Registry.
    constructor(kind: Int) : this(
        when (kind) {
            14 -> CopyOnWriteArrayList<Any>()
            15 -> Flows.mutable(IdleState.instance)
            19 -> ByteReader(10)
            23 -> ArrayDeque<Any>(0)
            28 -> TreeMap<Int, Int>()
            else -> Registry()
        },
        kind
    )

    // Only the activity is kept, as kind 17; the Exif copier argument is not stored.
    constructor(activity: Activity, exifDataCopier: ExifDataCopier) : this(activity, 17)

    // Picks the newest insets controller the running SDK supports, so on SDK 32, for example, the
    // API 30 controller is used.
    constructor(window: Window, view: View) : this(
        kotlin.run {
            val keyboardController = KeyboardController(view)
            val sdk = Build.VERSION.SDK_INT
            when {
                sdk >= 35 -> InsetsControllerApi35(window, keyboardController)
                sdk >= 30 -> InsetsControllerApi30(window, keyboardController)
                sdk >= 26 -> InsetsControllerApi26(window, keyboardController)
                else -> InsetsControllerApi20(window, keyboardController)
            }
        },
        9
    )

    constructor(stream: InputStream) : this(StreamReader(stream, Encodings.DEFAULT), 29)

    constructor(packageFragment: PackageFragment) : this(packageFragment, 26)

    // The deceleration is the screen density times fixed factors: a density of 2.0 gives 2 ×
    // 386.0878 × 160 × 0.84 ≈ 103780.
    constructor(density: DensityProvider) : this(
        kotlin.run {
            val friction = FlingDefaults.friction
            val calculator = FlingCalculator(0)
            calculator.friction = friction
            val screenDensity = density.density
            // 386.0878 is the earth's gravity in inches per second squared
            calculator.deceleration = screenDensity * 386.0878f * 160.0f * 0.84f
            calculator
        },
        5
    )

    // A null bundle throws NullPointerException("data"); otherwise the mappings are copied, so
    // later changes to the caller's bundle are not seen here.
    constructor(bundle: Bundle?) : this(Bundle(bundle ?: throw NullPointerException("data")), 20)

    constructor(dampingRatio: Float) : this(FloatSpring(dampingRatio, 0.01f), 8)

    override fun toString(): String {
        return when (kind) {
            // Kinds 24 and 26 add detail about their target, and all other kinds fall back to the
            // default string.
            24 -> "${super.toString()}{fragment=${target as HostedFragment}}"
            26 -> {
                val packageFragment = target as PackageFragment
                "$packageFragment: ${(LazyValues.get(packageFragment.packagesValue, PackageFragment.properties[0]) as Map<*, *>).keys}"
            }
            else -> super.toString()
        }
    }

    // Keeps only keys that start with "google.c.a." or equal "from". It iterates the original
    // bundle's keys while removing from the copy, so the key set being walked never changes.
    fun analyticsData(): Bundle {
        val data = target as Bundle
        val bundle = Bundle(data)
        for (key in data.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    // Peeks past any ID3 tags at the current position and decodes only the first one. On return it
    // rewinds the peek position and advances it past every tag it saw, so the caller's next peek
    // starts at the audio data.
    fun peekId3Data(input: TopInsetCreator, framePredicate: FramePredicate?, maxSyncSearchBytes: Int): SyncCoordinator? {
        var metadata: SyncCoordinator? = null
        var peekedId3Bytes = 0
        while (true) {
            // The count restarts at zero after each tag, so the search after a tag begins with a
            // fresh 10-byte read.
            var searched = 0
            while (true) {
                // The window is scratch bytes offset..offset+9. When searched reaches 10, offset
                // wraps to 0, and bytes 10..18 move down to 0..8 before the new byte lands at
                // index 9.
                val offset = searched % 10
                val end = offset + 10
                val scratch = target as ByteReader
                if (offset == 0 && searched != 0) {
                    val data = scratch.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                // The first pass peeks a full 10-byte header. Each later pass peeks one new byte
                // at offset+9, which slides the window by one byte.
                val length = if (searched == 0) 10 else 1
                try {
                    input.peekFully(scratch.data, end - length, length, false)
                } catch (e: EOFException) {
                    input.peekPosition = 0
                    input.advancePeek(peekedId3Bytes, false)
                    return metadata
                }
                scratch.setPosition(offset)
                scratch.setLimit(end)
                if (scratch.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=" + scratch.position + ", limit=" + scratch.limit)
                }
                val header = scratch.readUnsignedInt24()
                // Steps back over the three bytes just read, so tagStart and the frame check below
                // both begin at the window start.
                scratch.position -= 3
                val tagStart = scratch.position
                // 0x494433 is the "ID3" tag identifier
                if (header == 4801587) {
                    // Per the ID3v2 header layout, this skips the three identifier bytes, two
                    // version bytes and one flag byte, leaving the four-byte synch-safe size. The
                    // size excludes the 10-byte header, hence totalSize.
                    scratch.skipBytes(6)
                    val tagSize = scratch.readSynchSafeInt()
                    val totalSize = tagSize + 10
                    // Only the first tag is copied and decoded. Later tags are skipped with
                    // advancePeek, though their sizes still count toward peekedId3Bytes.
                    if (metadata == null) {
                        val tag = ByteArray(totalSize)
                        System.arraycopy(scratch.data, tagStart, tag, 0, 10)
                        input.peekFully(tag, 10, tagSize, false)
                        metadata = TagDecoder(framePredicate).decode(tag, totalSize)
                    } else {
                        input.advancePeek(tagSize, false)
                    }
                    peekedId3Bytes += totalSize
                    break
                }
                // A value that is not a valid frame header makes the scan slide one more byte,
                // until maxSyncSearchBytes is passed. A valid header, or too many misses, ends the
                // scan. With maxSyncSearchBytes = 0, only the first window is checked.
                if (FrameHeaders.frameSize(scratch.readInt()) == -1) {
                    if (searched == 0) {
                        // Runs only on the first miss, before single-byte reads begin writing past
                        // index 9.
                        scratch.reset(20)
                    }
                    if (++searched <= maxSyncSearchBytes) {
                        continue
                    }
                }
                input.peekPosition = 0
                input.advancePeek(peekedId3Bytes, false)
                return metadata
            }
        }
    }

    // Clears both references before pooling, so an idle item keeps no source or result alive. The
    // lock serializes releases on this holder.
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun release(item: PooledItem) {
        item.source = null
        item.result = null
        (target as ArrayDeque<PooledItem>).offer(item)
    }

    // Returns the original path when the bounds cannot be read (BitmapFactory reports -1), or when
    // there are no size limits and quality is 100 or more. Otherwise it writes a resized copy and
    // returns that copy's path.
    fun resizeImageIfNeeded(imagePath: String, maxWidth: Double?, maxHeight: Double?, imageQuality: Int): String {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        val originalWidth = options.outWidth.toFloat()
        val originalHeight = options.outHeight.toFloat()
        Arguments.requireFinite("width", originalWidth)
        Arguments.requireFinite("height", originalHeight)
        if (originalWidth == -1.0f || originalHeight == -1.0f || (maxWidth == null && maxHeight == null && imageQuality >= 100)) {
            return imagePath
        }
        val scaledFile = try {
            val pathParts = imagePath.split("/").dropLastWhile { it.isEmpty() }
            val fileName = pathParts[pathParts.size - 1]
            val originalW = originalWidth.toDouble()
            val originalH = originalHeight.toDouble()
            val aspectRatio = originalW / originalH
            val hasMaxWidth = maxWidth != null
            val hasMaxHeight = maxHeight != null
            // Each limit is rounded and can only shrink a side. For example, a 4000×3000 image
            // with both limits at 1000 starts at 1000×1000.
            var width = if (maxWidth != null) Math.min(originalW, Math.round(maxWidth).toDouble()) else originalW
            var height = if (maxHeight != null) Math.min(originalH, Math.round(maxHeight).toDouble()) else originalH
            val shouldDownscaleWidth = hasMaxWidth && maxWidth != null && maxWidth < originalW
            val shouldDownscaleHeight = hasMaxHeight && maxHeight != null && maxHeight < originalH
            // Restores the aspect ratio by shrinking whichever side is too large. In the 4000×3000
            // case (ratio 1.333), width/ratio = 750 is not above 1000, so the height becomes 750,
            // giving 1000×750. A 3000×4000 image instead gets 1333 > 1000, so the width becomes
            // 750.
            if (shouldDownscaleWidth || shouldDownscaleHeight) {
                val downscaledWidth = height * aspectRatio
                val downscaledHeight = width / aspectRatio
                if (downscaledHeight > height) {
                    width = Math.round(downscaledWidth).toDouble()
                } else {
                    height = Math.round(downscaledHeight).toDouble()
                }
            }
            val targetWidth = width.toFloat()
            val targetHeight = height.toFloat()
            Arguments.requireFinite("width", targetWidth)
            Arguments.requireFinite("height", targetHeight)
            val sampledOptions = BitmapFactory.Options()
            val requestedWidth = targetWidth.toInt()
            val requestedHeight = targetHeight.toInt()
            val outHeight = sampledOptions.outHeight
            val outWidth = sampledOptions.outWidth
            var sampleSize = 1
            if (outHeight > requestedHeight || outWidth > requestedWidth) {
                val halfHeight = outHeight / 2
                val halfWidth = outWidth / 2
                while (halfHeight / sampleSize >= requestedHeight && halfWidth / sampleSize >= requestedWidth) {
                    sampleSize *= 2
                }
            }
            sampledOptions.inSampleSize = sampleSize
            // If the full decode fails, the caller gets the original path back.
            val bitmap = BitmapFactory.decodeFile(imagePath, sampledOptions) ?: return imagePath
            createScaledImage(bitmap, targetWidth.toDouble(), targetHeight.toDouble(), imageQuality, fileName)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
        // A failure to copy Exif data is only logged, and the resized file is still returned.
        try {
            ExifDataCopier.copyExif(ExifData(imagePath), ExifData(scaledFile.path))
        } catch (e: Exception) {
            Log.e("ImageResizer", "Error preserving Exif data on selected image: $e")
        }
        return scaledFile.path
    }

    @Throws(IOException::class)
    fun createScaledImage(bitmap: Bitmap, width: Double, height: Double, imageQuality: Int, fileName: String): File {
        // Scales without filtering to exactly the target size.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width.toInt(), height.toInt(), false)
        val scaledFileName = CommonHelpers.concat("/scaled_", fileName)
        val outputStream = ByteArrayOutputStream()
        val hasAlpha = scaledBitmap.hasAlpha()
        // Bitmaps with alpha are stored as PNG, which ignores the quality value; all others become
        // JPEG at imageQuality.
        if (hasAlpha) {
            Log.d(
                "ImageResizer",
                "image_picker: compressing is not supported for type PNG. Returning the image with original quality"
            )
        }
        scaledBitmap.compress(if (hasAlpha) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, imageQuality, outputStream)
        // The target must be an Activity. The output goes under its cache directory, and an
        // existing file with the same name is overwritten.
        val cacheDir = (target as Activity).cacheDir
        val file = File(cacheDir, scaledFileName)
        if (!file.parentFile!!.exists()) {
            file.parentFile!!.mkdirs()
        }
        // Compresses into memory first, then writes the bytes in one call; use closes the file
        // stream even if the write throws.
        FileOutputStream(file).use { fileOutput ->
            fileOutput.write(outputStream.toByteArray())
        }
        return file
    }

    // A compare-and-set loop that retries if another writer changes the state between the read and
    // the set. Idle and completed states are always replaced. A progress state is replaced only by
    // a higher rank: current rank 3 stays when newState.rank is 2 and is replaced at rank 5. A
    // failed state is never replaced. Any other state type throws.
    fun updateState(newState: ViewState) {
        var stateFlow: DerivedValue
        var current: Any?
        var next: ViewState
        do {
            stateFlow = target as DerivedValue
            current = stateFlow.value
            next = current as ViewState
            if (next !is CompletedState && next != IdleState.instance) {
                if (next !is ProgressState) {
                    if (next !is FailedState) {
                        throw NoWhenBranchMatchedException()
                    }
                    // continue jumps to the loop condition with next still equal to current, so
                    // the compareAndSet keeps the present state rather than writing newState.
                    continue
                }
                val rank = next.rank
                if (newState.rank <= rank) {
                    continue
                }
            }
            next = newState
        } while (!stateFlow.compareAndSet(current, next))
    }

    // When a submenu closes, the search uses its root menu. The panel whose menu matches is passed
    // to the delegate: a submenu goes through q and then s with true, and a root menu goes only to
    // s with allMenusAreClosing. If no panel matches, nothing happens.
    override fun onCloseMenu(menu: FullscreenCreator, allMenusAreClosing: Boolean) {
        var closedMenu = menu
        val rootMenu = closedMenu.rootMenu()
        var index = 0
        val isSubMenu = rootMenu !== closedMenu
        if (isSubMenu) {
            closedMenu = rootMenu
        }
        val delegate = target as androidx.appcompat.app.E_2
        val panels = delegate.L
        // A null panel list counts as empty, so the search ends at once with no panel.
        val count = panels?.size ?: 0
        var panel: D_2?
        while (true) {
            if (index >= count) {
                panel = null
                break
            }
            panel = panels!![index]
            if (panel != null && panel.h === closedMenu) {
                break
            }
            index++
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.q(panel.a, panel, rootMenu)
                delegate.s(panel, true)
                return
            }
            delegate.s(panel, allMenusAreClosing)
        }
    }

    // Maps the profile install result code to its name for the log, and codes with no name log an
    // empty string. Codes 6, 7 and 8 log as errors with the throwable attached, and the rest log
    // at debug level. The code is always stored on the receiver.
    override fun stopAfterStop(result: Int, throwable: Serializable?) {
        val resultStr = when (result) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (result == 6 || result == 7 || result == 8) {
            Log.e("ProfileInstaller", resultStr, throwable as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultStr)
        }
        (target as ProfileInstallReceiver).setResultCode(result)
    }

    // Cancels the pending SSL error; a null handler makes this do nothing, and d does the same
    // when proceeding.
    override fun c() {
        val handler = target as SslErrorHandler?
        handler?.cancel()
    }

    override fun d() {
        val handler = target as SslErrorHandler?
        handler?.proceed()
    }

    // Drops the hover callbacks that i posted with this menu as the token, cancelling a pending
    // submenu switch.
    override fun e(menu: FullscreenCreator, item: MenuEntry) {
        (target as CascadingPopup).hoverHandler.removeCallbacksAndMessages(menu)
    }

    @Suppress("UNCHECKED_CAST")
    override fun calculateOffset(
        recyclerView: RecyclerView,
        layoutManager: RecyclerView.LayoutManager,
        headerLookup: HeaderLookup,
        headerView: View,
        position: Int,
        headerPosition: Int,
        decoration: HeaderDecoration,
        headerOffset: Int,
        stickyPositions: io.flutter.plugin.editing.g_2,
        topInset: Int
    ): Float {
        // If the item at this position is laid out at or below the list's top (padding plus
        // inset), its distance from that top is the offset.
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        val itemView = holder?.itemView
        val top = recyclerView.paddingTop + topInset
        if (itemView != null) {
            val topFloat = top.toFloat()
            if (itemView.y >= topFloat) {
                return itemView.y - topFloat
            }
        }
        // Otherwise the header is pushed up by how far it would overlap the next header. For
        // example, header y 0, height 50, no margins or decoration, and next y 30 give an overlap
        // of 20 and an offset of -20. A gap makes the offset 0, and an exact overlap of 0 leaves
        // the offset at headerView.y.
        val nextHeader = headerLookup.nextHeaderPosition(headerPosition + 1)
        val nextHolder = recyclerView.findViewHolderForAdapterPosition(nextHeader)
        var offset: Float
        if (nextHolder != null) {
            val nextView: View? = nextHolder.itemView
            if (nextView != null) {
                offset = headerView.y
                val headerMargin = LayoutMargins.of(headerView.layoutParams)
                val nextMargin = LayoutMargins.of(nextView.layoutParams)
                val nextTop = layoutManager.getTopDecorationHeight(nextView) + nextMargin
                val overlap = headerView.height + offset + headerMargin + nextTop - nextView.y
                if (overlap != 0.0f) {
                    if (overlap > 0.0f) {
                        offset += -overlap
                    } else {
                        offset = 0.0f
                    }
                }
            } else {
                offset = 0.0f
            }
        } else {
            offset = 0.0f
        }
        // A zero offset for a position in the sticky set is handed to the calculator. It clears
        // its stored offset when the position changes, so an offset from another position is never
        // reused.
        if (offset == 0.0f && (stickyPositions.c as HashSet<Int>).contains(position)) {
            val calculator = target as StickyPositionCalculator
            if (position != calculator.position) {
                calculator.offset = 0
            }
            calculator.position = position
            calculator.offset = calculator.computeOffset(headerView, decoration, headerOffset)
            return calculator.offset.toFloat()
        }
        // Without a following header, or when the next position is not a header, the offset is 0.
        if (nextHeader != -1) {
            if ((headerLookup.isHeader as (Int) -> Boolean).invoke(nextHeader)) {
                return offset
            }
        }
        return 0.0f
    }

    // Reads the current item from the view argument, not from the stored pager. The page before it
    // is set smoothly only when the pager's r flag is set, and the action always reports that it
    // was handled.
    override fun perform(view: View): Boolean {
        val item = (view as ViewPager2).currentItem - 1
        val pager = (target as PageAccessibilityProvider).viewPager as ViewPager2
        if (pager.r) {
            pager.d(item, true)
        }
        return true
    }

    // Returns the same spring for every index.
    override fun get(i: Int): AudioSession {
        return target as FloatSpring
    }

    override fun run() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Clears every pending hover callback, then finds this menu among the showing menus and
    // returns if it is not there. It then posts a switch to the next menu, or null if this menu is
    // the last, to run 200 ms later. The menu is the token, so e can cancel it.
    override fun i(menu: FullscreenCreator, item: MenuEntry) {
        val popup = target as CascadingPopup
        val handler: Handler = popup.hoverHandler
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showingMenus[index] as MenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] as MenuInfo else null
        val runnable = DeferredRunnable(this, nextInfo, item, menu, 4)
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.hoverHandler.postAtTime(runnable, menu, uptime)
    }

    @Suppress("UNCHECKED_CAST")
    fun mergeRange(span: IntSpan) {
        val start = span.start
        val ranges = target as TreeMap<Int, Int>
        // Walks a list built from the map rather than the map itself, so removing entries inside
        // the loop does not disturb the iteration.
        val iterator = MapOf.toList(ranges).iterator()
        var mergedEnd = span.end
        val end = mergedEnd
        var mergedStart = start
        while (iterator.hasNext()) {
            val entry = iterator.next() as Pair
            val entryStart = (entry.first as Number).toInt()
            val entryEnd = (entry.second as Number).toInt()
            if (entryEnd >= start && entryStart <= end) {
                ranges.remove(entryStart)
                mergedStart = Math.min(mergedStart, entryStart)
                mergedEnd = Math.max(mergedEnd, entryEnd)
            }
        }
        ranges[mergedStart] = mergedEnd
    }

    fun checkRuntime() {
        target as androidx.compose.runtime.t_2
    }

    override fun onOpenSubMenu(subMenu: FullscreenCreator): Boolean {
        if (subMenu === subMenu.rootMenu()) {
            val delegate = target as androidx.appcompat.app.E_2
            if (delegate.F) {
                val callback = delegate.l.callback
                if (callback != null && !delegate.Z) {
                    callback.onMenuOpened(108, subMenu)
                }
            }
        }
        return true
    }

    // True for "1" or any case of "true"; a missing value is false.
    fun type(fileName: String): Boolean {
        val lastSegment = getString(fileName)
        if ("1" == lastSegment) return true
        return java.lang.Boolean.parseBoolean(lastSegment)
    }

    fun currentState(): ViewState {
        return (target as DerivedValue).value as ViewState
    }

    // A missing or empty value gives null without logging; a value that is not an integer gives
    // null and logs a warning.
    fun getInteger(key: String): Int? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            return try {
                Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + withoutPrefix(key) + "(" + value + ") into an int")
                null
            }
        }
        return null
    }

    // Counts down whether the task succeeded or failed, so a waiter is released either way.
    override fun onComplete(task: Task<*>) {
        (target as CountDownLatch).countDown()
    }

    // Reports a permission request that overlaps one already in progress; x reports the outcome of
    // the request that finished.
    override fun p() {
        (target as ResultCallback).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    fun getJSONArray(key: String): JSONArray? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            return try {
                JSONArray(value)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + withoutPrefix(key) + ": " + value + ", falling back to default")
                null
            }
        }
        return null
    }

    // Needs exactly three elements: a color string that Color.parseColor accepts, then two
    // integers, which default to 0 if they are not numbers. An unparseable color throws
    // IllegalArgumentException, which is caught like a JSON error, so the result is null.
    fun getLightSettings(): IntArray? {
        val array = getJSONArray("gcm.n.light_settings") ?: return null
        val settings = IntArray(3)
        try {
            if (array.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val color = Color.parseColor(array.optString(0))
            if (color == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            settings[0] = color
            settings[1] = array.optInt(1)
            settings[2] = array.optInt(2)
            return settings
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $array. Skipping setting LightSettings")
        } catch (e: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: " + array + ". " + e.message + ". Skipping setting LightSettings")
        }
        return null
    }

    // Reads format arguments from the key plus "_loc_args" and turns each element into a string.
    fun array(fileName: String): Array<out Any?>? {
        val element = getJSONArray(fileName + "_loc_args") ?: return null
        val len = element.length()
        val elementFound = arrayOfNulls<String>(len)
        for (k in 0 until len) {
            elementFound[k] = element.optString(k)
        }
        return elementFound
    }

    fun getLocalizationKey(key: String): String? {
        return getString(key + "_loc_key")
    }

    fun getEventTime(): Long? {
        val value = getString("gcm.n.event_time")
        if (!TextUtils.isEmpty(value)) {
            return try {
                java.lang.Long.parseLong(value)
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " + withoutPrefix("gcm.n.event_time") + "(" + value + ") into a long"
                )
                null
            }
        }
        return null
    }

    // A direct value wins. Otherwise the "_loc_key" entry names a string resource in packageName,
    // where an identifier of 0 means it was not found. The resource is formatted with the
    // "_loc_args" values if present, and too few arguments give null.
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = getString(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val locKey = getLocalizationKey(key)
        if (!TextUtils.isEmpty(locKey)) {
            val identifier = resources.getIdentifier(locKey, "string", packageName)
            if (identifier == 0) {
                Log.w(
                    "NotificationParams",
                    withoutPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used."
                )
                return null
            }
            val formatArgs = array(key) ?: return resources.getString(identifier)
            return try {
                resources.getString(identifier, *formatArgs)
            } catch (e: MissingFormatArgumentException) {
                Log.w(
                    "NotificationParams",
                    "Missing format argument for " + withoutPrefix(key) + ": " + Arrays.toString(formatArgs) +
                        " Default value will be used.",
                    e
                )
                null
            }
        }
        return null
    }

    // A "gcm.n." key that is absent falls back to the same key under "gcm.notification.", but only
    // if that key exists. For example, "gcm.n.title" is read from "gcm.notification.title" when
    // only that key is present.
    fun getString(key: String): String? {
        var lookupKey = key
        val bundle: BaseBundle = target as Bundle
        if (!bundle.containsKey(lookupKey) && lookupKey.startsWith("gcm.n.")) {
            val alternateKey = if (!lookupKey.startsWith("gcm.n.")) {
                lookupKey
            } else {
                lookupKey.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(alternateKey)) {
                lookupKey = alternateKey
            }
        }
        return bundle.getString(lookupKey)
    }

    override fun x(granted: Boolean) {
        (target as ResultCallback).success(granted)
    }

    // Needs at least two timings. A single value, a JSON error or a bad number logs a warning and
    // returns null.
    fun message(): LongArray? {
        val element = getJSONArray("gcm.n.vibrate_timings") ?: return null
        return try {
            val len = element.length()
            if (len <= 1) throw JSONException("vibrateTimings have invalid length")
            val b = LongArray(len)
            var k = 0
            while (k < b.size) {
                b[k] = element.optLong(k)
                k++
            }
            b
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $element. Skipping setting vibrateTimings.")
            null
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $element. Skipping setting vibrateTimings.")
            null
        }
    }

    companion object {
        @JvmStatic
        fun withoutPrefix(key: String): String {
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }
    }
}
