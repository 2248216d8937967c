package jason.statham

import jason.statham.model.JasonArray
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonPath
import jason.statham.model.JasonState
import jason.statham.model.JasonTags
import jason.statham.tools.append
import jason.statham.tools.assign
import jason.statham.tools.deleteNode
import jason.statham.tools.extract
import jason.statham.tools.from
import jason.statham.tools.makeTags
import jason.statham.tools.select
import jason.statham.tools.selectTags

/**
 * Interpreter context
 */
internal class Context {
    /**
     * User provided
     */
    private var debugger: JasonDebugger? = null
    /**
     * User provided
     */
    private var printer: JasonPrinter? = null
    /**
     * Local variables
     */
    private var table = arrayOfNulls<Any>(16)
    /**
     * Execution stack
     */
    private var stack = arrayOfNulls<Any>(16)
    /**
     * Fetch, patch, etc
     */
    private var state: JasonState? = null
    /**
     * Index of the top stack slot; -1 means the stack is empty.
     */
    private var stackPeek = -1
    /**
     * Accumulated events
     */
    private val events = mutableListOf<JasonEvent>()

    /**
     * Complex value
     */
    class Path(start: Any) {
        val fragments = mutableListOf<Any>()
        init {
            append(start)
        }

        fun append(suffix: Any) {
            // A list suffix is spread element by element and its nulls are dropped, so appending
            // listOf("a", null, 2) adds "a" and 2. Nested lists are added as single fragments.
            if (suffix is List<*>) {
                suffix.forEach {
                    if (it != null) {
                        fragments += it
                    }
                }
            } else {
                fragments += suffix
            }
        }
    }

    //  ---  PUBLIC API --- //

    /**
     * Append the [element] by the [path]
     */
    @Suppress("UNCHECKED_CAST")
    fun appendElement(path: Any, element: Any) {
        // Paths arrive either as a Path or as a plain list; any other type throws
        // ClassCastException. Every state call needs prepare() first, or state!! throws.
        val jasonPath = JasonPath.from(
            when (path) {
                is Path -> path.fragments
                else -> path as List<Any>
            }
        )
        val contents = JasonNode.from(element)
        state = state!!.append(jasonPath, contents)
    }

    /**
     * Break the execution
     */
    fun breakpoint(name: String, captured: Map<String, Long>) {
        // The property is mutable, so it is copied to a local to allow the smart cast.
        val copy = debugger
        if (copy != null) {
            val variables = mutableMapOf<String, Any>()
            for ((key, value) in captured) {
                // Captured maps a name to a variable slot. An unwritten slot throws here.
                val unsafe = table[value.toInt()]
                variables[key] = unsafe ?: throw IllegalArgumentException("Captured variable should be not null")
            }
            copy.breakpoint(name, state!!, variables)
        }
    }

    /**
     * Copy the value by the [from] path to the [to] path
     */
    @Suppress("UNCHECKED_CAST")
    fun copyState(from: Any, to: Any) {
        val sourcePath = JasonPath.from(
            when (from) {
                is Path -> from.fragments
                else -> from as List<Any>
            }
        )
        val targetPath = JasonPath.from(
            when (to) {
                is Path -> to.fragments
                else -> to as List<Any>
            }
        )
        val node = state!!.select(sourcePath)
        // A missing source deletes the target, so absence is copied too. Tags read at the source
        // are rebuilt for the target path.
        if (node != null) {
            val tags = JasonTags.makeTags(targetPath, state!!.selectTags(sourcePath))
            state = state!!.assign(targetPath, node, tags)
        } else {
            state = state!!.deleteNode(targetPath)
        }
    }

    /**
     * Delete the value by the [path]
     */
    @Suppress("UNCHECKED_CAST")
    fun deleteState(path: Any) {
        val jasonPath = JasonPath.from(
            when (path) {
                is Path -> path.fragments
                else -> path as List<Any>
            }
        )
        state = state!!.deleteNode(jasonPath)
    }

    /**
     * Return the interpretation events
     */
    fun events(): List<JasonEvent> {
        // Returns a snapshot, so later notify calls don't change it.
        return events.toList()
    }

    /**
     * Fetch the data by the [path] or return the [fallback] object
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchState(path: Any, fallback: Any):  Any {
        val jasonPath = JasonPath.from(
            when (path) {
                is Path -> path.fragments
                else -> path as List<Any>
            }
        )
        // Falls back both when the path is missing and when the node extracts to null.
        val node = state!!.select(jasonPath) ?: return fallback
        return node.extract() ?: fallback
    }

    /**
     * Check if the [path] value has the [key] field
     */
    @Suppress("UNCHECKED_CAST")
    fun isDictContains(path: Any, key: String): Boolean {
        val jasonPath = JasonPath.from(
            when (path) {
                is Path -> path.fragments
                else -> path as List<Any>
            }
        )
        val node = state!!.select(jasonPath)
        if (node is JasonObject) {
            val result = node.content.contains(key)
            return result
        }
        // A missing node counts as not containing the key; a node that isn't an object is an
        // error.
        if (node != null) {
            throw IllegalArgumentException("Expected object but actual node is $node")
        } else {
            return false
        }
    }

    /**
     * Check if the [leftPath] value equals to the [rightPath] value or both not exists
     */
    @Suppress("UNCHECKED_CAST")
    fun isEqualStates(leftPath: Any, rightPath: Any): Boolean {
        val left = JasonPath.from(
            when (leftPath) {
                is Path -> leftPath.fragments
                else -> leftPath as List<Any>
            }
        )
        val right = JasonPath.from(
            when (rightPath) {
                is Path -> rightPath.fragments
                else -> rightPath as List<Any>
            }
        )
        val leftNode = state!!.select(left)
        val rightNode = state!!.select(right)
        // Two missing nodes compare equal, since both selects return null.
        return (leftNode == rightNode)
    }

    /**
     * Return the joined with the [suffix] variable [prefix] object
     */
    fun joinPath(prefix: Any, suffix: Any): Any {
        // A Path prefix is extended in place and returned, so the caller's Path changes too. Any
        // other prefix starts a new Path.
        val path = when (prefix) {
            is Path -> prefix
            else -> Path(prefix)
        }
        path.append(suffix)
        return path
    }

    /**
     * Register an event with the [name] and [data]
     */
    fun notify(name: String, data: Any) {
        events += JasonEvent(name, data)
    }

    /**
     * Assign the [value] with the [tags] by the [path]
     */
    @Suppress("UNCHECKED_CAST")
    fun patchState(path: Any, value: Any, tags: Map<String, Any>) {
        val jasonPath = JasonPath.from(
            when (path) {
                is Path -> path.fragments
                else -> path as List<Any>
            }
        )
        val contents = JasonNode.from(value)
        val jasonTags = JasonTags.from(tags)
        state = state!!.assign(jasonPath, contents, jasonTags)
    }

    /**
     * Remove from the execution stack with rewinding it low
     */
    fun popFromStack(): Any {
        // Precondition: the stack is not empty. At -1 this throws ArrayIndexOutOfBoundsException.
        val fact = stack[stackPeek]
        stackPeek -= 1
        return fact!!
    }

    /**
     * Prepare the context for new [state] and [printer]
     */
    fun prepare(state: JasonState, printer: JasonPrinter?, debugger: JasonDebugger?) {
        // Resets the stack and events but keeps the variable table, so earlier values stay
        // readable until overwritten.
        stackPeek = -1
        events.clear()
        this.state = state
        this.printer = printer
        this.debugger = debugger
    }

    /**
     * Print the [content] using registered [printer] if exists
     */
    fun print(content: Any) {
        printer?.print(content)
    }

    /**
     * Push the [value] to the execution stack
     */
    fun pushToStack(value: Any) {
        // Doubles capacity when full: with 16 slots, the 17th push grows the stack to 32.
        if (stackPeek + 1 >= stack.size) {
            stack = stack.copyOf(stack.size * 2)
        }
        stack[++stackPeek] = value
    }

    /**
     * Read the variable by the [index]
     */
    fun readVariable(index: Int): Any {
        val fact = table[index]
        // Reading a slot never written throws NullPointerException.
        return fact!!
    }


    /**
     * Return the result of the execution
     */
    fun result(): Any {
        // The top of the stack is returned without popping it; an empty stack yields 0L.
        return if (stackPeek > -1) {
            stack[stackPeek]!!
        } else {
            0L
        }
    }

    /**
     * Return a size of the dict by the [path]
     */
    @Suppress("UNCHECKED_CAST")
    fun sizeOfDict(path: Any): Long {
        val jasonPath = JasonPath.from(
            when (path) {
                is Path -> path.fragments
                else -> path as List<Any>
            }
        )
        val node = state!!.select(jasonPath)
        if (node is JasonObject) {
            return node.content.size.toLong()
        }
        // A missing dict has size 0; a node that isn't an object throws.
        if (node != null) {
            throw IllegalArgumentException("Expected object but actual node is $node")
        } else {
            return 0L
        }
    }

    /**
     * Return a size of the list by the [path]
     */
    @Suppress("UNCHECKED_CAST")
    fun sizeOfList(path: Any): Long {
        val jasonPath = JasonPath.from(
            when (path) {
                is Path -> path.fragments
                else -> path as List<Any>
            }
        )
        val node = state!!.select(jasonPath)
        if (node is JasonArray) {
            return node.content.size.toLong()
        }
        // A missing list has size 0; a node that isn't an array throws.
        if (node != null) {
            throw IllegalArgumentException("Expected array but actual node is $node")
        } else {
            return 0L
        }
    }

    /**
     * Return the current state
     */
    fun state(): JasonState {
        return state!!
    }

    /**
     * Write the [value] to a local variable by the [index]
     */
    fun writeVariable(index: Int, value: Any) {
        // Grows by doubling: with 16 slots, index 20 grows the table to 32.
        if (index >= table.size) {
            table = table.copyOf(maxOf(table.size * 2, index + 1))
        }
        table[index] = value
    }
}
