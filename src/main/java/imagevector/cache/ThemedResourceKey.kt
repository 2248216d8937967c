package imagevector.cache

import android.content.res.Resources

/** Key of a resource id together with a theme. */
internal data class ThemedResourceKey(
    val resourceId: Int,
    val theme: Resources.Theme,
) {
    /**
     * This is consistent with the data-class equals, which compares both resourceId and theme.
     */
    override fun hashCode(): Int = theme.hashCode() * 31 + resourceId.hashCode()

    override fun toString(): String = "Key(theme=$theme, id=$resourceId)"
}
