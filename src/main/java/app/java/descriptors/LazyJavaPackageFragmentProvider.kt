/*
 * Supplies a package fragment q_2 for any package name, built from one shared context and obtained
 * through packageCache. Both b and m go through getPackageFragment.
 */
package app.java.descriptors

import Z0.p_2
import ao.I_2
import app.wrapper2.y_2
import java.util.concurrent.ConcurrentHashMap
import app.java.descriptors.a_2
import oo.q_2

class LazyJavaPackageFragmentProvider(
    components: a_2,
) : I_2 {

    /**
     * Shared by every fragment. Its type parameter resolver returns null for every parameter.
     */
    private val context: p_2 = p_2(
        components,
        EmptyTypeParameterResolver.INSTANCE_FOR_SUPERTYPE_LOADING,
        wn.f_2(),
    )

    // Package fragments cached by package name.
    private val packageCache = Po.e_2(
        components.a,
        ConcurrentHashMap(3, 1.0F, 2),
        Po.f_2(),
        0,
    )

    override fun a(fqName: zo.c_2): Boolean {
        return false
    }

    override fun b(fqName: zo.c_2, list: ArrayList<q_2>) {
        list.add(getPackageFragment(fqName))
    }

    fun getPackageFragment(fqName: zo.c_2): q_2 {
        val jPackage = y_2(fqName)
        // The fragment factory runs only inside packageCache, but a new y_2 is made on every call.
        val fragment = packageCache.invoke(Po.g_2(fqName, { q_2(context, jPackage) }))
        if (fragment == null) {
            Po.e_2.a(3)
            throw NullPointerException()
        }
        return fragment as q_2
    }

    override fun m(fqName: zo.c_2, nameFilter: (zo.f_2) -> Boolean): Collection<*> {
        val fragment = getPackageFragment(fqName)
        // A null list from the fragment's k becomes an empty list, and nameFilter is not used.
        return (fragment.k.invoke() as List<*>?) ?: emptyList<Any>()
    }

    override fun toString(): String {
        return "LazyJavaPackageFragmentProvider of module ${(context.b as a_2).o}"
    }
}
