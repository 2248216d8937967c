/*
 * Holds what one interpreter run works with: the state tree, the resources, the dispatched events,
 * optional trace, printer and debugger hooks, and pools of reusable char buffers, builders,
 * calculators and argument lists. setup installs these for a run and drops the events of the
 * previous one. The methods that change state check that their paths are lists, build a JasonPath,
 * reassign state to the tree the tools functions return, and, when a trace is set, record a span
 * timed with System.nanoTime.
 */
package jason.statham.interpreter

import jason.statham.JasonDebugger
import jason.statham.JasonEvent
import jason.statham.JasonPrinter
import jason.statham.JasonSpan
import jason.statham.JasonTrace
import jason.statham.core.CharBuffer
import jason.statham.core.DirtyList
import jason.statham.core.ObjectPool
import jason.statham.interpreter.expression.Calculator
import jason.statham.interpreter.expression.None
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonPath
import jason.statham.model.JasonState
import jason.statham.model.JasonTags
import jason.statham.model.emptyJasonState
import jason.statham.tools.assign
import jason.statham.tools.assignNodeWithDescendingTags
import jason.statham.tools.deleteNode
import jason.statham.tools.extract
import jason.statham.tools.from
import jason.statham.tools.makeTags
import jason.statham.tools.select
import jason.statham.tools.selectTags

class Context {

    private var debugger: JasonDebugger? = null

    private var printer: JasonPrinter? = null

    private var resources: Map<String, Any> = emptyMap()

    private var trace: JasonTrace? = null

    private val eventList = mutableListOf<JasonEvent>()

    /**
     * A copy, so callers keep a stable list while later dispatches go on.
     */
    val events: List<JasonEvent>
        get() = eventList.toList()

    /**
     * Pool sizes cap how many spare objects are kept, not how many may be lent at once; take
     * builds new ones when a pool is empty.
     */
    private val buffers: ObjectPool<CharBuffer> = ObjectPool(10, { CharBuffer() }, { it.clear() })

    private val stringBuilders: ObjectPool<StringBuilder> = ObjectPool(2, { StringBuilder() }, { it.setLength(0) })

    private val calculators: ObjectPool<Calculator> = ObjectPool(10, { Calculator() }, { it.reset() })

    private val arguments: ObjectPool<DirtyList<Any?>> = ObjectPool(10, { DirtyList() }, { it.clear() })

    fun acquireArgumentList() = arguments.take()

    fun acquireCalculator() = calculators.take()

    fun acquireCharBuffer() = buffers.take()

    fun acquireStringBuilder() = stringBuilders.take()

    /**
     * The debugger gets the current state along with the name and the variables.
     */
    fun breakpoint(name: String, variables: Map<String, Any>) {
        debugger?.breakpoint(name, state, variables)
    }

    /**
     * Copies the node and its tags to the destination, with the tags rebuilt for the destination
     * path; when the source has no node, the destination is deleted instead, so it mirrors the
     * source either way.
     */
    fun copyState(from: Any, to: Any) {
        val trace = this.trace
        val start = System.nanoTime()

        if (from !is List<*>) {
            throw IllegalArgumentException("Path should be list but actual value is $from")
        }
        val sourcePath = JasonPath.from(from)

        if (to !is List<*>) {
            throw IllegalArgumentException("Path should be list but actual value is $to")
        }
        val destinationPath = JasonPath.from(to)

        val node = state.select(sourcePath)

        if (node != null) {
            val tags = state.selectTags(sourcePath)

            state = state.assign(destinationPath, node, JasonTags.makeTags(destinationPath, tags))
        } else {
            state = state.deleteNode(destinationPath)
        }

        val end = System.nanoTime()
        trace?.spans?.add(JasonSpan("copy $from -> $to", start, end))
    }

    fun deleteState(path: Any) {
        val trace = this.trace
        val start = System.nanoTime()

        if (path !is List<*>) {
            throw IllegalArgumentException("Path should be list but actual value is $path")
        }
        val jasonPath = JasonPath.from(path)

        state = state.deleteNode(jasonPath)

        val end = System.nanoTime()
        trace?.spans?.add(JasonSpan("delete $path", start, end))
    }

    /**
     * Only string names are accepted; the data is stored as given.
     */
    fun dispatch(name: Any, data: Any) {
        if (name !is String) {
            throw IllegalArgumentException("Event name should be string but actual value is $name")
        }

        eventList.add(JasonEvent(name, data))
    }

    fun isEqualStates(left: Any, right: Any): Boolean {
        if (left !is List<*>) {
            throw IllegalArgumentException("Path should be list but actual value is $left")
        }
        val leftPath = JasonPath.from(left)

        if (right !is List<*>) {
            throw IllegalArgumentException("Path should be list but actual value is $right")
        }
        val rightPath = JasonPath.from(right)

        // Two paths that both select nothing compare equal, since both sides are null.
        return state.select(leftPath) == state.select(rightPath)
    }

    fun loadState(path: Any): Any {
        if (path !is List<*>) {
            throw IllegalArgumentException("Path should be list but actual value is $path")
        }
        val jasonPath = JasonPath.from(path)

        val node = state.select(jasonPath)

        // Missing nodes and nodes that extract to null both come back as None, so the result is
        // never null.
        return if (node != null) {
            node.extract() ?: None
        } else {
            None
        }
    }

    fun print(message: Any) {
        printer?.print(message)
    }

    fun recycleArgumentList(list: DirtyList<Any?>) {
        arguments.recycle(list)
    }

    fun recycleCalculator(calculator: Calculator) {
        calculators.recycle(calculator)
    }

    fun recycleCharBuffer(buffer: CharBuffer) {
        buffers.recycle(buffer)
    }

    fun recycleStringBuilder(stringBuilder: StringBuilder) {
        stringBuilders.recycle(stringBuilder)
    }

    fun resource(name: Any): Any {
        if (name is String) {
            // Unknown names give None rather than an error.
            return resources[name] ?: None
        } else {
            throw IllegalArgumentException("Resource name should be string but actual value is $name")
        }
    }

    fun setup(
        trace: JasonTrace?,
        printer: JasonPrinter?,
        debugger: JasonDebugger?,
        state: JasonState,
        resources: Map<String, Any>
    ) {
        this.trace = trace
        this.printer = printer
        this.debugger = debugger
        this.state = state
        this.resources = resources

        eventList.clear()
    }

    fun storeState(
        path: Any,
        value: Any,
        tags: Any
    ) {
        val trace = this.trace
        val start = System.nanoTime()

        if (path !is List<*>) {
            throw IllegalArgumentException("Path should be list but actual value is $path")
        }
        val jasonPath = JasonPath.from(path)
        val node = JasonNode.from(value)

        // A value that becomes an empty JasonObject deletes the path instead of being assigned;
        // otherwise tags must be a map, and a value of another type fails the cast.
        state = if (node is JasonObject && node.content.isEmpty()) {
            state.deleteNode(jasonPath)
        } else {
            @Suppress("UNCHECKED_CAST")
            val jasonTags = JasonTags.from(tags as Map<String, Any>)

            state.assignNodeWithDescendingTags(jasonPath, node, jasonTags)
        }

        val end = System.nanoTime()
        trace?.spans?.add(JasonSpan("store $path", start, end))
    }

    /**
     * Reassigned by setup, copyState, deleteState and storeState; outside code can only read it.
     */
    var state: JasonState = emptyJasonState()
        private set
}
