/*
 * Drives JasonCodeRunner with hand-built JasonCode: a flat instruction list in which operands
 * follow their opcode, plus a constant pool that "const" indexes. The runner's three callbacks
 * collect printed values, ignore a three-argument callback and record the errors passed to the
 * handler. execute returns a JasonScriptResult with the new state and events. evaluate returns a
 * JasonEvaluatorResult, checked against the type the evaluator expects.
 */
package jason.statham

import errors.LoadState
import jason.statham.model.JasonPath
import jason.statham.model.JasonString
import jason.statham.model.emptyJasonState
import jason.statham.tools.from
import jason.statham.tools.select
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JasonCodeRunnerTest {

    private val printed = mutableListOf<Any?>()

    private val handled = mutableListOf<Throwable>()

    /**
     * The error handler gets the unknown-instruction failure below but not the type mismatch from
     * evaluate, so `handled` ends with exactly one entry.
     */
    private val runner = JasonCodeRunner({ printed += it }, { _, _, _ -> }, { _, e -> handled += e })

    /**
     * fetch takes the path and the default "guest", and store puts the result in slot 0. patch
     * writes "hi " + name under ["greeting"], with the empty map from constant 4 as its last
     * argument. notify records the event, and print sends slot 0 to the printer.
     */
    @Test
    fun executeRunsInstructionsOverState() {
        // name = fetch(["name"], "guest"); patch(["greeting"], "hi " + name); notify("greeted", name)
        val code = JasonCode(
            listOf(
                "const", 0, "const", 1, "fetch", "store", 0,
                "const", 2, "const", 3, "load", 0, "add", "const", 4, "patch",
                "const", 5, "load", 0, "notify", "load", 0, "print",
            ),
            listOf(listOf("name"), "guest", listOf("greeting"), "hi ", emptyMap<String, Any>(), "greeted"),
        )
        val result = runner.execute(JasonScript("greet", code), emptyJasonState()) as JasonScriptResult.Success
        assertEquals(JasonString("hi guest"), result.state.select(JasonPath.from(listOf("greeting"))))
        assertEquals(listOf(JasonEvent("greeted", "guest")), result.events)
        assertEquals(listOf<Any?>("guest"), printed)
    }

    /**
     * Jump operands are indexes into the instruction list: 20 is the final load and 4 is the first
     * load of the loop. i runs 0, 2, 4, 6 and stops because 6 < 5 is false, so 6 is returned. The
     * same code under StringEvaluator fails with LoadState, whose message names the returned
     * value.
     */
    @Test
    fun evaluateChecksResultType() {
        // i = 0; while (i < 5) i = i + 2; return i
        val loop = JasonCode(
            listOf("const", 0, "store", 0, "load", 0, "const", 1, "lt", "jump_if_false", 20,
                "load", 0, "const", 2, "add", "store", 0, "jump", 4, "load", 0, "return"),
            listOf(0L, 5L, 2L),
        )
        assertEquals(JasonEvaluatorResult.Success(6L), runner.evaluate(Int64Evaluator("loop", loop), emptyJasonState()))
        val wrong = runner.evaluate(StringEvaluator("loop", loop), emptyJasonState()) as JasonEvaluatorResult.Failure
        assertTrue(wrong.error is LoadState)
        assertEquals("Unexpected result of StringEvaluator (returned 6)", wrong.error.message)
        val unknown = runner.execute(JasonScript("bad", JasonCode(listOf("fly"), emptyList())), emptyJasonState())
        assertTrue((unknown as JasonScriptResult.Failure).error is UnknownInstructionException)
        assertEquals(listOf(unknown.error), handled)
    }

    /**
     * Slot 100 is written while no lower slot is in use, and reading it back still gives 7.
     */
    @Test
    fun aStoreToAFarVariableGrowsTheTable() {
        // x100 = 7; return x100
        val code = JasonCode(listOf("const", 0, "store", 100, "load", 100, "return"), listOf(7L))
        assertEquals(JasonEvaluatorResult.Success(7L), runner.evaluate(Int64Evaluator("far", code), emptyJasonState()))
    }
}
