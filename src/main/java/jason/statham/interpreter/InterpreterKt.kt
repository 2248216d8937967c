/*
 * Runs scenario source straight from a Cursor, evaluating while it reads. Statements hand a
 * control code up through blocks, ifs and loops, and a loop repeats by jumping the cursor back to
 * its condition. Code that must not run is still read: blocks by bracket counting in skipPast, and
 * expressions by the normal readers with skipping raised, where lookups, calculations and calls
 * are left out. Name buffers, calculators, argument lists and string builders are borrowed from
 * the Context and given back, and evaluate, the only public method, binds that context and the
 * cursor for everything else.
 */
package jason.statham.interpreter

import jason.statham.core.CharBuffer
import jason.statham.core.Cursor
import jason.statham.core.Variables
import jason.statham.interpreter.error.argumentError
import jason.statham.interpreter.error.assertionError
import jason.statham.interpreter.error.evaluateError
import jason.statham.interpreter.error.parsingError
import jason.statham.interpreter.error.scenarioError
import jason.statham.interpreter.error.stateError
import jason.statham.interpreter.error.syntaxError
import jason.statham.interpreter.error.timeoutError
import jason.statham.interpreter.expression.None
import jason.statham.interpreter.function.Function
import jason.statham.interpreter.function.FunctionSelector
import jason.statham.interpreter.function.impl.ConvertFunctions
import jason.statham.interpreter.keyword.KeywordSelector
import jason.statham.interpreter.operator.Operators
import jason.statham.utils.CharUtils
import jason.statham.utils.CollectionUtils
import jason.statham.utils.ParseUtils
import jason.statham.utils.stringify

/**
 * Control codes from statement; block, ifStatement and whileStatement pass any code but NONE
 * upward.
 */
private const val NONE = 0

private const val RETURN = 1

private const val CONTINUE = 2

private const val BREAK = 3

/**
 * A while loop running more iterations than this fails with a timeout error.
 */
private const val MAX_ITERATIONS = 1_000_000

/**
 * Runs scenario text in one pass, without building a tree. Statements: `name = expr`,
 * `name[key]... = expr`, expressions, `{ ... }`, `if expr { } else if expr { } else { }`,
 * `while expr { }`, `break`, `continue`, `return [expr]`, `throw expr`, `assert expr [, message]`,
 * `breakpoint ["name"]`, separated by newlines or `;`. Operands: numbers, "strings", true, false,
 * [lists], {"dicts": ...}, variables, `$resource`, built-in calls `name(args)`, `(expr)`, and
 * `value[key]`. Operators, loosest first: `c ? a : b`, `??` (right side when the left is None),
 * `||`, `&&`, `== !=`, `< > <= >=`, `+ -`, `* / %`, `!`. Text after `//` to the end of the line is
 * a comment. Not-taken branches are read without running them.
 */
class Interpreter {

    /**
     * Kept across runs; evaluate clears it first, handing the old name buffers to the new
     * context's pool.
     */
    private val variables = Variables()

    private lateinit var context: Context

    private lateinit var cursor: Cursor

    private var returned: Any? = null

    /**
     * Above zero while reading code that must not run: the right side of a short-circuit, the
     * branch a ternary does not take, the condition of a skipped `else if`.
     */
    private var skipping = 0

    /**
     * Runs [chars] and returns the value of its `return`, or null. Any error comes out as an
     * evaluate error that names the line and column and keeps the error as its cause.
     */
    fun evaluate(context: Context, chars: CharArray): Any? {
        this.context = context
        cursor = Cursor(chars)
        returned = null
        skipping = 0
        variables.clear(context)
        // Statements run until the text ends or a return reaches this level; a break or continue
        // here has no loop to leave.
        try {
            while (skipSpaces()) {
                when (statement()) {
                    RETURN -> break
                    BREAK, CONTINUE -> throw syntaxError("break or continue outside of a loop")
                }
            }
        } catch (e: Throwable) {
            // The location is where the cursor stopped when reading failed.
            throw evaluateError("${e.message} (${location()})", e)
        }
        return returned.takeIf { it !== None }
    }

    private fun location(): String {
        var line = 1
        var start = 0
        for (i in 0 until minOf(cursor.position, cursor.text.size)) {
            if (cursor.text[i] == '\n') {
                line++
                start = i + 1
            }
        }
        return "line $line, column ${cursor.position - start + 1}"
    }

    // --- statements --- //

    private fun statement(): Int {
        val c = cursor.look()
        when {
            c == ';' -> cursor.move()
            c == '{' -> return block()
            CharUtils.isSymbolStartChar(c) -> {
                val start = cursor.position
                val name = identifier()
                // Read only to classify; a plain name gives 0, as the check in assignment shows,
                // and the buffer is recycled at once.
                val keyword = KeywordSelector.select(name)
                context.recycleCharBuffer(name)
                when (keyword) {
                    1 -> return ifStatement()
                    2 -> throw syntaxError("'else' without 'if'")
                    3 -> return whileStatement()
                    4 -> return CONTINUE
                    5 -> return BREAK
                    6 -> throw scenarioError(ConvertFunctions.toString(expression()))
                    7 -> assertStatement()
                    8 -> {
                        // The value must start on the same line as return; otherwise nothing is
                        // returned.
                        if (valueFollows()) returned = expression()
                        return RETURN
                    }
                    11 -> breakpoint()
                    else -> {
                        // Other names, including those that symbol reads as true or false, are
                        // read again from their start as an assignment or an expression.
                        cursor.jump(start)
                        if (isAssignment()) assignment() else expression()
                    }
                }
            }
            else -> expression()
        }
        return NONE
    }

    private fun block(): Int {
        expect('{')
        while (skipSpaces()) {
            if (cursor.test('}')) return NONE
            val code = statement()
            if (code != NONE) {
                // After return, break or continue, the rest of this block is passed over unrun,
                // leaving the cursor after its brace for the enclosing statement.
                skipPast('}')
                return code
            }
        }
        throw syntaxError("Expected '}'")
    }

    private fun ifStatement(): Int {
        if (condition(expression())) {
            val code = block()
            // End of the last part of the chain read; jumping back here gives up the whitespace
            // read while looking for another else.
            var position = cursor.position
            // The rest of the chain is skipped: conditions are read without running them.
            while (skipSpaces() && keyword("else")) {
                skipSpaces()
                // The else-if condition is parsed under skip, so nothing in it runs.
                if (keyword("if")) skip { expression() }
                skipSpaces()
                expect('{')
                skipPast('}')
                position = cursor.position
            }
            cursor.jump(position)
            return code
        }
        // Condition false: the then-block is passed over, an else-if recurses and a plain else
        // runs.
        skipSpaces()
        expect('{')
        skipPast('}')
        val position = cursor.position
        if (skipSpaces() && keyword("else")) {
            skipSpaces()
            return if (keyword("if")) ifStatement() else block()
        }
        cursor.jump(position)
        return NONE
    }

    private fun whileStatement(): Int {
        val start = cursor.position
        var iterations = 0
        while (true) {
            cursor.jump(start)
            if (!condition(expression())) {
                skipSpaces()
                expect('{')
                skipPast('}')
                return NONE
            }
            // Only true conditions are counted, so at most MAX_ITERATIONS bodies run before the
            // next true condition fails.
            if (++iterations > MAX_ITERATIONS) {
                throw timeoutError("Loop exceeded $MAX_ITERATIONS iterations")
            }
            // Continue and a normal end go round again; break and return leave the loop.
            when (block()) {
                BREAK -> return NONE
                RETURN -> return RETURN
            }
        }
    }

    private fun assertStatement() {
        skipSpaces()
        val start = cursor.position
        val value = expression()
        val end = cursor.position
        skipSpaces()
        // Without a message, the condition's own source is used, trimmed because the expression
        // reader also took the trailing whitespace; a failing assert x > 1 reports x > 1. A
        // message expression runs even when the assertion holds.
        val message = if (cursor.test(',')) {
            ConvertFunctions.toString(expression())
        } else {
            String(cursor.text, start, end - start).trim()
        }
        // Only the Boolean true passes; any other value fails.
        if (value != true) {
            throw assertionError(message)
        }
    }

    private fun breakpoint() {
        val name = if (valueFollows() && cursor.test('"')) string() else ""
        @Suppress("UNCHECKED_CAST")
        context.breakpoint(name, variables.dump() as Map<String, Any>)
    }

    /**
     * Looks ahead, without running anything, for `name`, `name[...]...` followed by a single `=`.
     */
    private fun isAssignment(): Boolean {
        val start = cursor.position
        while (cursor.hasNext() && CharUtils.isSymbolContinueChar(cursor.look())) cursor.move()
        while (cursor.test('[')) skipPast(']')
        skipSpaces()
        // A single = counts and == does not: the second test consumes a following =, so a == b
        // gives false, while a[f(1)] = 2 counts.
        val result = cursor.test('=') && !cursor.test('=')
        cursor.jump(start)
        return result
    }

    private fun assignment() {
        val name = identifier()
        // Catches keyword names that statement passes on, such as those symbol reads as true or
        // false.
        if (KeywordSelector.select(name) != 0) {
            throw syntaxError("Keyword '$name' can't be assigned")
        }
        if (!cursor.hasNext() || cursor.look() != '[') {
            expect('=')
            // If the name already existed, set hands this buffer back for recycling; otherwise the
            // variables now own it.
            variables.set(name, expression())?.let(context::recycleCharBuffer)
            return
        }
        var container = variables[name] ?: throw stateError("Variable '$name' is not defined")
        context.recycleCharBuffer(name)
        // All keys but the last walk into nested containers and the last is written by
        // setValueByKey, so the variable itself is not reassigned; the keys are evaluated before
        // the right side.
        var key = key()
        while (cursor.hasNext() && cursor.look() == '[') {
            container = CollectionUtils.getValueByKey(container, key)
            key = key()
        }
        expect('=')
        CollectionUtils.setValueByKey(container, key, expression())
    }

    // --- expressions --- //

    /**
     * ternary := fallback ['?' ternary ':' ternary]
     */
    private fun expression(): Any {
        val test = binary(Operators.fallback)
        skipSpaces()
        if (!cursor.test('?')) return test
        // While skipping, the test may be None, so both branches are read without choosing.
        if (skipping > 0) {
            expression()
            expect(':')
            return expression()
        }
        // The untaken branch is parsed under skip, so the cursor ends after the whole ternary;
        // branches nest to the right.
        if (condition(test)) {
            val value = expression()
            expect(':')
            skip { expression() }
            return value
        }
        skip { expression() }
        expect(':')
        return expression()
    }

    /**
     * The short-circuit levels: `??`, `||`, `&&`; each reads the next tighter level for its sides.
     */
    private fun binary(operator: Int): Any {
        val token = when (operator) {
            Operators.fallback -> "??"
            Operators.or -> "||"
            else -> "&&"
        }
        // Relies on fallback, or and and being consecutive numbers: operator + 1 is the next
        // tighter level, and the and level reads arithmetic.
        val next = { if (operator == Operators.and) arithmetic() else binary(operator + 1) }
        var left = next()
        while (skipSpaces() && cursor.test(token)) {
            left = when {
                skipping > 0 -> next()
                // None ?? 1 gives 1, while a left side that is not None is kept and the right is
                // read unrun. For || and && the left must be Boolean, the right is skipped once
                // the left decides, and the result is Boolean.
                operator == Operators.fallback -> if (left === None) next() else skip(next).let { left }
                operator == Operators.or -> if (condition(left)) skip(next).let { true } else condition(next())
                else -> if (!condition(left)) skip(next).let { false } else condition(next())
            }
        }
        return left
    }

    /**
     * Comparisons, arithmetic and `!`, through a pooled calculator.
     */
    private fun arithmetic(): Any {
        val calculator = context.acquireCalculator()
        try {
            // Alternates between operand and operator, with any number of ! before an operand;
            // everything goes to the calculator in reading order, and result is asked for when no
            // operator follows.
            var awaitForOperand = true
            while (true) {
                skipSpaces()
                if (awaitForOperand) {
                    if (cursor.test('!')) {
                        if (skipping == 0) calculator.apply(Operators.not)
                        continue
                    }
                    val value = operand()
                    if (skipping == 0) calculator.push(value)
                    awaitForOperand = false
                } else {
                    val operator = binaryOperator()
                    if (operator == Operators.undefined) {
                        // While skipping nothing was pushed, so None is returned.
                        return if (skipping == 0) calculator.result() else None
                    }
                    if (skipping == 0) calculator.apply(operator)
                    awaitForOperand = true
                }
            }
        } finally {
            context.recycleCalculator(calculator)
        }
    }

    private fun binaryOperator(): Int {
        // Undefined consumes nothing and ends the expression; a lone = or ! is left for the
        // caller.
        if (!cursor.hasNext()) return Operators.undefined
        val operator = when (cursor.look()) {
            '=' -> if (cursor.test("==")) return Operators.equal else Operators.undefined
            '!' -> if (cursor.test("!=")) return Operators.notEqual else Operators.undefined
            '<' -> if (cursor.test("<=")) return Operators.lessOrEqual else Operators.less
            '>' -> if (cursor.test(">=")) return Operators.moreOrEqual else Operators.more
            '+' -> Operators.plus
            '-' -> Operators.minus
            '*' -> Operators.multiply
            '/' -> Operators.divide
            '%' -> Operators.remainder
            else -> Operators.undefined
        }
        if (operator != Operators.undefined) cursor.move()
        return operator
    }

    private fun operand(): Any {
        if (!cursor.hasNext()) throw syntaxError("Missing value")
        val c = cursor.next()
        val value: Any = when {
            // A minus starts a number only before a digit, so -1 is a literal and -x is an
            // unexpected character.
            CharUtils.isDecimalDigit(c) || c == '-' && cursor.hasNext() && CharUtils.isDecimalDigit(cursor.look()) -> {
                val number = ParseUtils.parseNumber(cursor, c)
                // A number directly followed by a dot or a name character is rejected.
                if (cursor.hasNext() && (cursor.look() == '.' || CharUtils.isSymbolContinueChar(cursor.look()))) {
                    throw parsingError("Malformed number $number${cursor.look()}")
                }
                number
            }
            c == '"' -> string()
            c == '(' -> expression().also { expect(')') }
            c == '[' -> list()
            c == '{' -> dict()
            c == '$' -> {
                val name = identifier()
                context.resource(name.toString()).also { context.recycleCharBuffer(name) }
            }
            CharUtils.isSymbolStartChar(c) -> {
                cursor.back(1)
                symbol()
            }
            else -> throw syntaxError("Unexpected character '$c'")
        }
        var result = value
        // Postfix keys chain, as in a[0][1]; while skipping they are read but not applied.
        while (cursor.hasNext() && cursor.look() == '[') {
            val key = key()
            if (skipping == 0) result = CollectionUtils.getValueByKey(result, key)
        }
        return result
    }

    private fun symbol(): Any {
        val name = identifier()
        try {
            when (KeywordSelector.select(name)) {
                0 -> Unit
                9 -> return true
                10 -> return false
                else -> throw syntaxError("Unexpected keyword '$name'")
            }
            // A call needs ( right after the name; an unknown function fails even in skipped code.
            if (cursor.hasNext() && cursor.look() == '(') {
                cursor.move()
                val function = FunctionSelector.select(name) ?: throw syntaxError("Unknown function '$name'")
                return call(function)
            }
            // Skipped code never looks variables up, so undefined names in untaken branches do not
            // fail.
            if (skipping > 0) return None
            return variables[name] ?: throw stateError("Variable '$name' is not defined")
        } finally {
            context.recycleCharBuffer(name)
        }
    }

    private fun call(function: Function): Any {
        val arguments = context.acquireArgumentList()
        try {
            skipSpaces()
            if (!cursor.test(')')) {
                do {
                    arguments.append(expression())
                    skipSpaces()
                } while (cursor.test(','))
                expect(')')
            }
            // Arguments are read so that the cursor passes the call, but the function runs only
            // when not skipping.
            if (skipping > 0) return None
            return function.call(context, arguments) ?: None
        } finally {
            // The list is cleared and reused after the call, so a function must not keep it.
            context.recycleArgumentList(arguments)
        }
    }

    private fun key(): Any {
        expect('[')
        return expression().also { expect(']') }
    }

    private fun list(): Any {
        val list = mutableListOf<Any?>()
        skipSpaces()
        // [] is empty; a trailing comma fails because another element is required after it.
        if (cursor.test(']')) return list
        do {
            list.add(expression())
            skipSpaces()
        } while (cursor.test(','))
        expect(']')
        return list
    }

    private fun dict(): Any {
        val dict = linkedMapOf<String, Any?>()
        skipSpaces()
        if (cursor.test('}')) return dict
        do {
            val key = expression()
            expect(':')
            val value = expression()
            // Keys must be strings; a repeated key keeps its last value, at the first key's place
            // in the order.
            if (skipping == 0) {
                dict[key as? String ?: throw argumentError("Dict key should be string but actual value is ${key.stringify()}")] = value
            }
            skipSpaces()
        } while (cursor.test(','))
        expect('}')
        return dict
    }

    /**
     * Reads a string whose opening quote is consumed; escapes: \" \\ \n \t \r.
     */
    private fun string(): String {
        val builder = context.acquireStringBuilder()
        try {
            while (cursor.hasNext()) {
                // The text is taken before the finally resets the builder and returns it to the
                // pool.
                when (val c = cursor.next()) {
                    '"' -> return builder.toString()
                    '\\' -> builder.append(
                        when (if (cursor.hasNext()) cursor.next() else ' ') {
                            '"' -> '"'
                            '\\' -> '\\'
                            'n' -> '\n'
                            't' -> '\t'
                            'r' -> '\r'
                            else -> throw parsingError("Unknown escape in string")
                        }
                    )
                    else -> builder.append(c)
                }
            }
            throw parsingError("Unterminated string")
        } finally {
            context.recycleStringBuilder(builder)
        }
    }

    // --- reading helpers --- //

    private fun identifier(): CharBuffer {
        // Reads zero or more name characters into a pooled buffer, which the caller must recycle
        // or hand to the variables.
        val buffer = context.acquireCharBuffer()
        while (cursor.hasNext() && CharUtils.isSymbolContinueChar(cursor.look())) {
            buffer.push(cursor.next())
        }
        return buffer
    }

    /**
     * No truthiness: numbers, strings and None are rejected.
     */
    private fun condition(value: Any): Boolean =
        value as? Boolean ?: throw argumentError("Condition should be boolean but actual value is ${value.stringify()}")

    private inline fun <T> skip(block: () -> T): T {
        // A counter, so skips can nest; the finally keeps it balanced when the block throws.
        skipping++
        try {
            return block()
        } finally {
            skipping--
        }
    }

    private fun expect(expected: Char) {
        skipSpaces()
        if (!cursor.test(expected)) {
            throw syntaxError("Expected '$expected'")
        }
    }

    /**
     * Tests for [word] as a whole word.
     */
    private fun keyword(word: String): Boolean {
        // With elsewhere at the cursor, else matches but w continues the name, so the cursor steps
        // back 4 and the test fails.
        if (!cursor.test(word)) return false
        if (cursor.hasNext() && CharUtils.isSymbolContinueChar(cursor.look())) {
            cursor.back(word.length)
            return false
        }
        return true
    }

    /**
     * True when something other than the end of the line, `;` or `}` follows on this line.
     */
    private fun valueFollows(): Boolean {
        // Only spaces and tabs are passed, so a line break means no value; a // comment counts as
        // the end of the line and is left unread.
        while (cursor.hasNext() && (cursor.look() == ' ' || cursor.look() == '\t')) cursor.move()
        if (cursor.test("//")) return false.also { cursor.back(2) }
        return cursor.hasNext() && cursor.look() != '\n' && cursor.look() != '\r' && cursor.look() != ';' && cursor.look() != '}'
    }

    /**
     * Skips spaces, line breaks and comments; false at the end of the text.
     */
    private fun skipSpaces(): Boolean {
        while (cursor.hasNext()) {
            val c = cursor.look()
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                cursor.move()
            } else if (cursor.test("//")) {
                while (cursor.hasNext() && cursor.look() != '\n') cursor.move()
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Moves past the bracket closing an already opened one, over nested brackets, strings and
     * comments, without running anything.
     */
    private fun skipPast(close: Char) {
        // Depth counts all bracket kinds alike, and close only names the error; strings go through
        // string, so brackets inside them do not count. With a[1]} at the cursor and close '}',
        // depth goes 2, 1, 0.
        var depth = 1
        while (skipSpaces()) {
            when (cursor.next()) {
                '"' -> string()
                '(', '[', '{' -> depth++
                ')', ']', '}' -> if (--depth == 0) return
            }
        }
        throw syntaxError("Expected '$close'")
    }
}
