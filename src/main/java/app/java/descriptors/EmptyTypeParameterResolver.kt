/*
 * Resolves no Java type parameter: a returns null for every input, and the two companion instances
 * are separate objects that behave the same.
 */
package app.java.descriptors

import ao.U_2
import app.wrapper2.C_2
import app.java.descriptors.e_2

internal class EmptyTypeParameterResolver : e_2 {

    override fun a(javaTypeParameter: C_2): U_2? = null

    companion object {
        @JvmField
        val INSTANCE: EmptyTypeParameterResolver = EmptyTypeParameterResolver()

        @JvmField
        val INSTANCE_FOR_SUPERTYPE_LOADING: EmptyTypeParameterResolver = EmptyTypeParameterResolver()
    }
}
