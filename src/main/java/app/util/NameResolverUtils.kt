/*
 * Finds the source location behind a serial descriptor and reads class ids and names from a
 * NameResolver by table index.
 */
package app.util

import app.classid.LocalClassId
import app.classid.Name
import app.payment.util.ClassIdUtils

/** Follows wrapping descriptors down to the one that carries a location. */
fun unwrapLocation(descriptor: SerialDescriptor): SourceLocation? {
    // Recurses through each WrappedDescriptor layer; any other descriptor type yields null.
    return when (descriptor) {
        is LocatedDescriptor -> descriptor.location
        is WrappedDescriptor -> unwrapLocation(descriptor.wrapped)
        else -> null
    }
}

fun NameResolver.getClassId(index: Int): LocalClassId {
    val string = getQualifiedClassName(index)
    // Whether the entry is local decides how ClassIdUtils parses the qualified name.
    val local = isLocalClassName(index)
    return ClassIdUtils.parseClassId(string, local)
}

fun NameResolver.getName(index: Int): Name {
    val string = getString(index)
    return Name.identifier(string)
}
