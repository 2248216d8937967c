/*
 * Runs small scripts through JasonActor against an empty state and checks what comes back: the
 * returned value, the new state and its tags, dispatched events, printed lines and error messages.
 * Each helper builds a fresh scenario named "test" from the text and props, and the printer
 * appends to `printed`, so print output can be checked after play returns. A failure comes back as
 * JasonEffect.Failure, whose error wraps a cause that holds the message with its kind prefix.
 */
package jason.statham

import jason.statham.model.JasonInt64
import jason.statham.model.JasonPath
import jason.statham.model.emptyJasonState
import jason.statham.tools.from
import jason.statham.tools.select
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JasonActorTest {

    /**
     * Filled by the actor's printer callback in call order. JUnit makes a new instance for each
     * test method, so the list starts empty every time.
     */
    private val printed = mutableListOf<Any?>()

    private fun play(text: String, props: Map<String, Any> = emptyMap()): JasonEffect =
        JasonActor(printer = { printed += it }).play(JasonScenario("test", text.toCharArray(), props), emptyJasonState())

    /**
     * Casts to Failure, so a script that succeeds throws ClassCastException here. The message read
     * is the cause's, without the line and column that the outer error adds in the syntax case of
     * errorKinds.
     */
    private fun error(text: String): String {
        val failure = play(text) as JasonEffect.Failure
        return failure.error.cause!!.message!!
    }

    /**
     * The loop skips i == 2, so total is 1 + 3 + 4 = 8, and $greeting comes from the props as
     * "hi", giving "HI 8". store writes the value and tags the path with "send", which becomes the
     * only tag name. The event carries load(["user"]) extracted to a plain map with a Long.
     */
    @Test
    fun playRunsScenarioAgainstState() {
        val effect = play(
            """
            i = 0; total = 0
            while i < 4 { i = i + 1; if i == 2 { continue }; total = total + i }
            store(["user", "score"], total, {"send": "all"})
            dispatch("saved", load(["user"]))
            print(upper(${'$'}greeting) + " " + str(total))
            return load(["user", "score"])
            """.trimIndent(),
            mapOf("greeting" to "hi"),
        ) as JasonEffect.Success
        assertEquals(listOf<Any?>("HI 8"), printed)
        assertEquals(8L, effect.returned)
        assertEquals(JasonInt64(8), effect.state.select(JasonPath.from(listOf("user", "score"))))
        assertEquals(setOf("send"), effect.state.tags.tags.keys)
        assertEquals(listOf(JasonEvent("saved", mapOf("score" to 8L))), effect.events)
    }

    /**
     * The reporter passed to play receives once the same Throwable that the Failure carries.
     */
    @Test
    fun failureGoesToReporter() {
        val reported = mutableListOf<Throwable?>()
        val reporter = object : JasonReporter {
            override fun report(scenario: JasonScenario, error: Throwable?) {
                reported += error
            }
        }
        val effect = JasonActor().play(JasonScenario("t", "assert 1 == 2".toCharArray(), emptyMap()), emptyJasonState(), reporter)
        assertEquals(listOf((effect as JasonEffect.Failure).error), reported)
        assertEquals("Assertion error: 1 == 2", effect.error.cause!!.message)
    }

    /**
     * Play succeeds only if every assert holds. Integer division truncates (6 / 4 is 1, 7 / 2 is
     * 3), subtraction groups left (10 - 2 - 3 is 5), && binds tighter than ||, and the ternary
     * groups right. ?? falls back to 4 when $missing is absent. No error is expected from the
     * undefined operands, each of which follows a left side that already decides the result.
     */
    @Test
    fun operatorPrecedence() {
        play(
            """
            assert 2 * 3 / 4 == 1 && 2 * 5 % 3 == 1 && 10 - 2 - 3 == 5 && 1 + 2 * 3 == 7
            assert (1 + 2) * 3 == 9 && 7 / 2 == 3 && 1 + 0.5 == 1.5 && "ab" * 2 == "abab"
            assert true || false && false
            assert !false == true && !!true && 1 < 2 == true
            assert (false ? 1 : true ? 2 : 3) == 2
            assert (${'$'}missing ?? 4) == 4 && (1 ?? undefined) == 1
            assert false && undefined || true
            """.trimIndent()
        ).let { assertTrue(it.toString(), it is JasonEffect.Success) }
    }

    /**
     * Names that begin with keywords (iff, breakpointer, whiles, returned) are plain variables, so
     * returned is 1 + 2 + 3 = 6 and the else-if branch sets y to 2. The nested index assignment
     * changes list[1] before d is built, so d["k"][1][0] is 5 and the result is 5 + 2 = 7.
     */
    @Test
    fun keywordBoundaries() {
        val effect = play(
            """
            iff = 1; breakpointer = 2; whiles = 3; returned = iff + breakpointer + whiles
            if false { x = 1 } else if returned == 6 { y = 2 } else { z = 3 }
            list = [1, [2, 3]]; list[1][0] = 5; d = {"k": list}
            return d["k"][1][0] + y
            """.trimIndent()
        ) as JasonEffect.Success
        assertEquals(7L, effect.returned)
    }

    /**
     * The comment ends the return statement, so the 5 on the next line is not its value and
     * returned is null.
     */
    @Test
    fun aBareReturnBeforeACommentReturnsNothing() {
        assertEquals(null, (play("return // nothing\n5") as JasonEffect.Success).returned)
    }

    /**
     * In "print(1 2" the unexpected 2 sits at 1-based column 9, and the outer message reports that
     * position. The other cases go through the helper and match only the start of the cause's
     * message. The arity message has no kind prefix.
     */
    @Test
    fun errorKinds() {
        assertEquals("Syntax error: Expected ')' (line 1, column 9)", (play("print(1 2") as JasonEffect.Failure).error.message)
        assertTrue(error("x = (1 + 2").startsWith("Syntax error: Expected ')'"))
        assertTrue(error("x = 12ab").startsWith("Parsing error: Malformed number"))
        assertTrue(error("x = \"abc").startsWith("Parsing error: Unterminated string"))
        assertTrue(error("x = 1 + \"a\"").startsWith("Argument error: Addition is not defined"))
        assertTrue(error("x = 1 / 0").startsWith("Argument error: Division by zero"))
        assertTrue(error("l = [1, 2]\nx = l[4294967296]").startsWith("Argument error: Index 4294967296 out of bounds"))
        assertTrue(error("if 1 { }").startsWith("Argument error: Condition should be boolean"))
        assertEquals("Assertion error: too small", error("x = 1\nassert x > 1, \"too small\""))
        assertEquals("State error: Variable 'y' is not defined", error("x = y"))
        assertTrue(error("while true { }").startsWith("Timeout error"))
        assertEquals("Scenario error: boom", error("throw \"boom\""))
        assertEquals("Function \"count\" requires 1 argument but 2 arguments passed", error("count(1, 2)"))
    }
}
