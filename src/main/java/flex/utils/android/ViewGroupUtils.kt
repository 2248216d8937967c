/*
 * Holds size constants matching the values of Android's LayoutParams MATCH_PARENT and
 * WRAP_CONTENT.
 */
package flex.utils.android

internal object ViewGroupUtils {
    const val MATCH_PARENT = -1
    const val WRAP_CONTENT = -2
}
