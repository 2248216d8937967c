/*
 * Evaluates infix expressions incrementally with one stack of values and one of integer operator
 * ids. Callers push each value and apply each operator, and apply first reduces stacked operators
 * that bind at least as tightly. consumeOperator pops operands and pushes each computed value
 * back. result reduces everything and demands exactly one value, and reset empties both stacks for
 * reuse.
 */
package jason.statham.interpreter.expression

import jason.statham.core.DirtyStack
import jason.statham.interpreter.error.syntaxError
import jason.statham.interpreter.operator.impl.CompareOperators
import jason.statham.interpreter.operator.impl.LogicOperators
import jason.statham.interpreter.operator.impl.MathOperators

class Calculator {

    private val values = DirtyStack<Any>(16)
    private val operators = DirtyStack<Int>(16)

    /**
     * True at the start and again after apply, drain or reset; push is the only call that sets it
     * false.
     */
    var awaitForOperand: Boolean = true
        private set

    private fun consumeOperator() {
        val operator = operators.pop().toInt()
        when (unary(operator)) {
            true -> {
                val operand = values.pop()
                values.push(evalUnaryOperation(operator, operand))
            }
            false -> {
                // Right is popped first because it was pushed last; swapping these would invert
                // sub, div, rem and the ordering comparisons.
                val right = values.pop()
                val left = values.pop()
                values.push(evalBinaryOperation(operator, left, right))
            }
        }
    }

    // Operator ids: 5..10 comparisons, 11..15 arithmetic
    private fun evalBinaryOperation(
        operator: Int,
        left: Any,
        right: Any
    ): Any {
        return when (operator) {
            5 -> CompareOperators.equal(left, right)
            6 -> CompareOperators.notEqual(left, right)
            7 -> CompareOperators.less(left, right)
            8 -> CompareOperators.more(left, right)
            9 -> CompareOperators.lessOrEqual(left, right)
            10 -> CompareOperators.moreOrEqual(left, right)
            11 -> MathOperators.add(left, right)
            12 -> MathOperators.sub(left, right)
            13 -> MathOperators.mul(left, right)
            14 -> MathOperators.div(left, right)
            15 -> MathOperators.rem(left, right)
            else -> throw syntaxError("Unsupported binary operator with id $operator")
        }
    }

    private fun evalUnaryOperation(
        operator: Int,
        operand: Any
    ): Any {
        return when (operator) {
            16 -> LogicOperators.not(operand)
            else -> throw syntaxError("Undefined unary operator with id $operator")
        }
    }

    fun apply(operator: Int) {
        // Earlier operators with an equal or higher id run first, so "a * b + c" computes a * b
        // before pushing +.
        // Operators of one level (==/!=, comparisons, +/-, * / %) run left to right; a unary
        // prefix waits for its operand.
        while (!unary(operator) && operators.isNotEmpty() && level(operators.peek().toInt()) >= level(operator)) {
            consumeOperator()
        }
        operators.push(operator)
        awaitForOperand = true
    }

    /**
     * Compares raw ids rather than levels, so drain(13) reduces *, / and % but stops at a stacked
     * +; the returned value is removed from the stack.
     */
    fun drain(priority: Int): Any {
        while (operators.isNotEmpty() && operators.peek().toInt() >= priority) {
            consumeOperator()
        }
        awaitForOperand = true
        return values.pop()
    }

    fun push(operand: Any) {
        values.push(operand)
        awaitForOperand = false
    }

    fun reset() {
        values.clear()
        operators.clear()
        awaitForOperand = true
    }

    fun result(): Any {
        while (operators.isNotEmpty()) {
            consumeOperator()
        }
        if (values.size != 1) {
            throw syntaxError("Missing value")
        }
        // Peek leaves the answer on the stack, so a second call returns it again until reset; e.g.
        // 2, +, 3, *, 4 reduces * to 12, then + to 14.
        return values.peek()
    }

    /**
     * Maps each id to the lowest id of its group so operators of one group compare equal; e.g.
     * level(12) is 11, letting a stacked - reduce before a new +.
     */
    private fun level(operator: Int): Int = when (operator) {
        6 -> 5
        8, 9, 10 -> 7
        12 -> 11
        14, 15 -> 13
        else -> operator
    }

    // Logical negation (id 16) is the only unary operator
    private fun unary(
        operator: Int
    ): Boolean {
        return operator == 16
    }

}
