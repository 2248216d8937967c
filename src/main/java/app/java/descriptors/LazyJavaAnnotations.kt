/*
 * Exposes the Java annotations of annotationOwner as descriptors. N looks one up by name and
 * iterator walks all of them, and both add a result from c_2.a.
 */
package app.java.descriptors

import P6.z3_2
import Z0.p_2
import bo.b_2
import bo.h_2
import app.wrapper2.e_2
import lo.c_2
import app.java.descriptors.a_2

class LazyJavaAnnotations(
    private val c: p_2,
    private val annotationOwner: qo.b_2,
    private val fromSource: Boolean,
) : h_2 {

    /**
     * Turns a Java annotation into a JavaAnnotationDescriptor built with c and fromSource. N and
     * iterator both map through it.
     */
    private val annotations = (c.b as a_2).a.c { annotation: e_2 ->
        JavaAnnotationDescriptor(c, annotation, this.fromSource)
    }

    override fun N(fqName: zo.c_2): b_2? {
        val annotation = annotationOwner.a(fqName)
        if (annotation != null) {
            val descriptor = annotations.invoke(annotation)
            if (descriptor != null) return descriptor
        }
        // Reached when the owner has no annotation with this name or the mapping gave null.
        return c_2.a(fqName, annotationOwner, c)
    }

    override val isEmpty: Boolean get() = annotationOwner.annotations.isEmpty()

    override fun iterator(): Iterator<b_2> {
        val javaAnnotations = annotationOwner.annotations.asSequence()

        val nullableAnnotations = javaAnnotations.map(annotations)
        val fqName = Xn.p_2.m
        val nullabilityAnnotation = c_2.a(fqName, annotationOwner, c)
        // One extra element from c_2.a for Xn.p_2.m is appended, and nulls from either part are
        // dropped below.
        val withNullability = nullableAnnotations + nullabilityAnnotation

        return withNullability.filterNotNull().iterator()
    }

    override fun p(fqName: zo.c_2): Boolean {
        return z3_2.b(this, fqName)
    }
}
