/*
 * Bundles several unrelated helpers behind four untyped fields, and each constructor decides what
 * those fields mean. One group splits a string into encoding segments with dynamic programming.
 * relaxEdges adds candidate edges from a position, updateBestEdge keeps the cheapest per slot, and
 * encode picks the best edge at the end of the input. Other groups are edit handles for two LRU
 * caches, a serial task queue (submit, runNext, runOn), a view-caching track host, one-shot
 * connect and disconnect callbacks, adapter binding with plugin hooks, and lifecycle-state
 * reporting over a channel. Each method casts the fields back, so it only works on an instance
 * built for its role.
 */
@file:Suppress("UNCHECKED_CAST")

package disk.cache

import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import app.tasks2.ChannelCall
import charsets.EncoderSet
import collectionutil.MutableListUtils
import app.adapter.ComponentAdapter
import delegates.AdapterDelegate
import dispatch.Executor2
import disklru.FileCacheEntry
import disklru.FileLruCache
import errors.EncodingException
import executors.QueuedTask
import factory.ListFactory
import fileio.Path2
import io.flutter.plugin.editing.g_2
import items.AdapterItem
import lifecycle.LifecycleState
import origin.EnterCompanion
import payloads.Payloads
import plugins.BindPlugin
import app.qrcode.Mode
import app.qrcode.Version
import qrencoder.AlphanumericTable
import qrencoder.Node
import qrencoder.VersionSize
import registry.DelegateRegistry
import results.EncodeResult
import runnables.TaskRunnable
import sinks.ResultSink
import streams.Closeables
import app.tasks.DispatchRunnable
import text.ErrorReporter2
import tracks.PositionMap
import tracks.TrackHost
import tracks.TrackView
import viewcache.ViewCache
import viewcache.ViewFactory
import java.io.File
import java.io.IOException
import java.lang.reflect.Array as ReflectArray
import java.nio.charset.CharsetEncoder
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference

/**
 * A method called on an instance built by a constructor for another role fails with
 * ClassCastException on its first field cast.
 */
class CacheEditor : TrackHost, ResultSink {

    /**
     * Depending on the constructor this holds a lock object, a wrapped host, a cache entry, the
     * input string, the current lifecycle state or a delegate registry.
     */
    @JvmField var mLock: Any? = null

    /**
     * Depending on the constructor this holds a task deque, a view factory, per-index written
     * flags, an encoder set, the last reported lifecycle state or a plugin list.
     */
    @JvmField var mRemovers: Any? = null

    @JvmField var mOwner: Any? = null

    /**
     * A role-specific flag: editor closed, queue busy, callback already fired, plugins present,
     * visible, or dispatch pending.
     */
    @JvmField var mLocked: Boolean = false

    /**
     * Kind 9 builds two lists and starts with the flag set. Any other kind builds the lock, the
     * task deque and an atomic reference used by submit and runNext.
     */
    constructor(kind: Int) {
        when (kind) {
            9 -> {
                mLock = Any()
                mRemovers = ArrayList<Any?>()
                mOwner = ArrayList<Any?>()
                mLocked = true
            }
            else -> {
                mLock = Any()
                mRemovers = ArrayDeque<Any?>()
                mOwner = AtomicReference<Any?>()
            }
        }
    }

    /**
     * Track ids of type 3 get a ViewCache wrapper, stored per id in the SparseArray.
     */
    constructor(host: TrackHost, factory: ViewFactory) {
        mLock = host
        mRemovers = factory
        mOwner = SparseArray<ViewCache>()
    }

    /**
     * Two written flags, so file(index) accepts only indices 0 and 1.
     */
    constructor(cache: PathLruCache, entry: PathCacheEntry) {
        mOwner = cache
        mLock = entry
        mRemovers = BooleanArray(2)
    }

    constructor(cache: FileLruCache, entry: FileCacheEntry) {
        mOwner = cache
        mLock = entry
        // A readable entry gets no flags, and dirtyFile touches the flags only when the entry is
        // not readable.
        mRemovers = if (entry.readable) null else BooleanArray(cache.valueCount)
    }

    /**
     * Leaves every field null and the flag false, so the fields must be set before any method that
     * casts them.
     */
    constructor()

    companion object {
        @JvmStatic
        fun updateBestEdge(edges: Array<Array<Array<Node?>>>, position: Int, edge: Node) {
            val slots = edges[position + edge.length][edge.encoderIndex]
            val mode = edge.mode
            var slot = 0
            if (mode != null) {
                when (mode) {
                    Mode.KANJI -> slot = 0
                    Mode.ALPHANUMERIC -> slot = 1
                    Mode.NUMERIC -> slot = 2
                    Mode.BYTE -> slot = 3
                    else -> throw IllegalStateException("Illegal mode $mode")
                }
            }
            val existing: Node? = slots[slot]
            // Keep only the cheapest edge per slot.
            if (existing == null || existing.cost > edge.cost) {
                // On an equal cost the existing edge stays, because only a strictly lower cost
                // replaces it.
                slots[slot] = edge
            }
        }

        @JvmStatic
        fun isEncodable(mode: Mode, c: Char): Boolean {
            return when (mode) {
                Mode.NUMERIC -> c in '0'..'9'
                Mode.ALPHANUMERIC -> {
                    val code = if (c < '`') AlphanumericTable.CODES[c.code] else -1
                    code != -1
                }
                Mode.BYTE -> true
                Mode.KANJI -> AlphanumericTable.isKanji(c.toString())
                else -> false
            }
        }

        @JvmStatic
        fun versionForSize(size: VersionSize): Version {
            when (size) {
                VersionSize.SMALL -> return Version.forNumber(9)
                VersionSize.MEDIUM -> return Version.forNumber(26)
                else -> return Version.forNumber(40)
            }
        }
    }

    /**
     * A request of any type other than 3 sets the flag, which later makes markAllDisposed also
     * flag the cached wrappers. A repeat request for the same type-3 id returns the existing
     * wrapper.
     */
    override fun createView(id: Int, type: Int): TrackView {
        val host: TrackHost = this.mLock as TrackHost
        if (type != 3) {
            this.mLocked = true
            return host.createView(id, type)
        }
        // Tracks of type 3 are wrapped in a ViewCache, one per id.
        val views: SparseArray<ViewCache> = this.mOwner as SparseArray<ViewCache>
        val cached: ViewCache? = views.get(id)
        if (cached != null) {
            return cached
        }
        val created = ViewCache(host.createView(id, type), this.mRemovers as ViewFactory)
        views.put(id, created)
        return created
    }

    @Throws(IOException::class)
    fun abort() {
        // Finishes the file-cache edit with success false.
        FileLruCache.completeEdit(this.mOwner as FileLruCache, this, false)
    }

    override fun onConnected() {
        // Connecting registers a fixed source, and disconnecting goes through markDone. Both share
        // one flag, so whichever fires first suppresses the other.
        registerObserver(EnterCompanion.YANDEX_INTERNAL)
    }

    override fun onDisconnected() {
        markDone()
    }

    /**
     * Adds every edge that can start at position. Byte edges use only the priority encoder when
     * its index is non-negative and it can encode the character. Otherwise all encoders are tried
     * from 0. With three encoders and priorityIndex 1 accepting the character, only index 1 is
     * used. With priorityIndex -1, indices 0, 1 and 2 are all tried.
     */
    fun relaxEdges(version: Version, edges: Array<Array<Array<Node?>>>, position: Int, previous: Node?) {
        val encoderSet = this.mRemovers as EncoderSet
        var end: Int = encoderSet.encoders.size
        var index: Int = encoderSet.priorityIndex
        val input: String = this.mLock as String
        if (index >= 0 && encoderSet.canEncode(input[position], index)) {
            end = index + 1
        } else {
            index = 0
        }
        while (index < end) {
            if (encoderSet.canEncode(input[position], index)) {
                updateBestEdge(edges, position, Node(this, Mode.BYTE, position, index, 1, previous, version))
            }
            index++
        }
        if (isEncodable(Mode.KANJI, input[position])) {
            updateBestEdge(edges, position, Node(this, Mode.KANJI, position, 0, 1, previous, version))
        }
        val inputLength: Int = input.length
        val alphanumeric: Mode = Mode.ALPHANUMERIC
        if (isEncodable(alphanumeric, input[position])) {
            // An alphanumeric edge covers two characters when the next one is also alphanumeric.
            // The numeric edge below grows up to three, so "123x" at position 0 gives a numeric
            // edge of length 3.
            val count: Int = if (position + 1 < inputLength && isEncodable(alphanumeric, input[position + 1])) 2 else 1
            updateBestEdge(edges, position, Node(this, alphanumeric, position, 0, count, previous, version))
        }
        val numeric: Mode = Mode.NUMERIC
        if (isEncodable(numeric, input[position])) {
            val count = if (position + 1 < inputLength && isEncodable(numeric, input[position + 1])) {
                if (position + 2 < inputLength && isEncodable(numeric, input[position + 2])) 3 else 2
            } else {
                1
            }
            updateBestEdge(edges, position, Node(this, numeric, position, 0, count, previous, version))
        }
    }

    /**
     * Runs under the cache lock and throws if the editor was already closed. The edit is committed
     * only while this is still the entry's current editor, and the editor is closed either way.
     */
    fun complete(success: Boolean) {
        val cache = this.mOwner as PathLruCache
        synchronized(cache) {
            if (this.mLocked) {
                throw IllegalStateException("editor is closed")
            }
            if ((this.mLock as PathCacheEntry).currentEditor == this) {
                PathLruCache.completeEdit(cache, this, success)
            }
            this.mLocked = true
        }
    }

    /**
     * A duplicate source does not count, because add returns false for it. The adapter callback
     * runs after the lock is released.
     */
    fun registerObserver(source: EnterCompanion) {
        var ready = false
        synchronized(this.mRemovers!!) {
            val sources = this.mOwner as LinkedHashSet<EnterCompanion>
            // Fires once when the second distinct source registers.
            if (!this.mLocked && sources.add(source) && sources.size == 2) {
                ready = true
                this.mLocked = true
            }
        }
        if (ready) {
            (this.mLock as ComponentAdapter).onConnected()
        }
    }

    /**
     * Fires onDisconnected only if neither this nor registerObserver has fired yet.
     */
    fun markDone() {
        var ready = false
        synchronized(this.mRemovers!!) {
            if (!this.mLocked) {
                ready = true
                this.mLocked = true
            }
        }
        if (ready) {
            (this.mLock as ComponentAdapter).onDisconnected()
        }
    }

    @Throws(EncodingException::class)
    fun encode(version: Version): EncodeResult {
        val input = this.mLock as String
        val inputLength = input.length
        val encoderSet = this.mRemovers as EncoderSet
        val encoderCount = encoderSet.encoders.size
        // Row inputLength holds edges that end exactly at the end of the input.
        val edges = ReflectArray.newInstance(Node::class.java, inputLength + 1, encoderCount, 4) as Array<Array<Array<Node?>>>
        relaxEdges(version, edges, 0, null)
        var position = 1
        var encoders: Array<CharsetEncoder> = encoderSet.encoders
        while (true) {
            encoders = encoderSet.encoders
            if (position > inputLength) {
                break
            }
            for (encoderIndex in encoders.indices) {
                for (slot in 0 until 4) {
                    val edge = edges[position][encoderIndex][slot]
                    // At inputLength there is no character to read, so that row is only collected.
                    if (edge != null && position < inputLength) {
                        relaxEdges(version, edges, position, edge)
                    }
                }
            }
            position++
        }
        var bestEncoder = -1
        var bestCost = Int.MAX_VALUE
        var bestSlot = -1
        for (encoderIndex in encoders.indices) {
            for (slot in 0 until 4) {
                val edge = edges[inputLength][encoderIndex][slot]
                if (edge != null) {
                    val cost = edge.cost
                    if (cost < bestCost) {
                        bestEncoder = encoderIndex
                        bestSlot = slot
                        bestCost = cost
                    }
                }
            }
        }
        // No edge reached the end of the input, so no segmentation exists.
        if (bestEncoder < 0) {
            throw EncodingException(ErrorReporter2.concat("Internal error: failed to encode \"", input, "\""))
        }
        return EncodeResult(this, version, edges[inputLength][bestEncoder][bestSlot])
    }

    /**
     * Marks the index as written and creates the dirty file empty, by opening and closing a sink,
     * if it is missing. Throws once the editor is closed. Outside 0..1 the flag array throws
     * ArrayIndexOutOfBoundsException.
     */
    fun file(index: Int): Path2 {
        val cache = this.mOwner as PathLruCache
        val path: Path2
        synchronized(cache) {
            if (this.mLocked) {
                throw IllegalStateException("editor is closed")
            }
            (this.mRemovers as BooleanArray)[index] = true
            val dirty: Path2 = (this.mLock as PathCacheEntry).dirtyFiles[index]
            val fileSystem = cache.fileSystem
            if (!fileSystem.exists(dirty)) {
                Closeables.closeQuietly(fileSystem.sink(dirty))
            }
            path = dirty
        }
        return path
    }

    /**
     * Only the entry's current editor may ask; any other caller gets IllegalStateException.
     * Creates the cache directory before returning dirty file 0.
     */
    fun dirtyFile(): File {
        val cache = this.mOwner as FileLruCache
        synchronized(cache) {
            val entry = this.mLock as FileCacheEntry
            if (entry.currentEditor !== this) {
                throw IllegalStateException()
            }
            if (!entry.readable) {
                (this.mRemovers as BooleanArray)[0] = true
            }
            val file = entry.dirtyFiles[0]
            cache.directory.mkdirs()
            return file
        }
    }

    /**
     * Reuses the list cached for the current thread if there is one, otherwise asks the factory.
     * Either way the list is cleared before it is handed out.
     */
    fun obtainList(): ArrayList<Any?> {
        val pool = this.mOwner as g_2
        val cached = (pool.c as ThreadLocal<*>).get() as ArrayList<*>?
        val list = (if (cached != null && !cached.isEmpty()) MutableListUtils.removeLast(cached) else (pool.b as ListFactory).invoke()) as ArrayList<Any?>
        list.clear()
        return list
    }

    /**
     * The flag says whether plugins exist. Each plugin's before-result is stored by its index and
     * passed back to the same plugin after binding. The item must be non-null on every branch.
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: AdapterItem?, position: Int, payloads: List<Any?>) {
        val plugins = this.mRemovers as List<BindPlugin>
        val hasPlugins = this.mLocked
        val results: ArrayList<Any?>?
        if (hasPlugins) {
            results = obtainList()
            for (plugin in plugins) {
                results.add(plugin.onBeforeBindViewHolder(holder, item, position))
            }
        } else {
            results = null
        }
        val viewType = holder.itemViewType
        val delegate: AdapterDelegate = (this.mLock as DelegateRegistry).getDelegate(viewType)
        // A payload holding only LISTENERS rebinds listeners, other payloads go through
        // applyChangePayloads, and both fall back to a full bind when the delegate declines. No
        // payloads means listeners plus a full bind.
        if (payloads.contains(Payloads.LISTENERS) && payloads.size == 1) {
            if (!delegate.bindViewListeners(holder, item!!)) {
                delegate.bindViewHolder(holder, item)
            }
        } else if (!payloads.isEmpty()) {
            if (!delegate.applyChangePayloads(holder, item!!, payloads)) {
                delegate.bindViewHolder(holder, item)
            }
        } else {
            delegate.bindViewListeners(holder, item!!)
            delegate.bindViewHolder(holder, item)
        }
        if (hasPlugins) {
            plugins.forEachIndexed { index, plugin ->
                val before: Any? = if (results != null) results[index] else null
                plugin.onAfterBindViewHolder(holder, item, position, delegate, before)
            }
            // The results list goes back to the per-thread pool only after every after-hook has
            // run.
            recycleList(results)
        }
    }

    override fun onPositionMap(map: PositionMap) {
        (this.mLock as TrackHost).onPositionMap(map)
    }

    fun recycleList(list: ArrayList<Any?>?) {
        if (list != null) {
            list.clear()
            val local = (this.mOwner as g_2).c as ThreadLocal<Any?>
            var pool = local.get()
            // The first recycle on a thread creates its holder.
            if (pool == null) {
                pool = ArrayList<Any?>(1)
                local.set(pool)
            }
            val lists = pool as ArrayList<Any?>
            // At most one list is kept for reuse per thread.
            if (lists.size < 1) {
                lists.add(list)
            }
        }
    }

    /**
     * Maps the requested state to a reported one. Ordinals 0, 2, 3 and 4 pass through. Ordinal 1
     * becomes RESUMED when visible and INACTIVE otherwise, and any other ordinal becomes null. A
     * message is sent only when the reported state differs from the last one sent. For example,
     * ordinal 1 with visible false sends "AppLifecycleState.inactive".
     */
    fun updateLifecycleState(state: LifecycleState?, visible: Boolean) {
        val current = this.mLock as LifecycleState?
        if (current != state || visible != this.mLocked) {
            if (state == null && current == null) {
                this.mLocked = visible
                return
            }
            val ordinal = state!!.ordinal
            val reported: LifecycleState?
            if (ordinal != 0) {
                if (ordinal == 1) {
                    reported = if (visible) LifecycleState.RESUMED else LifecycleState.INACTIVE
                } else if (ordinal != 2 && ordinal != 3 && ordinal != 4) {
                    reported = null
                } else {
                    reported = state
                }
            } else {
                reported = state
            }
            this.mLock = state
            this.mLocked = visible
            if (reported != this.mRemovers as LifecycleState?) {
                val message = "AppLifecycleState." + reported!!.name.lowercase(Locale.ROOT)
                (this.mOwner as ChannelCall).send(message, null)
                this.mRemovers = reported
                return
            }
        }
    }

    /**
     * Posts at most one task per flag set, since the flag is cleared right after posting.
     */
    fun dispatchPending() {
        if (!this.mLocked) {
            return
        }
        val task = DispatchRunnable(this, 10)
        (this.mOwner as Executor2).post(task)
        this.mLocked = false
    }

    /**
     * The first caller claims the flag and runs its task directly. While the flag is set, later
     * tasks wait in the deque for runNext. Execution happens outside the lock.
     */
    fun submit(runnable: Runnable, executor: Executor) {
        synchronized(this.mLock!!) {
            if (this.mLocked) {
                (this.mRemovers as ArrayDeque<QueuedTask>).add(QueuedTask(runnable, executor))
                return
            }
            this.mLocked = true
        }
        this.runOn(runnable, executor)
    }

    /**
     * An empty queue clears the flag, so the next submit runs directly again.
     */
    fun runNext() {
        val task: QueuedTask = synchronized(this.mLock!!) {
            val queue = this.mRemovers as ArrayDeque<QueuedTask>
            if (queue.isEmpty()) {
                this.mLocked = false
                return
            }
            queue.remove()
        }
        val executor: Executor = task.executor
        this.runOn(task.runnable, executor)
    }

    override fun markAllDisposed() {
        (this.mLock as TrackHost).markAllDisposed()
        if (this.mLocked) {
            var i = 0
            while (true) {
                val views = this.mOwner as SparseArray<ViewCache>
                if (i >= views.size()) {
                    return
                }
                views.valueAt(i).disposed = true
                i++
            }
        }
    }

    /**
     * If the executor rejects the task, it is dropped and the queue moves on to the next entry
     * instead of stalling.
     */
    fun runOn(runnable: Runnable, executor: Executor) {
        val task = TaskRunnable(3, this, runnable)
        try {
            executor.execute(task)
        } catch (rejectedExecution: RejectedExecutionException) {
            this.runNext()
        }
    }
}
