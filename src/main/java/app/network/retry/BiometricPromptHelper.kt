/*
 * Wraps one untyped holder and reads it, method by method, as the type that method needs: a flat
 * list of alternating header names and values, a FragmentManager hosting the biometric fragment, a
 * class header filled by r, or a source for fetch. The no-argument constructor creates the header
 * list. The activity constructor keeps the activity's support fragment manager and puts the
 * executor and callback on a view model from the activity's store. Each method casts holder
 * unchecked, so calling one that does not match the constructor used throws ClassCastException.
 */
package app.network.retry

import O6.H5_2
import O6.J6_2
import O6.K6_2
import O6.b8_2
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.a_2
import snapping.k_2
import so.o_2
import so.p_2
import t.m
import t.n_2
import t.r_2
import t.v_2
import to.d_2
import to.e_2
import yp.q_2
import java.util.concurrent.Executor

/**
 * Works on a single [holder] whose type depends on the constructor used: a list of header
 * names and values, the fragment manager hosting the biometric prompt, a class header filled
 * by [r], or the source used by [fetch].
 */
class BiometricPromptHelper(@JvmField val holder: Any?) : o_2 {

    /**
     * Twenty is only the starting capacity, and the list grows as headers are appended.
     */
    constructor() : this(ArrayList<String>(20))

    /**
     * requireNotNull throws IllegalArgumentException before the primary constructor runs when
     * activity is null, so the later activity!! cannot fail.
     */
    constructor(activity: FragmentActivity?, executor: Executor, callback: J6_2) : this(
        requireNotNull(activity) { "FragmentActivity must not be null." }.supportFragmentManager
    ) {
        val viewModelStore = activity!!.viewModelStore
        val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory
        val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
        val provider = Z0.p_2(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val modelClass = H5_2.e(v_2::class.java)
        val qualifiedName = modelClass.j()
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The lookup key is a fixed prefix plus the qualified class name, so helpers built for the
        // same activity ask for the same key.
        val viewModel = provider.V("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass) as v_2
        viewModel.a = executor
        viewModel.b = callback
    }

    /**
     * Passes the name, then the value with its name, to b8_2 before appending.
     */
    fun addHeader(name: String, value: String) {
        b8_2.b(name)
        b8_2.c(value, name)
        appendHeader(name, value)
    }

    /**
     * Scans names at even indices and compares them ignoring case. On a match it removes the name
     * and its value and steps i back by 2, so the pair that shifts into i is checked next. For
     * example, [A,1,a,2,B,3] with "a" leaves [B,3].
     */
    fun removeAll(name: String) {
        val namesAndValues = holder as ArrayList<String>
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i], ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Keeps the name as given and trims the value, preserving the name-then-value layout that
     * removeAll and buildHeaders depend on.
     */
    fun appendHeader(name: String, value: String) {
        val namesAndValues = holder as ArrayList<String>
        namesAndValues.add(name)
        namesAndValues.add(value.trim())
    }

    /**
     * Rejects an empty name and any character outside 33..126, which excludes space, control and
     * non-ASCII characters. For example, "a b" fails at index 1 with code 0x20. The value is not
     * checked.
     */
    fun addHeaderStrict(name: String, value: String) {
        require(name.isNotEmpty()) { "name is empty" }
        name.forEachIndexed { index, c ->
            require(c.code in 33..126) {
                zp.b_2.i("Unexpected char %#04x at %d in header name: %s", c.code, index, name)
            }
        }
        appendHeader(name, value)
    }

    /**
     * Starts biometric authentication with the given prompt info.
     */
    fun authenticate(info: r_2) {
        // Only logs and returns when there is no manager or its state is already saved, because
        // fragment transactions are not allowed after onSaveInstanceState.
        val fragmentManager = holder as FragmentManager?
        if (fragmentManager == null) {
            Log.e(TAG, "Unable to start authentication. Client fragment manager was null.")
            return
        }
        if (fragmentManager.isStateSaved) {
            Log.e(TAG, "Unable to start authentication. Called after onSaveInstanceState().")
            return
        }
        // Reuses the fragment under this tag, or adds a new one under it, so later calls and
        // cancelAuthentication find the same fragment.
        var biometricFragment = fragmentManager.findFragmentByTag(
            "androidx.biometric.BiometricFragment"
        ) as n_2?
        if (biometricFragment == null) {
            biometricFragment = n_2()
            val transaction = a_2(fragmentManager)
            transaction.d(0, biometricFragment, "androidx.biometric.BiometricFragment", 1)
            transaction.j(true, true)
            fragmentManager.z(true)
            fragmentManager.F()
        }
        val activity = biometricFragment.activity
        if (activity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
            return
        }

        val viewModel = biometricFragment.b
        viewModel.c = info
        // No authenticators set means 255.
        val requestedAuthenticatorTypes = info.e.let { if (it != 0) it else 255 }
        // Set only below Android R when the requested types equal 15; otherwise cleared. For
        // example, e = 0 becomes 255, giving null.
        viewModel.d = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
            requestedAuthenticatorTypes == 15) {
            K6_2.a()
        } else {
            null
        }
        // Reset to null when k() is false, so no value from an earlier call remains.
        if (biometricFragment.k()) {
            biometricFragment.b.h = biometricFragment.getString(2132017343)
        } else {
            biometricFragment.b.h = null
        }

        // Only one path runs: this branch, then a 600 ms delayed post when m is set, otherwise r()
        // at once.
        if (biometricFragment.k() && k_2.i(activity).g(255) != 0) {
            biometricFragment.b.k = true
            biometricFragment.m()
            return
        }
        if (biometricFragment.b.m) {
            biometricFragment.a.postDelayed(m(biometricFragment), 600L)
            return
        }
        biometricFragment.r()
    }

    /**
     * Finds the fragment that authenticate added under the same tag. If none exists, it only logs.
     */
    fun cancelAuthentication() {
        val fragmentManager = holder as FragmentManager?
        if (fragmentManager == null) {
            Log.e(TAG, "Unable to start authentication. Client fragment manager was null.")
            return
        }
        val biometricFragment = fragmentManager.findFragmentByTag(
            "androidx.biometric.BiometricFragment"
        ) as n_2?
        if (biometricFragment == null) {
            Log.e(TAG, "Unable to cancel authentication. BiometricFragment not found.")
            return
        }
        biometricFragment.i(3)
    }

    /**
     * Valid only when holder is an so.n_2, and returns that call's Result unchanged.
     */
    suspend fun fetch(value: String): Result<Any?> = (holder as so.n_2).b(value)

    private companion object {
        /**
         * Tag for debugging.
         */
        private const val TAG = "BiometricPromptCompat"
    }

    /**
     * A, b and f have empty bodies, so these callbacks are accepted and dropped.
     */
    override fun A(name: zo.f_2, value: Eo.f_2) {
    }

    override fun b() {
    }

    override fun f(name: zo.f_2, classId: zo.b_2, entryName: zo.f_2) {
    }

    /**
     * Returns d_2 with 0 for data or filePartClassNames, d_2 with 1 for strings, and null for any
     * other name.
     */
    override fun l(name: zo.f_2): p_2? {
        val argument = name.b()
        if ("data" != argument && "filePartClassNames" != argument) {
            if ("strings" == argument) {
                return d_2(this, 1)
            }
            return null
        }
        return d_2(this, 0)
    }

    /**
     * version is stored only for an IntArray value. multifileClassName stores the value if it is a
     * String and null otherwise, replacing any earlier value. Other names change nothing.
     */
    override fun r(name: zo.f_2, value: Any?) {
        val argument = name.b()
        val header = holder as e_2
        if ("version" == argument) {
            if (value is IntArray) {
                header.a = value
            }
        } else if ("multifileClassName" == argument) {
            header.b = value as? String
        }
    }

    /**
     * Returns null for every class id and name.
     */
    override fun t(classId: zo.b_2, name: zo.f_2): o_2? {
        return null
    }

    /**
     * toTypedArray copies the list, so later header changes do not reach the returned q_2.
     */
    fun buildHeaders(): q_2 {
        val result = (holder as ArrayList<String>).toTypedArray()
        return q_2(result)
    }
}
