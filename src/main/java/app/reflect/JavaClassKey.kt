/*
 * Keys a Java class by the Class alone. loaderContext is ignored by equals and hashCode, so the
 * same class with different loader info gives equal keys.
 */
package app.reflect

import loader.LoaderInfo
import text.Base64UrlEncodeBytes

class JavaClassKey(
    val javaClass: Class<*>,
    val loaderContext: LoaderInfo,
) {
    fun classFileName(): String {
        val className = Base64UrlEncodeBytes.replaceChar('.', javaClass.name, '/')
        // Appends ".class" to the converted class name.
        return "$className.class"
    }

    override fun equals(other: Any?): Boolean {
        return other is JavaClassKey && javaClass == other.javaClass
    }

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = "${JavaClassKey::class.java.name}: $javaClass"
}
