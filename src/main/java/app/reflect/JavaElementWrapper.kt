/*
 * Wraps a JavaElementSource as a JavaElement and adds only a toString that names the wrapped
 * value.
 */
package app.reflect

import source.JavaElement
import app.wrapper2.JavaElementSource

class JavaElementWrapper(
    val javaElement: JavaElementSource,
) : JavaElement {
    override fun toString(): String = "${JavaElementWrapper::class.java.name}: $javaElement"
}
