/*
 * Provides an array visitor base that keeps only String values passed to visit, in arrival order,
 * and hands them as an array to the subclass's emit at visitEnd; class literals, entries and
 * nested arguments are ignored.
 */
package compose.trace

import androidx.compose.runtime.Anchor
import androidx.compose.runtime.M_2
import constants.ClassLiteral
import naming.ClassIdentifier
import naming.Identifier
import visitors.ArgumentVisitor
import visitors.ArrayVisitor

abstract class MessageCollector(kind: Int) : ArrayVisitor {
    val messages = ArrayList<String>()

    override fun visitClassLiteral(literal: ClassLiteral) {}

    override fun visit(value: Any?) {
        if (value is String) {
            messages.add(value)
        }
    }

    override fun visitEnd() {
        emit(messages.toTypedArray())
    }

    override fun visitEntry(
        classId: ClassIdentifier,
        name: Identifier
    ) {
    }

    override fun visitNested(classId: ClassIdentifier): ArgumentVisitor? {
        return null
    }

    abstract fun emit(message: Array<String>)

    fun containsChild(
        sourceInfo: M_2,
        anchor: Any?
    ): Boolean {
        // A null child list counts as containing the anchor; Anchor children match by equality,
        // nested ones are searched recursively, and any other child throws IllegalStateException.
        val children = sourceInfo.a ?: return true
        return children.any {
            when (it) {
                is Anchor -> it == anchor
                is M_2 -> containsChild(it, anchor)
                else -> error("Unexpected child source info $it")
            }
        }
    }

    open fun onGroup(
        sourceInfo: M_2,
        value: Any?
    ) {
    }
}
