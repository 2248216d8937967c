/*
 * Resolves a class id to a class loaded through the given loader. It builds the binary name from
 * the package and relative name, looks the class up, and wraps its key in a result. It returns
 * null when the class is not found or no key is produced. metadataVersion is not used.
 */
package app.reflect

import app.classid.LocalClassId
import app.payment.util.ClassKeys
import app.payment.util.ClassLookup
import text.Base64UrlEncodeBytes
import finder.KotlinClassResult
import metadata.MetadataVersion

class ReflectionClassFinder(
    val classLoader: ClassLoader,
) {
    fun findKotlinClass(classId: LocalClassId, metadataVersion: MetadataVersion): KotlinClassResult? {
        // Nested classes are loaded by their binary name, e.g. Outer$Inner.
        val relativeName = Base64UrlEncodeBytes.replaceChar('.', classId.relativeClassName.unsafe.fqName, '$')
        val fq = classId.packageFqName
        // The root package gets no prefix, giving "Foo" rather than ".Foo".
        val className = if (!fq.unsafe.isRoot) {
            "$fq.$relativeName"
        } else {
            relativeName
        }
        val javaClass = ClassLookup.findClass(classLoader, className)
        if (javaClass != null) {
            val key = ClassKeys.keyOf(javaClass)
            if (key != null) {
                return KotlinClassResult(key)
            }
        }
        return null
    }
}
