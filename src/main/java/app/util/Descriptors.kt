/*
 * Builds JVM-style descriptors for callables, uses them to form JVM names for members of classes,
 * and formats messages leniently. buildDescriptor writes an optional name, then the receiver and
 * value parameter types in parentheses, then an optional return type, mapping each type with the
 * default mode and no hooks. getJvmName returns null for local declarations, non-class containers,
 * specially named classes and non-callable containing declarations. Otherwise it passes a
 * descriptor built with both flags to mapClassName. lenientFormat turns every argument into a
 * string before filling the template.
 */
package app.util

import java.util.logging.Level
import java.util.logging.Logger

/**
 * Builds the JVM descriptor of [callable].
 *
 * @param flags bit 1 appends the return type, bit 2 prepends the name
 */
fun buildDescriptor(
    callable: CallableMember,
    flags: Int
): String {
    // With flags 3, as getJvmName passes, both bits are set and the result has the form
    // name(params)return.
    val buildReturnType = (flags and 1) != 0
    val withName = (flags and 2) != 0

    return buildString {
        if (withName) {
            // Constructors are named <init>; any other callable is cast to NamedMember, so a
            // callable that is neither throws ClassCastException.
            append(if (callable is ConstructorMember) "<init>" else (callable as NamedMember).name.asString())
        }
        append("(")

        val hooks = SignatureHooks.NONE
        // An extension receiver, if present, is written ahead of the value parameters, as the
        // first parameter.
        callable.receiverParameter?.let { append(mapType(it.type, TypeMappingMode.DEFAULT, hooks)) }

        callable.valueParameters.forEach { p ->
            append(mapType(p.type, TypeMappingMode.DEFAULT, hooks))
        }

        append(")")

        if (buildReturnType) {
            // A constructor always ends in V, whatever its declared return type.
            if (callable is ConstructorMember) {
                append("V")
            } else {
                // A Unit return becomes V unless the inner check matches, in which case it goes
                // through mapType; returnType must be non-null here or !! throws.
                if (isTypeEqualTo(callable.returnType!!, StandardTypes.unit)) {
                    if (isNothingType(callable.returnType!!) || callable is PropertyAccessor) {
                        append(mapType(callable.returnType!!, TypeMappingMode.DEFAULT, hooks))
                    } else {
                        append("V")
                    }
                } else {
                    append(mapType(callable.returnType!!, TypeMappingMode.DEFAULT, hooks))
                }
            }
        }
    }
}

fun getJvmName(
    descriptor: DeclarationDescriptor
): String? {
    // Local declarations have no JVM name.
    if (DescriptorUtils.isLocal(descriptor)) return null

    // Set inside the when; any other container returns null before this value is read.
    val classDescriptor: ClassDescriptorImpl
    descriptor.container.let {
        when (it) {
            is ClassDescriptorImpl -> classDescriptor = it
            else -> return null
        }
    }

    // Classes with special names have no JVM name.
    if (classDescriptor.name.isSpecial) return null

    val callable: CallableDescriptorImpl
    descriptor.containingDeclaration.let {
        when (it) {
            is CallableDescriptorImpl -> callable = it
            else -> return null
        }
    }

    return mapClassName(classDescriptor, buildDescriptor(callable, 3))
}

/**
 * Replaces each `%s` in [template] with the next argument; arguments left over
 * are appended in square brackets. Arguments whose toString() throws are rendered
 * as a placeholder instead of failing.
 */
fun lenientFormat(template: String, vararg args: Any?): String {
    @Suppress("UNCHECKED_CAST")
    val values = args as Array<Any?>
    // Each argument is replaced in place by its string form: null becomes "null", and a throwing
    // toString is logged and replaced by a marker with the class, identity hash and exception
    // type.
    for (index in values.indices) {
        val value = values[index]
        values[index] = if (value == null) {
            "null"
        } else {
            try {
                value.toString()
            } catch (e: Exception) {
                val objectToString = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                Logger.getLogger("com.google.common.base.Strings").logp(
                    Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for $objectToString", e
                )
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }
    }

    val builder = StringBuilder(template.length + values.size * 16)
    var templateStart = 0
    var argIndex = 0
    // For example, template "a %s b" with arguments 1 and 2 puts 1 in place of %s and finds no
    // further %s; the leftover argument then gives "a 1 b [2]".
    while (argIndex < values.size) {
        val placeholderStart = template.indexOf("%s", templateStart)
        if (placeholderStart == -1) break
        builder.append(template, templateStart, placeholderStart)
        builder.append(values[argIndex++])
        templateStart = placeholderStart + 2
    }
    // Copies the rest of the template, including any %s left unfilled when the arguments run out.
    builder.append(template, templateStart, template.length)

    if (argIndex < values.size) {
        builder.append(" [")
        builder.append(values[argIndex++])
        while (argIndex < values.size) {
            builder.append(", ")
            builder.append(values[argIndex++])
        }
        builder.append(']')
    }
    return builder.toString()
}
