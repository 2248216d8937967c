/*
 * Executes one compiled program by walking its instruction list with a single pointer and
 * dispatching on each name. Local helpers close over that pointer and the context: operand()
 * consumes the next slot, and pop and push go to the context's stack. That stack is shared with
 * the variable table and state tree held in the same context. Instructions with several inputs pop
 * in reverse, so their arguments must be pushed left to right, and errors leave the loop as
 * exceptions rather than results.
 */
package jason.statham

import jason.statham.interpreter.operator.impl.CompareOperators
import jason.statham.interpreter.operator.impl.LogicOperators
import jason.statham.interpreter.operator.impl.MathOperators
import jason.statham.utils.CollectionUtils

/**
 * Runs compiled code over a [Context]. [JasonCode.instructions] is a flat list: an instruction
 * name (a String) followed by its Int operands, which index [JasonCode.constants], the variable
 * table or the instruction list (jump targets). Other inputs are popped from the stack, the last
 * pushed being the last argument, and results are pushed. `return` or the end of the list gives
 * back the value on top of the stack (0 when it is empty).
 */
internal object VirtualMachine {

    /**
     * Runs until the pointer leaves the list, a return is reached or an exception is thrown.
     * terminate raises TerminatedException with the popped message, and an unrecognised slot
     * raises UnknownInstructionException.
     */
    fun execute(code: JasonCode, context: Context): Any {
        val instructions = code.instructions
        var pointer = 0
        // Reads the slot at the pointer and advances past it, so an instruction's operands are
        // consumed inline and the next loop turn starts after them.
        fun operand(): Int = CastUtils.int32(instructions[pointer++])
        fun pop(): Any = context.popFromStack()
        fun push(value: Any) = context.pushToStack(value)
        // Pops the right operand first because it was pushed last; with 7 then 3 pushed, operation
        // receives (7, 3).
        fun binary(operation: (Any, Any) -> Any) {
            val right = pop()
            push(operation(pop(), right))
        }

        // Jump targets are absolute slot indexes; a jump to the list size or beyond ends the loop
        // just like reaching the end.
        while (pointer < instructions.size) {
            // The pointer moves before dispatch, so a jump that lands on an operand slot reads an
            // Int here and falls to the else branch.
            when (val instruction = instructions[pointer++]) {
                // stack and variables
                "const" -> push(code.constants[operand()])
                "load" -> push(context.readVariable(operand()))
                "store" -> context.writeVariable(operand(), pop())
                "pop" -> pop()
                // control
                "jump" -> pointer = operand()
                "jump_if_false" -> operand().let { if (!CastUtils.boolean(pop())) pointer = it }
                "jump_if_true" -> operand().let { if (CastUtils.boolean(pop())) pointer = it }
                "return" -> return context.result()
                "terminate" -> throw TerminatedException(CastUtils.string(pop()))
                // values
                "add" -> binary(MathOperators::add)
                "sub" -> binary(MathOperators::sub)
                "mul" -> binary(MathOperators::mul)
                "div" -> binary(MathOperators::div)
                "rem" -> binary(MathOperators::rem)
                "eq" -> binary(CompareOperators::equal)
                "ne" -> binary(CompareOperators::notEqual)
                "lt" -> binary(CompareOperators::less)
                "gt" -> binary(CompareOperators::more)
                "le" -> binary(CompareOperators::lessOrEqual)
                "ge" -> binary(CompareOperators::moreOrEqual)
                "and" -> binary { left, right -> CastUtils.boolean(left) && CastUtils.boolean(right) }
                "or" -> binary { left, right -> CastUtils.boolean(left) || CastUtils.boolean(right) }
                "not" -> push(LogicOperators.not(pop()))
                "to_float64" -> push(CastUtils.int64(pop()).toDouble())
                "to_int64" -> push(CastUtils.float64(pop()).toLong())
                "get" -> binary(CollectionUtils::getValueByKey)
                "index_of" -> binary { where, what -> StringUtils.firstIndexOf(CastUtils.string(where), CastUtils.string(what)) }
                "last_index_of" -> binary { where, what -> StringUtils.lastIndexOf(CastUtils.string(where), CastUtils.string(what)) }
                "substring" -> {
                    // Pops end, then start, then the string, so code pushes string, start, end. No
                    // check like StringFunctions.range runs here: values go through CastUtils
                    // straight to StringUtils.
                    val end = CastUtils.int64(pop())
                    val start = CastUtils.int64(pop())
                    push(StringUtils.substring(CastUtils.string(pop()), start, end))
                }
                "remove_range" -> {
                    // Same push order as substring: string, start, end.
                    val end = CastUtils.int64(pop())
                    val start = CastUtils.int64(pop())
                    push(StringUtils.removeRange(CastUtils.string(pop()), start, end))
                }
                // state: paths are lists of keys and indexes, or joined paths
                "join" -> binary(context::joinPath)
                "fetch" -> binary(context::fetchState)
                "patch" -> {
                    // Pops tags, value, then path, so they are pushed as path, value, tags; append
                    // and copy likewise take their first pop as the last argument.
                    val tags = CastUtils.mapOfStringToAny(pop())
                    val value = pop()
                    context.patchState(pop(), value, tags)
                }
                "append" -> pop().let { context.appendElement(pop(), it) }
                "copy" -> pop().let { context.copyState(pop(), it) }
                "delete" -> context.deleteState(pop())
                "contains" -> CastUtils.string(pop()).let { push(context.isDictContains(pop(), it)) }
                "same" -> binary(context::isEqualStates)
                "dict_size" -> push(context.sizeOfDict(pop()))
                "list_size" -> push(context.sizeOfList(pop()))
                // effects
                "notify" -> pop().let { context.notify(CastUtils.string(pop()), it) }
                "print" -> context.print(pop())
                "breakpoint" -> context.breakpoint(
                    CastUtils.string(code.constants[operand()]),
                    CastUtils.mapOfStringToInt64(code.constants[operand()]),
                )
                else -> throw UnknownInstructionException(instruction.toString())
            }
        }
        // Falling off the end gives the same result as an explicit return.
        return context.result()
    }
}
