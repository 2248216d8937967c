/*
 * Small top-level helpers that build a text with `StringBuilder` and send it to `Log.e`,
 * `HMSLog.i`, `Assert.fail` or `argumentError`. The file also has integer-combining functions and
 * list accessors. Builders passed in are mutated, and later calls keep appending to them.
 */
package util.logging

import N0.r_2

import android.util.Log

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.A_2
import com.google.crypto.tink.shaded.protobuf.k_2
import com.huawei.hms.support.log.HMSLog
import com.yandex.div.evaluable.Evaluable
import com.yandex.div.internal.Assert

import io.sentry.ILogger
import io.sentry.ObjectWriter

import jason.statham.core.DirtyList
import jason.statham.interpreter.Context
import jason.statham.interpreter.error.argumentError

import java.io.IOException

import kotlin.jvm.internal.o_2

import p1.K_2

/**
 * The sum is `k_2.i(a)` plus `b`, `c` and `d`, and Int overflow wraps silently.
 */
internal fun sumOfFourHashes(a: Int, b: Int, c: Int, d: Int): Int = k_2.i(a) + b + c + d

/**
 * `message!!` throws `NullPointerException` for a null message. The code is appended with no
 * separator, so "Failed" and 42 give "Failed42".
 */
internal fun logErrorWithCode(code: Int, message: String?, tag: String?) {
    Log.e(tag, StringBuilder(message!!).append(code).toString())
}

/**
 * For an Int, `hashCode()` is the value itself, so (3, 4, 5) gives (3 + 4) * 5 = 35.
 */
internal fun combineHashWithFactor(a: Int, b: Int, factor: Int): Int = (a.hashCode() + b) * factor

fun sumHashWithTwoInts(a: Int, b: Int, c: Int): Int = A_2.r(a) + b + c

fun sumHashWithThreeInts(a: Int, b: Int, c: Int, d: Int): Int = A_2.r(a) + b + c + d

/**
 * "ab".hashCode() is 3105, so (1, 2, "ab") gives (3105 + 1) * 2 = 6212.
 */
internal fun combineStringHash(a: Int, factor: Int, text: String): Int {
    return (text.hashCode() + a) * factor
}

/**
 * The result is just `list.size`.
 */
internal fun contextListSize(
    context: Context,
    contextName: String,
    list: DirtyList,
    listName: String
): Int = list.size

fun combineObjectHash(a: K_2, b: Int, factor: Int): Int {
    return (a.hashCode() + b) * factor
}

internal fun createKotlinReflectionFunction(
    type: Class<*>,
    name: String,
    signature: String,
    factor: Int,
    ext: kotlin.jvm.internal.A_2
) = ext.e(o_2(type, name, signature, factor))

/**
 * The returned exception has no message, and the caller must throw it.
 */
internal fun newClassCastException(obj: Any): ClassCastException {
    obj.javaClass
    return ClassCastException()
}

/**
 * Throws `IndexOutOfBoundsException` unless `index` is in 0 until `list.size`.
 */
internal fun getEvaluableListItem(
    evaluable: Evaluable,
    evaluableName: String,
    list: List<*>,
    listName: String,
    index: Int
): Any? = list[index]

fun lastEvaluableListItem(
    evaluable: Evaluable,
    evaluableName: String,
    list: List<*>,
    listName: String,
    a: List<*>
) = xn.o_2.J(a)

/**
 * Counts from the end: with size 5, index 1 gives the last element and index 2 gives element 3.
 * Index 0 reads position `size` and throws.
 */
internal fun getFromEndOfList(list: ArrayList<*>, index: Int): Any? = list[list.size - index]

/**
 * A null prefix throws. "id=" and 7 give "id=7".
 */
fun appendIntToString(a: Int, prefix: String?): String {
    return StringBuilder(prefix!!).append(a).toString()
}

/**
 * The template prints null as "null", so (null, ':', "x") gives "null:x".
 */
fun concatWithChar(first: String?, separator: Char, second: String?): String {
    return "$first$separator$second"
}

fun appendStringAndChar(base: String, text: String?, separator: Char): String {
    return StringBuilder(base).append(text).append(separator).toString()
}

/**
 * The returned string is a snapshot. The builder keeps its contents, so repeated calls accumulate.
 */
fun appendLongAndChar(sb: StringBuilder, a: Long, c: Char): String {
    sb.append(a)
    sb.append(c)
    return sb.toString()
}

fun appendObjectAndChar(sb: StringBuilder, a: Any?, c: Char): String {
    sb.append(a)
    sb.append(c)
    return sb.toString()
}

/**
 * The list is appended through `toString`, for example "[1, 2]", and a null list appends "null".
 */
internal fun appendListAndChar(sb: StringBuilder, list: List<*>?, c: Char): String {
    sb.append(list)
    sb.append(c)
    return sb.toString()
}

/**
 * A builder is returned rather than a string so that callers can keep appending.
 */
fun buildStringChain(a: String, b: String?, c: String?): StringBuilder {
    return StringBuilder(a).append(b).append(c)
}

/**
 * The message comes first and then the argument: ("x", "Bad: ") gives "Bad: x".
 */
fun createArgumentError(arg: Any?, message: String): Throwable {
    return argumentError(StringBuilder(message).append(arg).toString())
}

fun buildListArgumentError(
    sb: StringBuilder,
    first: String?,
    second: String?,
    list: DirtyList,
    last: String?
): Throwable {
    // Order is first, second, list size, last. For example, "need ", "at most ", size 3 and "."
    // give "need at most 3.".
    sb.append(first)
    sb.append(second)
    sb.append(list.size)
    sb.append(last)
    return argumentError(sb.toString())
}

/**
 * Same format as `logErrorWithCode`, but written at info level through `HMSLog`, and the message
 * cannot be null.
 */
internal fun logInfoWithCode(code: Int, message: String, tag: String?) {
    HMSLog.i(tag, StringBuilder(message).append(code).toString())
}

/**
 * Appends the result of `r_2.i(a)` and then the suffix to the caller's builder. Nothing is
 * returned.
 */
internal fun appendFormattedLong(a: Long, suffix: String?, sb: StringBuilder) {
    sb.append(r_2.i(a) as Any?)
    sb.append(suffix)
}

internal fun failWithMessage(message: String, a: Long, suffix: String?) {
    Assert.fail(StringBuilder(message).append(a).append(suffix).toString())
}

/**
 * The error is appended through `toString`, and a null error appends "null".
 */
internal fun logStateException(message: String?, error: IllegalStateException?, tag: String?) {
    Log.e(tag, StringBuilder(message!!).append(error).toString())
}

internal fun logBuilderMessage(sb: StringBuilder, message: String?, tag: String?) {
    sb.append(message)
    Log.e(tag, sb.toString())
}

/**
 * A missing key and a null value both pass null to `writer.value`. An `IOException` from the
 * writer propagates.
 */
@Throws(IOException::class)
fun writeMapValue(
    map: Map<String, Any?>,
    key: String,
    writer: ObjectWriter,
    name: String,
    logger: ILogger
) {
    val value = map[key]
    // The name must be written before its value for the writer to pair them.
    writer.name(name)
    writer.value(logger, value)
}

/**
 * `k_2.h(a)` plus `b` and `c`, and Int overflow wraps.
 */
internal fun sumWithHashOfInt(a: Int, b: Int, c: Int): Int = k_2.h(a) + b + c
