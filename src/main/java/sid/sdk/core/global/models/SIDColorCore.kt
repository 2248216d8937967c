/*
 * Immutable light/dark color pair whose copyNotNull builds a new instance only when a value
 * differs, and otherwise returns the same object.
 */
package sid.sdk.core.global.models

public class SIDColorCore(
    public val light: Int? = null,
    public val dark: Int? = null
) {

    public fun copyNotNull(
        light: Int? = this.light,
        dark: Int? = this.dark
    ): SIDColorCore {
        // Null arguments keep the current value, so only non-null values can replace one.
        return if (light != this.light || dark != this.dark) {
            SIDColorCore(
                light ?: this.light,
                dark ?: this.dark
            )
        } else {
            this
        }
    }

    override fun toString(): String = "SIDColor(light=$light, dark=$dark)"

}
