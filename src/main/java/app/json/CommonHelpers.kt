/*
 * Stateless helpers shared across the app for building strings in a fixed part order, wrapping
 * maps, filling single-entry or two-entry HashMaps, sending text to the reporter and running small
 * validations. Each helper works only on its arguments and the static objects it calls.
 * StringBuilder helpers append to the caller's builder and return the builder's full text.
 */
package app.json

import adapters.Adapter
import android.net.Uri
import builder.ItemsBuilder
import com.yandex.div.internal.parser.JsonPropertyParser
import com.yandex.div.serialization.ParsingContext
import common.Entry
import common.EntryValue
import items.ItemCollection
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.A_2
import org.json.JSONObject
import org.xml.sax.Attributes
import providers.Provider
import status.Status
import support.Checks
import support.Reporter
import validation.StringValidator

object CommonHelpers {

    fun concat(arg : String, arg2: String): String {

        return StringBuilder(arg).append(arg2).toString()
    }
    /**
     * The HashMap is copied first, so later changes to arg do not show in the result, and writes
     * to the result throw UnsupportedOperationException.
     */
    fun unmodifiableCopy(arg: HashMap<Any?, Any?>): Map<Any?, Any?> {

        return Collections.unmodifiableMap(HashMap(arg))
    }
    fun makeUnmodifiable(arg: HashMap<Any?, Any?>) {

        Collections.unmodifiableMap(HashMap(arg))
    }
    /**
     * Builds a one-entry map keyed by the Class.
     */
    fun singleEntryMapO(arg: Class<*>, arg2: Entry): HashMap<Any?, Any?> {

        return HashMap<Any?, Any?>().apply { put(arg, arg2) }
    }
    fun singleEntryMapP(arg: Class<*>, arg2: Adapter): HashMap<Any?, Any?> {

        return HashMap<Any?, Any?>().apply { put(arg, arg2) }
    }
    fun singleEntryMapB(arg: Class<*>, arg2: Provider): HashMap<Any?, Any?> {

        return HashMap<Any?, Any?>().apply { put(arg, arg2) }
    }
    fun concatTwo(arg: String, arg2: String): String {

        return arg + arg2
    }
    /**
     * Parts go in the order arg3, arg, arg4, arg2, arg5; for example, (3, 4, "w=", ",h=", "")
     * gives "w=3,h=4".
     */
    fun buildFiveParts(arg: Int, arg2: Int, arg3: String, arg4: String, arg5: String): String {

        return StringBuilder(arg3).append(arg).append(arg4).append(arg2).append(arg5).toString()
    }
    /**
     * The int goes between the two strings; for example, (7, "id=", ";") gives "id=7;".
     */
    fun concatWithInt(arg: Int, arg2: String, arg3: String): String {

        return StringBuilder(arg2).append(arg).append(arg3).toString()
    }
    /**
     * arg3 goes to the reporter first, and the message is arg followed by arg2.
     */
    fun concatAndSend(arg: String, arg2: String, arg3: String) {

        Reporter.report(arg3, StringBuilder(arg).append(arg2).toString())
    }
    /**
     * Mutates the caller's builder and returns its whole contents, not just the appended part.
     */
    fun appendIntChar(arg: StringBuilder, arg2: Int, arg3: Char): String {

        arg.append(arg2)
        arg.append(arg3)
        return arg.toString()
    }
    /**
     * Returns normally only for null; any non-null argument throws ClassCastException.
     */
    fun checkNull(arg: Any?) {

        if (arg == null) {

        } else {

            throw ClassCastException()
        }
    }
    fun appendClassName(arg: A_2, arg2: Class<*>, arg3: StringBuilder): String {

        arg3.append(arg.b(arg2))
        return arg3.toString()
    }
    fun validateFive(arg: Int, arg2: Int, arg3: Int, arg4: Int, arg5: Int) {

        Checks.validate(arg)
        Checks.validate(arg2)
        Checks.validate(arg3)
        Checks.validate(arg4)
        Checks.validate(arg5)
    }
    /**
     * For example, a list hash of 10 with arg 1 and arg2 31 gives (10 + 1) * 31 = 341; larger
     * values wrap on Int overflow.
     */
    fun combineHash(arg: Int, arg2: Int, arg3: List<*>): Int {

        return (arg3.hashCode() + arg) * arg2
    }
    /**
     * Looks up the enum constant by the local name of the attribute at index arg2 and returns its
     * ordinal.
     */
    fun getAttributeOrdinal(arg: Attributes, arg2: Int): Int {

        return AttributeKind.fromName(arg.getLocalName(arg2)).ordinal
    }
    fun concatUri(arg: Uri, arg2: String): String {

        return StringBuilder(arg2).append(arg).toString()
    }
    /**
     * The entry stays in the builder after build is called.
     */
    fun addAndBuild(arg: Int, arg2: EntryValue, arg3: ItemsBuilder): ItemCollection {

        arg3.add(Entry(arg, arg2))
        return arg3.build()
    }
    /**
     * Consumes one element, and a null element fails at the !!; otherwise it returns a new
     * ClassCastException without throwing it.
     */
    fun nextAsClassCast(arg: Iterator<*>): ClassCastException {

        arg.next()!!.javaClass
        return ClassCastException()
    }
    fun newJsonWithProperty(arg: ParsingContext, arg2: String, arg3: String): JSONObject {

        return JSONObject().also { JsonPropertyParser.write(arg, it, arg2, arg3) }
    }
    /**
     * For example, ("size=", 3, 4, "x") gives "size=3x4".
     */
    fun concatIntPair(arg: String, arg2: Int, arg3: Int, arg4: String): String {

        return StringBuilder(arg).append(arg2).append(arg4).append(arg3).toString()
    }
    fun concatAndSendInt(arg: Int, arg2: String, arg3: String) {

        Reporter.report(arg3, StringBuilder(arg2).append(arg).toString())
    }
    /**
     * Runs the validator, then returns a new Status(0).
     */
    fun checkAndCreate(arg: String): Status {

        StringValidator.validate(arg)
        return Status(0)
    }
    fun concatThree(arg: String, arg2: String, arg3: String): String {

        return arg + arg2 + arg3
    }
    /**
     * A null arg3 is stored as a null value; if both keys are equal, the second put wins.
     */
    fun putTwoEntries(arg: HashMap<Any?, Any?>, arg2: String, arg3: Int?, arg4: Int, arg5: String) {

        arg[arg2] = arg3
        arg[arg5] = arg4
    }
    fun appendStringChar(arg: StringBuilder, arg2: String, arg3: Char): String {

        arg.append(arg2)
        arg.append(arg3)
        return arg.toString()
    }
    fun putIntPairs(arg: Int, arg2: HashMap<Any?, Any?>, arg3: String, arg4: Int, arg5: String) {

        arg2[arg3] = arg
        arg2[arg5] = arg4
    }
    fun appendTwoStrings(arg: StringBuilder, arg2: String, arg3: String): String {

        arg.append(arg2)
        arg.append(arg3)
        return arg.toString()
    }
    fun appendBoolChar(arg: StringBuilder, arg2: Boolean, arg3: Char): String {

        arg.append(arg2)
        arg.append(arg3)
        return arg.toString()
    }
    fun newBuilderWith(arg: String): StringBuilder {

        return StringBuilder().append(arg)
    }
}
